/*
 * Starts a StubServer from stubs/server/data and points the API host property at it, sets the JIMI
 * flavor and initialises voice handling; the test then opens the VOD player through TvAppJumper
 * and builds the started VodDynamicActivity. Playback runs on ShadowMediaPlayer with media info
 * registered for the stub's video URL, and a create listener collects each shadow so the helper
 * from LiveFullModeActivityTest can wait until one plays. Voice commands go out as broadcasts, and
 * the main looper is idled after each one so the receiver runs before the player state is checked.
 */
package com.cyvenor.tv.vod.voice2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The VOD page's voice commands (JIMI channel broadcasts): a paused programme is moved on by
 * "fast forward 30".
 */
@RunWith(RobolectricTestRunner.class)
// The voice handler is chosen by channel when VoiceServiceManager first loads, and a played video
// leaves the player's state behind: a sandbox of its own.
@Config(instrumentedPackages = {"com.cyvenor.tv.sdk.voice", "com.cyvenor.tv.vod.voice2"})
public class VodCommonVoiceListenerTest {
    // Initialised per test instance from the application Robolectric creates for that test.
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before its host is written to cyvenor.api.host, and the property, the
        // flavor and VoiceServiceManager.init are all set up before the test opens any page.
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        AppContext.setContext(app);
        AppUtils.setFlavor("JIMI", null);
        VoiceServiceManager.init();
        JumperConfig.configure(0, true);
    }

    @After
    public void tearDown() {
        // Undoes setUp: unbinds the voice service, clears the host property and stops the server.
        VoiceServiceManager.unbindVoiceService();
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void aPausedProgrammeMovesOnByVoice() throws Exception {
        // Registers a 120000 ms (two-minute) clip with no preparation delay under the URL built
        // from the stub host, so playback of that source can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        // Full screen, where the page hears voice.
        params.setFullPlay(true);
        TvAppJumper.jumpVodPlayer(params);
        ActivityController<VodDynamicActivity> controller = Robolectric
                .buildActivity(VodDynamicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(controller.get().getWindow().getDecorView(), players);
        // Advances the main looper's clock by ten seconds, running whatever falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        send("pause_play", null);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // The position is read while the player is paused, so it stays fixed until the seek.
        int position = player.getCurrentPositionRaw();
        send("fast_forward", "30");
        // The position must move forward 30 s within 1000 ms; for example, paused at 10000 ms it
        // must land between 39000 and 41000.
        assertEquals(position + 30000, player.getCurrentPositionRaw(), 1000);
        // Runs the activity's pause, stop and destroy callbacks before the test ends.
        controller.pause().stop().destroy();
    }

    private void send(String command, String time) {
        // The command goes in cmd_ex and its argument in time; pause sends a null time.
        app.sendBroadcast(new Intent("com.dalnorix.hunan.voice").putExtra("cmd_ex", command).putExtra("time", time));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
