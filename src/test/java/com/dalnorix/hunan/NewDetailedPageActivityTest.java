package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.media.player.MediaPlayerCore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The legacy detail page (NewDetailedPageActivity), opened behind the licence check by the voice
 * assistant's "show video detail" broadcast: it loads the video's data, its episodes and the
 * user's right to play it from the server and shows the data and its buttons; an episode of the
 * episode matrix opens the VOD player (MplayerV2), which plays the video (the shadow player
 * knows only its stream, so any other address fails); the collect button adds the video to the
 * user's favourites and takes it out again. In a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.newdetail")
public class NewDetailedPageActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    /** The main page, then the voice's "show video detail" of v201: waits until the episode button has the focus. */
    private static Remote open() {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "00v201").putExtra("videotype", "0"));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof NewDetailedPageActivity
                && remote.focused() == remote.top().findViewById(R.id.btn_select_episode), 15000));
        return remote;
    }

    /**
     * The page shows the video, its episode button (the series' way to play) and its collect
     * button; OK opens the episode matrix, OK on the first episode opens the player.
     */
    @Test
    public void theVoiceDetailCommandsPageShowsTheVideoAndPlaysAnEpisode() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v201.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Remote remote = open();
        NewDetailedPageActivity page = (NewDetailedPageActivity) remote.top();
        assertEquals("海边的夏天", page.xulFindViewById("page_title_name").getAttrString("text"));
        assertTrue(remote.texts().toString(), remote.texts().contains("陈海") && remote.texts().contains("王夏"));
        assertTrue(page.findViewById(R.id.btn_collect).isShown());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.focused() instanceof EpisodeMatrixView);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MplayerV2, 5000));
        MediaPlayerCore core = LiveFullModeActivityTest.find(remote.top().getWindow().getDecorView(), MediaPlayerCore.class);
        assertTrue(remote.waitFor(core::isPlaying, 20000));
        remote.close();
    }

    @Test
    public void theCollectButtonAddsTheVideoToTheFavouritesAndTakesItOut() throws Exception {
        Remote remote = open();
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        ImageButtonV2 collect = (ImageButtonV2) remote.top().findViewById(R.id.btn_collect);
        assertSame(collect, remote.focused());
        assertEquals("收藏", collect.getText());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("取消收藏", collect.getText());
        assertEquals("v201", UserCPLLogic.getInstance().getCollectList().get(0).video_id);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("收藏", collect.getText());
        assertTrue(UserCPLLogic.getInstance().getCollectList().stream().noneMatch(item -> "v201".equals(item.video_id)));
        remote.close();
    }

    @Test
    public void theVoiceDetailCommandTellsThePageTheVideoType() {
        BehindTheLicenceCheck.enter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sydevan.tv")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "00v301").putExtra("videotype", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDetailedPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("videoType", 0));
    }

    @Test
    public void aVoiceBroadcastWithoutExtrasOpensNothing() {
        BehindTheLicenceCheck.enter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sydevan.tv"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
