package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnorix.core.commands.ShowSpecialBySubjectIdCommand;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.provider.DataModelUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The topic page (SpecialActivity), opened by the topic command of the TV maker's broadcasts: it
 * lists the topic's videos from the server, shows its page count, and OK on a video opens its
 * detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SpecialActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @Before
    public void setUp() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void theTopicCommandOpensThePageWithTheTopicsVideos() throws Exception {
        new ShowSpecialBySubjectIdCommand(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("subjectId", "s101").putExtra("subjectName", "夏日影展")).execute(null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());

        SpecialActivity page = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        FilmListView list = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (FilmListView) page.findViewById(R.id.flv);
            if (list != null && list.getItemCount() > 0) {
                break;
            }
        }
        assertEquals(7, list.getItemCount());
        FrameLayout frame = (FrameLayout) page.findViewById(R.id.fl_container);
        TextView pageText = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(pageText.getText().toString(), pageText.getText().toString().startsWith("1/2页"));

        list.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String mediaId = detail.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v201", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
    }
}
