package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The TCL build's detail page (NewDetailedPageActivityForTCL): it loads the video's data, its
 * episodes and the user's right to play it from the server, shows the title and, once all three
 * are in, the play button (the video is free, so no buy button); its page shows the video's
 * participants from the data the screen hands it; play opens the player on the video, and an
 * episode's button (from the episode pages the screen hands it) opens the player on that episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewDetailedPageActivityForTCLTest {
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
    public void theDetailShowsTheVideoAndPlayOrAnEpisodeOpensThePlayer() throws Exception {
        Intent intent = new Intent(App.getInstance(), NewDetailedPageActivityForTCL.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0);
        NewDetailedPageActivityForTCL page = Robolectric.buildActivity(NewDetailedPageActivityForTCL.class, intent).setup().get();
        XulView play = page.xulFindViewById("play_button");
        XulArea info = (XulArea) page.xulFindViewById("video_info_area");
        XulArea episodes = (XulArea) page.xulFindViewById("episode_button_area");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (!"block".equals(play.getParent().getStyleString("display"))
                || XulPage.findItemsByClass(info, "participant_name").isEmpty()
                || XulPage.findItemsByClass(episodes, "episode_button").isEmpty()); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("海边的夏天", page.xulFindViewById("page_title_name").getAttrString("text"));
        assertEquals("block", play.getParent().getStyleString("display"));
        assertEquals("none", page.xulFindViewById("buy_vip_button").getParent().getStyleString("display"));
        // The video's participants as its page binds them from the screen's data.
        ArrayList<String> names = new ArrayList<String>();
        for (XulView name : XulPage.findItemsByClass(info, "participant_name")) {
            names.add(name.getAttrString("text"));
        }
        assertEquals(Arrays.asList("林一", "陈海", "王夏"), names);

        XulPage.invokeAction(play, "click");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityAdapter.getInstance().getMPlayer().getName(), started.getComponent().getClassName());
        PlayerIntentParams params = (PlayerIntentParams) started.getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals("v201", params.nns_videoInfo.videoId);

        // The video's three episodes on one page; the second one's button plays the second episode.
        ArrayList<XulView> buttons = XulPage.findItemsByClass(episodes, "episode_button");
        assertEquals(3, buttons.size());
        assertEquals("2", buttons.get(1).getAttrString("text"));
        XulPage.invokeAction(buttons.get(1), "click");
        started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityAdapter.getInstance().getMPlayer().getName(), started.getComponent().getClassName());
        params = (PlayerIntentParams) started.getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
        assertEquals(1, params.nns_index);
        assertEquals("v201", params.nns_videoInfo.videoId);
    }
}
