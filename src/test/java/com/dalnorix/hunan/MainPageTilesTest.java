package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.player.LivePlayerController;
import com.dalnorix.behavior.player.PlayerUiSwitcher;
import com.dalnorix.behavior.player.VodPlayerController;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.util.Optional;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The main page's tiles (behind the licence check), clicked as their actions are: an episode's tile
 * plays that episode in the XUL player, a live tile its channel (the shadow player knows only the
 * stream the tile should play, so any other address fails), which BACK twice leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.maintiles")
public class MainPageTilesTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    private static MediaPlayerBehavior clickTile(Remote remote, String title, String stream) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/" + stream),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        XulRenderContext render = ((MainPageActivity) remote.top()).getBehavior().xulGetRenderContext();
        // The modules' items come as each module's answer does: wait for the tile itself.
        assertTrue(title, remote.waitFor(() -> tile(render, title).isPresent(), 15000));
        XulPage.invokeAction(tile(render, title).get(), "click");
        assertTrue(remote.waitFor(() -> remote.top() instanceof MediaPlayerActivity, 5000));
        MediaPlayerBehavior player = (MediaPlayerBehavior) ((MediaPlayerActivity) remote.top()).getBehavior();
        assertTrue(stream, remote.waitFor(() -> player.getPlayerAdapter().getMediaPlayer() != null
                && player.getPlayerAdapter().getMediaPlayer().isPlaying(), 20000));
        return player;
    }

    private static Optional<XulView> tile(XulRenderContext render, String title) {
        return render.findItemsByClass("channel_item").stream()
                .filter(v -> title.equals(v.getBindingData(0).getAttributeValue("title"))).findFirst();
    }

    @Test
    public void anEpisodesTilePlaysThatEpisode() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MediaPlayerBehavior player = clickTile(remote, "山河月明 第2集", "p2.mp4");
        assertTrue(player.getPlayerAdapter().getController() instanceof VodPlayerController);
        remote.close();
    }

    /** A collection's tile plays its first episode; the player lists its episodes once (the trailer query has its own answer). */
    @Test
    public void aCollectionsTilePlaysItAndListsItsEpisodesOnce() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MediaPlayerBehavior player = clickTile(remote, "山河月明", "p1.mp4");
        XulView episodes = player.xulGetRenderContext().findItemById("poster_episode").findItemById("massive_area");
        assertEquals(2, XulMassiveAreaWrapper.fromXulView(episodes).itemNum());
        remote.close();
    }

    /** A film of the library module (a collection the stub's lists hand out) plays its first episode. */
    @Test
    public void aLibraryModulesFilmPlaysItsFirstEpisode() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        clickTile(remote, "长安十二时辰", "c3302_1.mp4");
        remote.close();
    }

    @Test
    public void aLiveTilePlaysItsChannel() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MediaPlayerBehavior player = clickTile(remote, "卫视直播", "live201.m3u8");
        assertTrue(player.getPlayerAdapter().getController() instanceof LivePlayerController);
        remote.close();
    }

    /** On the live player BACK shows the exit tip, and BACK again returns to the main page. */
    @Test
    public void backTwiceLeavesTheLivePlayer() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MediaPlayerBehavior player = clickTile(remote, "卫视直播", "live201.m3u8");
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.top() instanceof MediaPlayerActivity);
        assertTrue(player.getPlayerAdapter().getUiSwitcher()._toastVisible);
        assertEquals(PlayerUiSwitcher.EXIT_TIP, player.getPlayerAdapter().getUiComponent("toast").findItemById("info").getAttrString("text"));
        remote.press(KeyEvent.KEYCODE_BACK);
        assertTrue(remote.top() instanceof MainPageActivity);
        remote.close();
    }

    /** A live player left two seconds after it plays: its pending hide of the play info (8 s after the first frame) goes nowhere. */
    @Test
    public void aLivePlayerLeftSoonAfterItPlaysThrowsNothingLater() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        clickTile(remote, "卫视直播", "live201.m3u8");
        // 2 s of the main looper's time: the first frame has come.
        for (int i = 0; i < 40; i++) {
            remote.step();
        }
        remote.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertTrue(remote.top() instanceof MainPageActivity);
        // 15 s of the main looper's time: a task that throws fails the test here.
        for (int i = 0; i < 300; i++) {
            remote.step();
        }
        remote.close();
    }
}
