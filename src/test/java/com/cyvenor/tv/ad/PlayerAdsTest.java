/*
 * Drives the VOD and live player pages with the ad SDK set up, and tells which stub clip is
 * playing by watching the shadow media players as simulated time passes. setUp starts the stub
 * server, points the API host property at it, gives every clip in NAMES a duration and collects
 * each ShadowMediaPlayer the pages create. Each test opens a page through TvAppJumper, builds the
 * activity from the intent the jumper started, then moves the main looper on with playFor or
 * waitForPlaying while playing() names the started clip. The helpers all read the page field, so a
 * test must open its page before calling any of them.
 */
package com.cyvenor.tv.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.ad.engine.AdSdkUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.live.activity.LiveFullModeActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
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
 * The players' ads, the ad SDK set up as the start sets it up: the VOD page's (route vod/player)
 * pre-roll plays before the programme, its mid-roll and origin ad at the times the ad server names
 * (60 s, 120 s), each time the programme goes on; pausing the programme (OK in full screen) shows the pause ad; the floating
 * ad shows over the programme at its time (30 s); the live page's (route live) roll plays before
 * the channel.
 */
@RunWith(RobolectricTestRunner.class)
// A played video leaves the app's player state behind: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.ad.engine")
public class PlayerAdsTest {
    /**
     * Paths on the stub server, joined to its host both for setUp's durations and for playing()'s
     * lookup; a clip whose path is not here is never reported as playing.
     */
    private static final String[] NAMES = {"/ad/front.mp4", "/ad/mid.mp4", "/ad/origin.mp4", "/media/vod.mp4", "/media/live.mp4"};
    /**
     * Every player created during the test, in creation order; finished or paused players stay in
     * the list, which is why playing() checks for the STARTED state.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StubServer server;
    /**
     * The page under test, set by openVod or the live test and read by press, playFor and
     * waitForPlaying.
     */
    private Activity page;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        AppContext.setContext(app);
        AdSdkUtil.initSdk(app);
        JumperConfig.configure(0, true);
        for (String name : NAMES) {
            // Ads last 15000 ms, so 16 s of playing ends one; programmes get Integer.MAX_VALUE, so
            // a programme never ends within a test and only an ad's end moves the page on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + name),
                    new ShadowMediaPlayer.MediaInfo(name.startsWith("/ad") ? 15000 : Integer.MAX_VALUE, 0));
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theVodPreRollPlaysBeforeTheProgrammeTheMidRollAndTheOriginAdAtTheirTimes() throws Exception {
        ActivityController<VodDynamicActivity> controller = openVod(false);

        // The front ad starts first; playFor(16000) is 64 steps of 250 ms, 1 s past its 15 s, so
        // the programme must follow.
        assertEquals("/ad/front.mp4", waitForPlaying());
        playFor(16000);
        assertEquals("/media/vod.mp4", waitForPlaying());

        // 65 s of programme passes the 60 s mid-roll time.
        playFor(65000);
        assertEquals("/ad/mid.mp4", playing());
        playFor(16000);
        assertEquals("/media/vod.mp4", playing());

        // The origin ad (the ad server's origin_mid slot) at 120 s of the programme.
        playFor(40000);
        // The programme is still playing after these 40 s, so the origin ad has not come early.
        assertEquals("/media/vod.mp4", playing());
        // At most 60 rounds of 500 ms, 30 s in all; the loop stops as soon as the origin ad
        // starts, so none of its 15 s is spent here.
        for (int i = 0; i < 60 && !"/ad/origin.mp4".equals(playing()); i++) {
            playFor(500);
        }
        assertEquals("/ad/origin.mp4", playing());
        playFor(16000);
        assertEquals("/media/vod.mp4", playing());
        // The page is taken down before the test ends so its players stop.
        controller.pause().stop().destroy();
    }

    @Test
    public void pausingTheVodProgrammeShowsThePauseAdAndPlayingOnClosesIt() throws Exception {
        // Full screen, where OK pauses the programme.
        ActivityController<VodDynamicActivity> controller = openVod(true);
        // The first clip to start is the front ad, which the next 16 s play through.
        waitForPlaying();
        playFor(16000);
        assertEquals("/media/vod.mp4", waitForPlaying());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // idle() runs only what is already due without moving the clock, so the programme does not
        // advance while waiting up to 200 rounds of 50 ms for the pause ad.
        for (int i = 0; i < 200 && page.findViewById(R.id.ad_pause_content) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No player is in STARTED state: the programme is paused.
        assertNull(playing());
        assertNotNull(page.findViewById(R.id.ad_pause_content));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // 500 ms is two steps of 250 ms, enough for playing to go on and the pause ad to close.
        playFor(500);
        assertEquals("/media/vod.mp4", playing());
        assertNull(page.findViewById(R.id.ad_pause_content));
        controller.pause().stop().destroy();
    }

    @Test
    public void theVodFloatingAdShowsOverTheProgrammeAtItsTime() throws Exception {
        ActivityController<VodDynamicActivity> controller = openVod(true);
        waitForPlaying();
        playFor(16000);
        assertEquals("/media/vod.mp4", waitForPlaying());
        // Images are counted only inside the player's view.
        View player = page.findViewById(com.cyvenor.tv.vod.R.id.vod_player_parent);

        // 25 s into the programme, before the 30 s slot, nothing shows.
        playFor(25000);
        assertEquals(0, shownImages(player));
        // The ad server places it at 30 s of the programme, for 10 s.
        for (int i = 0; i < 150 && shownImages(player) == 0; i++) {
            // Up to 150 rounds of 100 ms, 15 s of simulated time, reaching well past 30 s; exactly
            // one image is expected.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, shownImages(player));
        controller.pause().stop().destroy();
    }

    @Test
    public void theLiveRollPlaysBeforeTheChannel() throws Exception {
        LiveJumpParams params = new LiveJumpParams();
        params.setId("2001");
        params.setCategoryId("101");
        TvAppJumper.jumpLive(params);
        // The intent the jumper started is taken back so the page is built with the same extras
        // the app sends.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LiveFullModeActivity> controller = Robolectric.buildActivity(LiveFullModeActivity.class, intent).setup();
        page = controller.get();

        assertEquals("/ad/front.mp4", waitForPlaying());
        playFor(16000);
        assertEquals("/media/live.mp4", waitForPlaying());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the VOD page for part 1001, clip 2001, through the jumper, in full screen or not, and
     * makes it the page under test.
     */
    private ActivityController<VodDynamicActivity> openVod(boolean fullPlay) {
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        params.setFullPlay(fullPlay);
        // From the start: the page would resume where another test's play stopped.
        params.setPlayTime(0);
        TvAppJumper.jumpVodPlayer(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<VodDynamicActivity> controller = Robolectric.buildActivity(VodDynamicActivity.class, intent).setup();
        page = controller.get();
        return controller;
    }

    private void press(int keyCode) {
        // A down then an up event, as one press of the remote gives.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * The pictures shown in the view: image views that are visible and hold an image.
     */
    private int shownImages(View view) {
        // An invisible view hides all it holds, so its children are not looked at.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
        // For a view that is not a group the loop runs zero times; a visible group holding one
        // visible image view with a drawable and one gone image view counts 1.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownImages(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /**
     * Lets the page run for ms: the servers answer, the render views get their surfaces.
     */
    private void playFor(int ms) throws InterruptedException {
        // Each step moves the main looper 250 ms and sleeps 10 ms of real time so the stub
        // server's threads can answer; ms is rounded down to whole steps, so 16000 gives 64 and
        // anything under 250 does nothing.
        for (int i = 0; i < ms / 250; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Remote.makeSurfaces(page.getWindow().getDecorView());
        }
    }

    private String waitForPlaying() throws InterruptedException {
        // Up to 100 rounds, 10 s of simulated time; returns null if nothing has started by then.
        for (int i = 0; i < 100 && playing() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Remote.makeSurfaces(page.getWindow().getDecorView());
        }
        return playing();
    }

    private String playing() {
        // The first started player, in creation order, whose source is one of NAMES on the stub
        // host.
        for (ShadowMediaPlayer player : players) {
            for (String name : NAMES) {
                if (player.getState() == ShadowMediaPlayer.State.STARTED
                        && DataSource.toDataSource(server.getHost() + name).equals(player.getDataSource())) {
                    return name;
                }
            }
        }
        return null;
    }
}
