package com.dalnorix.behavior.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.Remote;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MediaPlayerActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.uilogic.CommonMethod;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.CatalogsProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.xul.XulDataNode;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/**
 * The live page: a live channel opened as a tile's jump opens it (act_play_live_channel) gets the
 * live business, the channel's info and definitions and its play address from the stub server,
 * and the page's player plays that address; opened on no channel, it lists the categories and
 * plays the first channel; a live activity plays its first camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.behavior.player")
public class LegacyLiveTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        CatalogsProvider.register();
        MediaPlayAuthProvider.register();
        MediaPlayerBehavior.register();
        UiManager.initUiManager();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    @Test
    public void aLiveChannelPlaysItsAddress() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("childId", "201");
        UiManager.openUiPageByAction(App.getAppContext(), "act_play_live_channel", ext);
        assertPlays(server.getHost() + "/media/live201.m3u8");
    }

    /** The box's time-shift command opens the live page on the first channel, a carousel. */
    @Test
    public void theTimeShiftCommandPlaysTheFirstChannelsProgram() {
        CommonMethod.startTimeShiftActivity("m1");
        assertPlays(server.getHost() + "/media/c101-1.mp4");
    }

    /** A live activity (a tile's act_play_live_activity) plays its first camera. */
    @Test
    public void aLiveActivityPlaysItsFirstCamera() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "301");
        UiManager.openUiPageByAction(App.getAppContext(), "act_play_live_activity", ext);
        assertPlays(server.getHost() + "/media/act301-1.m3u8");
    }

    private void assertPlays(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MediaPlayerActivity> page = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        MediaPlayerBehavior behavior = (MediaPlayerBehavior) page.get().getBehavior();
        showSurface(findRender(page.get().getWindow().getDecorView()));
        long end = System.currentTimeMillis() + 10000;
        while (!behavior.getPlayerAdapter().getMediaPlayer().isPlaying() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(behavior.getPlayerAdapter().getController() instanceof LivePlayerController);
        assertTrue(behavior.getPlayerAdapter().getMediaPlayer().isPlaying());
        page.pause().stop().destroy();
    }

    public static View findRender(View view) {
        if (view instanceof TextureView || view instanceof SurfaceView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View render = findRender(((ViewGroup) view).getChildAt(i));
            if (render != null) {
                return render;
            }
        }
        return null;
    }

    /** The window gives the engine's render view its surface, as a screen does. */
    public static void showSurface(View render) {
        shadowOf(Looper.getMainLooper()).idle();
        Remote.makeSurfaces(render.getRootView());
    }
}
