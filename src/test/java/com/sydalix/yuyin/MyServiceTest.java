package com.sydalix.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.TimeSearchActivity;
import com.dalnorix.hunan.widget.FilmListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The voice program's film search, handed to the app's voice service, opens the search page,
 * which searches the spoken words (their pinyin initials) and lists the server's videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @After
    public void tearDown() {
        MyService.setIsResponseVoiceSearch(true);
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void aVoiceFilmSearchFindsTheSpokenWordsUnlessTurnedOff() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
        Intent search = new Intent("com.iflytek.xiri.video").putExtra("_type", "video").putExtra("key", "雨季");
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 1);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimeSearchActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Remote remote = Remote.start(page);
        final TimeSearchActivity searchPage = (TimeSearchActivity) remote.top();
        remote.waitFor(() -> searchPage.findViewById(R.id.filmlistview_view) != null
                && ((FilmListView) searchPage.findViewById(R.id.filmlistview_view)).getItemCount() > 0, 15000);
        assertEquals("yj", ((TextView) searchPage.findViewById(R.id.tv_search_key)).getText().toString());
        assertEquals("共2个结果", ((TextView) searchPage.findViewById(R.id.tv_searchresult_count)).getText().toString());
        remote.close();

        MyService.setIsResponseVoiceSearch(false);
        Robolectric.buildService(MyService.class, search).create().startCommand(0, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
