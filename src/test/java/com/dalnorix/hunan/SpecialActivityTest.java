package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.provider.DataModelUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The topic page (SpecialActivity), opened behind the licence check by the CH voice result's topic
 * command: it lists the topic's videos from the server, shows its page count, and OK on the first
 * video opens its detail page. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.special")
public class SpecialActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void theTopicCommandOpensThePageWithTheTopicsVideos() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        BehindTheLicenceCheck.voiceResult("chvoice://show_special_subject?subjectId=s101&subjectName=%E5%A4%8F%E6%97%A5%E5%BD%B1%E5%B1%95");
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof SpecialActivity
                && ((FilmListView) remote.top().findViewById(R.id.flv)).getItemCount() > 0, 15000));
        FilmListView list = (FilmListView) remote.top().findViewById(R.id.flv);
        assertEquals(7, list.getItemCount());
        FrameLayout frame = (FrameLayout) remote.top().findViewById(R.id.fl_container);
        TextView pageText = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(pageText.getText().toString(), pageText.getText().toString().startsWith("1/2页"));

        assertTrue(String.valueOf(remote.focused()), remote.waitFor(() -> remote.focused() == list, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v201", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        remote.close();
    }
}
