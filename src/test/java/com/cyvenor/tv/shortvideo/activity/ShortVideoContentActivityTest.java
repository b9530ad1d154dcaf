package com.cyvenor.tv.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ShortVideoJumpParams;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.shortvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The short-video page: its route opens the clip's video list and plays the first video's
 * authorised address in the small window, its name under the title; OK puts the player in full
 * screen, back returns to the small window, and the box's voice command pauses the player.
 */
@RunWith(RobolectricTestRunner.class)
// The voice service's handler and listeners are process state; a sandbox of its own keeps them.
@Config(instrumentedPackages = {"com.cyvenor.tv.sdk.voice", "com.cyvenor.tv.shortvideo"})
public class ShortVideoContentActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theRouteListsTheClipsVideosAndPlaysTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setFlavor("JIMI", null);
        VoiceServiceManager.init();
        String address = server.getHost() + "/media/vod.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        ShortVideoJumpParams params = new ShortVideoJumpParams();
        params.setClipId("500");
        TvAppJumper.jumpShortVideo(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoContentActivity.class.getName(), intent.getComponent().getClassName());

        ShortVideoContentActivity page = Robolectric.buildActivity(ShortVideoContentActivity.class, intent).setup().get();
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());
        assertEquals("花絮 第1期", ((TextView) page.findViewById(R.id.short_video_topic_detail_stv)).getText().toString());

        View shadow = page.findViewById(R.id.short_video_shadow_view);
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.INVISIBLE, shadow.getVisibility());
        press(page, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertFalse(page.isFinishing());

        app.sendBroadcast(new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", "pause_play"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        VoiceServiceManager.unbindVoiceService();
    }

    private static void press(ShortVideoContentActivity page, int keyCode) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
