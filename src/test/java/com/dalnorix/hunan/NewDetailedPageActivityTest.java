package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.sydevan.SydeVanRecevier;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.media.player.MediaPlayerCore;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The legacy detail page (NewDetailedPageActivity), opened by the voice assistant's "show video
 * detail": it loads the video's data, its episodes and the user's right to play it from the
 * server, shows the data and its buttons, and its episode button opens the episode matrix, whose
 * episode plays in the VOD player; its collect button adds the video to the user's favourites and
 * takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewDetailedPageActivityTest {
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

    /** Opens the page as the voice assistant's "show video detail" does and waits until it has loaded. */
    private static NewDetailedPageActivity open() throws Exception {
        Intent intent = new Intent(App.getInstance(), NewDetailedPageActivity.class)
                .putExtra("videoId", "v201").putExtra("videoType", 0)
                .putExtra("Cmd", "com.dalnorix.hunan.cmd.show_video_info").putExtra("cmd_is_from_out", "cmd_is_from_out");
        NewDetailedPageActivity page = Robolectric.buildActivity(NewDetailedPageActivity.class, intent).setup().get();
        View episodes = page.findViewById(R.id.btn_select_episode);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && episodes.getVisibility() != View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /**
     * The voice receiver's "show video detail" opens the page, which shows the video and, once its
     * data is in, its episode button with the focus; OK opens the episode matrix, OK on the first
     * episode opens the player (MplayerV2), which plays the video's address.
     */
    @Test
    public void theVoiceDetailCommandsPagePlaysAnEpisodeInTheVodPlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        new SydeVanRecevier().onReceive(App.getInstance(), new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "00v201").putExtra("videotype", "0"));
        Remote remote = Remote.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        NewDetailedPageActivity page = (NewDetailedPageActivity) remote.top();
        View episodes = page.findViewById(R.id.btn_select_episode);
        assertTrue(remote.waitFor(() -> episodes.isShown() && episodes.hasFocus(), 15000));
        assertEquals("海边的夏天", page.xulFindViewById("page_title_name").getAttrString("text"));
        assertTrue(remote.texts().toString(), remote.texts().contains("陈海") && remote.texts().contains("王夏"));

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.focused() instanceof EpisodeMatrixView);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        MediaPlayerCore core = LiveFullModeActivityTest.find(remote.top().getWindow().getDecorView(), MediaPlayerCore.class);
        assertTrue(remote.waitFor(core::isPlaying, 20000));
        remote.close();
    }

    @Test
    public void theVoiceDetailCommandTellsThePageTheVideoType() {
        new SydeVanRecevier().onReceive(App.getInstance(), new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "00v301").putExtra("videotype", "1"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDetailedPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("videoType", 0));
    }

    @Test
    public void theCollectButtonAddsTheVideoToTheFavouritesAndTakesItOut() throws Exception {
        List<CollectListItem> before = UserCPLLogic.getInstance().getCollectList();
        UserCPLLogic.getInstance().refreshCollectList(new ArrayList<CollectListItem>());
        NewDetailedPageActivity page = open();
        ImageButtonV2 collect = (ImageButtonV2) page.findViewById(R.id.btn_collect);
        assertEquals("收藏", collect.getText());

        page.onClick(collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消收藏", collect.getText());
        assertEquals("v201", UserCPLLogic.getInstance().getCollectList().get(0).video_id);

        page.onClick(collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏", collect.getText());
        assertTrue(UserCPLLogic.getInstance().getCollectList().isEmpty());
        UserCPLLogic.getInstance().refreshCollectList(before);
    }
}
