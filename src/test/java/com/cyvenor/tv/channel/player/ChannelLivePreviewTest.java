/*
 * Hosts a home card inside a settings page that serves only as a window, finds the card's anchor
 * child and drives ChannelPlayerController by hand. The calls go in this order: onPageSelected,
 * enterPage, then startPlayer, with the same page name in all three. The first test checks the
 * video view inside the FlashPlayLayout that the card gains. The second test plays the stub's live
 * media, waits for a player view, then stops the player and checks that it is no longer playing.
 * Both tests release the controller before tearing the page down.
 */
package com.cyvenor.tv.channel.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.activity.SettingActivity;
import com.cyvenor.tv.channel.controller.ChannelPlayerController;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.loft.channel.views.ChannelPlayAnchorView;
import com.cyvenor.tv.loft.channel.views.OneAddFourView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The home's live preview: an anchor card that has come to rest starts its live activity (the
 * activity id and its TV channel, as the anchor's scroll listener passes them) in the card's small
 * player, which plays it on the live view, not the VOD one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLivePreviewTest {

    @Test
    public void aRestingAnchorCardPlaysItsLiveActivity() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The page built by setup is only a window; its layout is replaced by the root at 445.
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        ChannelRootView root = new ChannelRootView(page.get());
        OneAddFourView card = new OneAddFourView(page.get());
        root.addView(card);
        page.get().setContentView(root);
        ChannelPlayAnchorView anchor = null;
        // The last matching child wins; if none matches, anchor stays null and startPlayer
        // receives null.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ChannelPlayAnchorView) {
                anchor = (ChannelPlayAnchorView) card.getChildAt(i);
            }
        }

        ChannelPlayerController controller = new ChannelPlayerController(root, null);
        controller.onPageSelected(-1, 0, "page");
        controller.enterPage("page");
        controller.startPlayer(anchor, null, "4001", "3001", "page");
        // One second of main-looper time lets the controller's posted steps run before the card's
        // children are searched.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        FlashPlayLayout layer = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof FlashPlayLayout) {
                layer = (FlashPlayLayout) card.getChildAt(i);
            }
        }
        View video = layer.getPlayerView().getChildAt(0);
        // The message names the view that was found, so a failure shows which view took the live
        // view's place.
        assertTrue(String.valueOf(video), video instanceof ChannelLiveVideoView);
        controller.release();
        page.pause().stop().destroy();
    }

    @Test
    public void aPlayingLivePreviewPausesWhenStopped() throws Exception {
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // The shadow player is given the stub's live address with a duration of Integer.MAX_VALUE
        // and no preparation delay, so playback prepares at once and cannot run to its end during
        // the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/live.mp4"),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        ChannelRootView root = new ChannelRootView(page.get());
        OneAddFourView card = new OneAddFourView(page.get());
        root.addView(card);
        page.get().setContentView(root);
        ChannelPlayAnchorView anchor = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ChannelPlayAnchorView) {
                anchor = (ChannelPlayAnchorView) card.getChildAt(i);
            }
        }
        ChannelPlayerController controller = new ChannelPlayerController(root, null);
        controller.onPageSelected(-1, 0, "page");
        controller.enterPage("page");
        // The stub's live activity and its camera: the preview plays and its first frame shows it.
        controller.startPlayer(anchor, null, "4001", "4101", "page");
        // Up to 200 rounds, each sleeping 10 ms and idling 100 ms. Surfaces are made again every
        // round, since the player's views can appear in a later round.
        for (int i = 0; i < 200 && controller.findPlayerViewFor(anchor) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Remote.makeSurfaces(page.get().getWindow().getDecorView());
        }
        assertTrue(controller.isPlaying() && controller.findPlayerViewFor(anchor) != null);

        // The card scrolls from its place: the live player pauses, and its pause event comes back.
        controller.stopPlayer(false);
        assertFalse(controller.isPlaying());
        // Teardown runs in this order: the controller is released, the page is destroyed, then the
        // property is cleared and the stub is stopped.
        controller.release();
        page.pause().stop().destroy();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }
}
