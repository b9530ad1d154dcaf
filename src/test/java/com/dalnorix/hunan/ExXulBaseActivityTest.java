package com.dalnorix.hunan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.xul.XulPage;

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
 * A XUL page's host hands its life to the pages built into it as to its own: the window player
 * (media_player in the page's BehaviorBuilder) stops when its page goes. Behind the licence check;
 * in a sandbox of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.exxulbase")
public class ExXulBaseActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    /** The media of the window player built into the page, once it is playing; null before. */
    public static XulMediaPlayer playingWindowPlayer(Activity page) {
        BehaviorContent player = ((ExXulBaseActivity.DefXulPresenter) ((ExXulBaseActivity) page).getBehavior().getPresenter())
                .getBehaviorBuilder().search("media_player");
        XulMediaPlayer media = player == null ? null : ((MediaPlayerBehavior) player.uiBehavior).getPlayerAdapter().getMediaPlayer();
        return media != null && media.isPlaying() ? media : null;
    }

    /**
     * The TV maker's showvideodetail command opens the video's detail page (page_detail) over the
     * main page, whose window player plays the video; BACK closes the page, and its player stops.
     */
    @Test
    public void closingTheDetailPageStopsItsWindowPlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/p1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dalnorix.hunan")
                .putExtra("cmdstring", "showvideodetail").putExtra("videoId", "p1"));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        Activity detail = remote.top();
        assertTrue(remote.waitFor(() -> playingWindowPlayer(detail) != null, 20000));
        XulMediaPlayer player = playingWindowPlayer(detail);

        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() instanceof MainPageActivity, 5000));
        assertFalse(remote.waitFor(player::isPlaying, 2000));
        remote.close();
    }

    /**
     * The main page opened on its carousel channel (an outside app's start naming it): opening the
     * play history pauses the window's carousel, BACK plays it again, and once the page has gone
     * its player is let go (it plays no more even when asked).
     */
    @Test
    public void leavingTheMainPagePausesItsWindowPlayerAndItsGoingLetsItGo() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/c101-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Bundle extras = new Bundle();
        extras.putString("channelType", "3");
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage(extras));
        MainPageActivity page = (MainPageActivity) remote.top();
        assertTrue(remote.waitFor(() -> playingWindowPlayer(page) != null, 15000));
        XulMediaPlayer player = playingWindowPlayer(page);

        XulPage.invokeAction(page.xulFindViewById("m_open_play_history_page"), "click");
        assertTrue(remote.waitFor(() -> remote.top() != page, 5000));
        assertFalse(remote.waitFor(player::isPlaying, 2000));
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.waitFor(() -> remote.top() == page && player.isPlaying(), 10000));

        remote.close();
        assertFalse(player.play());
    }
}
