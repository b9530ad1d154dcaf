package com.sydalix.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.TimeSearchActivity;
import com.dalnorix.hunan.widget.FilmListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The voice program's film search, handed to the app's voice service while the main page shows
 * (behind the licence check), opens the search page, which searches the spoken words (their pinyin
 * initials) and lists the server's videos; turned off, the search opens nothing. In a sandbox of
 * its own: the service's switch is the process's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.sydalix.yuyin")
public class MyServiceTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void aVoiceFilmSearchFindsTheSpokenWordsUnlessTurnedOff() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        Intent search = new Intent("com.iflytek.xiri.video").putExtra("_type", "video").putExtra("key", "雨季");
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 1);
        assertTrue(remote.waitFor(() -> remote.top() instanceof TimeSearchActivity
                && ((FilmListView) remote.top().findViewById(R.id.filmlistview_view)).getItemCount() > 0, 15000));
        assertEquals("yj", ((TextView) remote.top().findViewById(R.id.tv_search_key)).getText().toString());
        assertEquals("共2个结果", ((TextView) remote.top().findViewById(R.id.tv_searchresult_count)).getText().toString());

        Activity page = remote.top();
        MyService.setIsResponseVoiceSearch(false);
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 2);
        remote.step();
        assertSame(page, remote.top());
        remote.close();
    }
}
