/*
 * Builds the full-screen player activity directly from an explicit intent with a mediaId for
 * episode p1 of collection c3301, and checks that it plays. The stub server answers the auth
 * request, and the shadow media player is told p1.mp4 is a playable ten-minute source. Once the
 * render view has a surface, the main looper turns until the player adapter reports the media
 * running. The test then asserts the controller's current media id and the playing state.
 */
package com.dalnorix.behavior.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cyvenor.tv.Remote;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.MediaVodInfoBehavior;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MediaPlayerActivity;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.MediaDetailProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The full-screen VOD player page: an episode is authorised through media-play-auth against the
 * stub server and its address is opened and played by the page's engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VodPlayerControllerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        // Set from the started server so the auth request reaches the stub.
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        MediaDetailProvider.register();
        MediaPlayAuthProvider.register();
        MediaVodInfoBehavior.register();
        MediaPlayerBehavior.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void aFreeEpisodeIsAuthorisedAndPlayed() {
        String url = server.getHost() + "/media/p1.mp4";
        // Registered as 600000 ms long; without it the shadow player does not treat the address as
        // a playable source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Bundle params = new Bundle();
        // Built with the same helper as the expected value below, so both ids use one encoding.
        params.putString("mediaId", DataModelUtils.buildMgtvMediaId("c3301", "p1", "vod_collVideo"));
        // The extras name the page, its layout file and its behavior, which the auth-and-play path
        // needs to start.
        Intent intent = new Intent(App.getAppContext(), MediaPlayerActivity.class)
                .putExtra("xul_page_id", "media_player")
                .putExtra("xul_layout_file", "xul_layouts/player/media_player.xml")
                .putExtra("xul_page_behavior", "media_player_behavior")
                .putExtra("xul_behavior_params", params);
        ActivityController<MediaPlayerActivity> page = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        MediaPlayerBehavior behavior = (MediaPlayerBehavior) page.get().getBehavior();
        // The render view comes from the XulMgtvPlayer engine, so getMediaPlayer's result is cast.
        showSurface(((XulMgtvPlayer) behavior.getPlayerAdapter().getMediaPlayer()).getRenderView());
        long end = System.currentTimeMillis() + 10000;
        // Turns until the adapter reports the media running or ten real seconds pass; the asserts
        // below still check the result.
        while (!behavior.getPlayerAdapter().isMediaRunning() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        VodPlayerController controller = (VodPlayerController) behavior.getPlayerAdapter().getController();
        // The controller keeps the id it was started with.
        assertEquals(DataModelUtils.buildMgtvMediaId("c3301", "p1", "vod_collVideo"), controller.getCurrentMediaId());
        assertTrue(behavior.getPlayerAdapter().isMediaRunning());
        assertTrue(behavior.getPlayerAdapter().getMediaPlayer().isPlaying());
        page.pause().stop().destroy();
    }

    /** The window gives the engine's render view its surface, as a screen does. */
    private static void showSurface(View render) {
        // Drains tasks pending from setup before the surfaces are made.
        shadowOf(Looper.getMainLooper()).idle();
        Remote.makeSurfaces(render.getRootView());
    }
}
