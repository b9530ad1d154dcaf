/*
 * Drives VodDynamicActivity against a stub HTTP server that each test starts from
 * stubs/server/data and whose host goes into a system property. Each test asks TvAppJumper to open
 * the page, takes the intent the shadow application recorded, and builds the activity from that
 * intent, either with an ActivityController or with Remote. A ShadowMediaPlayer create listener
 * records every player the page makes, so a test can read a player's state and position. Time
 * moves only when a test idles the main looper, often for a fixed span so a started player
 * advances. Private player objects are reached by reflection, and one test swaps the static voice
 * handler and puts it back.
 */
package com.cyvenor.tv.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgVerItemRecyclerView;
import com.cyvenor.tv.vod.player.base.BaseVodPlayer;
import com.cyvenor.tv.vod.player.setting.holder.SettingEpisodeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The VOD play page: its route opens the page for a video, which plays the video's authorised
 * address, lists the video's episodes and related videos, a tap on the small window goes to full
 * screen, and closing it broadcasts the play history; a programme paused in full screen plays on
 * when back takes it to the small window, a quality chosen while paused plays on from its place, a
 * VIP quality declined while paused leaves the programme as it was, and going full screen tells the
 * voice program "startPlay" only for a programme that plays, and the coupon button of a coupon video
 * opens the coupon prompt; near the end of a row's first page the row loads its next page.
 */
@RunWith(RobolectricTestRunner.class)
// A played video leaves the app's player state (no idling) and the player's singletons behind; a
// sandbox of its own keeps them from the other tests.
@Config(instrumentedPackages = "com.cyvenor.tv.base.core.activity.tv.state")
public class VodDynamicActivityTest {
    /**
     * A new server per test: started in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * Filled only by the create listener that open installs; the tests that set up their own
     * listener use a local list of the same name instead.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Serves the stub data under this folder; the episode and related-video counts the tests
        // expect come from it.
        server = StubServer.start(new File("stubs/server/data"));
        // Set only after the server starts, since the value is the server's host; tearDown clears
        // it before stopping the server.
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void theRoutePlaysTheVideosAuthorisedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String address = server.getHost() + "/media/vod.mp4";
        // Registers a 120000 ms media with no preparation delay for the exact address the page
        // should play, so the shadow player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        TvAppJumper.jumpVodPlayer(params);
        // Under Robolectric the jump only records the intent; the test pops it here and builds the
        // activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VodDynamicActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<VodDynamicActivity> controller = Robolectric.buildActivity(VodDynamicActivity.class, intent).setup();
        VodDynamicActivity page = controller.get();
        // The helper gets the page's view tree and the list the listener fills; a null result
        // fails the next assertion.
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());
        // Under the player: the video's episodes and its related videos.
        View root = page.getWindow().getDecorView();
        assertEquals(3, LiveFullModeActivityTest.find(root, SettingEpisodeRecyclerView.class).getAdapter().getItemCount());
        assertEquals(2, LiveFullModeActivityTest.find(root, EpgVerItemRecyclerView.class).getAdapter().getItemCount());
        // A tap on the small window puts the player in full screen (the page's list fades out).
        View list = page.findViewById(R.id.channel_recycle_list);
        assertEquals(1f, list.getAlpha(), 0f);
        View window = page.findViewById(R.id.vod_player_parent);
        // A down and an up at the same point 50 ms apart make a tap, not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, list.getAlpha(), 0f);
        // Closing the page releases the player and tells the app's history row what was watched.
        final List<String> watched = new ArrayList<>();
        // Registered before the page closes, so the history broadcast sent while it shuts down is
        // caught.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra must be a PlayHistoryModel; any other type fails the test with a
                // ClassCastException.
                watched.add(((PlayHistoryModel) intent.getSerializableExtra("mgtv_record_history")).getPName());
            }
        }, new IntentFilter("com.cyvenor.tv.playHistoryUpdate"));
        controller.pause().stop().destroy();
        // Delivers the broadcasts that destroying the page queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[示例剧集]", watched.toString());
    }

    @Test
    public void aProgrammePausedInFullScreenPlaysOnWhenBackTakesItToTheSmallWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A TV: no touch screen, so back leaves full screen for the page's small window.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        // Opens straight into full screen, so the OK below goes to the full-screen player.
        params.setFullPlay(true);
        TvAppJumper.jumpVodPlayer(params);
        ActivityController<VodDynamicActivity> controller = Robolectric
                .buildActivity(VodDynamicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VodDynamicActivity page = controller.get();
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);

        // A down and an up together make one OK press, which pauses the player.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // Back closes the control bar, then leaves full screen.
        for (int i = 0; i < 2; i++) {
            // Only the down event is sent for back. Each press is followed by a second of looper
            // time for the page to react.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // STARTED means the same player went on playing after the second back.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        controller.pause().stop().destroy();
    }

    @Test
    public void aQualityChosenWhilePausedPlaysOnFromItsPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        params.setFullPlay(true);
        TvAppJumper.jumpVodPlayer(params);
        ActivityController<VodDynamicActivity> controller = Robolectric
                .buildActivity(VodDynamicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VodDynamicActivity page = controller.get();
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
        // Twenty seconds of looper time move the player well past zero, so the position check
        // below can tell a restart from playing on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        int position = player.getCurrentPositionRaw();

        // The quality the settings menu and voice hand the page (标清; the video plays 高清).
        BaseVodPlayer vodPlayer = (BaseVodPlayer) field(field(field(page, "playerController"), "playerController"), "overlay");
        vodPlayer.onQualityClick(new QualityInfo(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The core switches the source and plays on at the new quality, from where it stood.
        ShadowMediaPlayer switched = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, switched.getState());
        // The five seconds idled after the switch must show in the new player's position, within
        // one second. For example, paused at 20000 ms, it must read between 24000 and 26000.
        assertEquals(position + 5000, switched.getCurrentPositionRaw(), 1000);
        controller.pause().stop().destroy();
    }

    @Test
    public void aVipQualityDeclinedWhilePausedLeavesTheProgrammeAsItWas() throws Exception {
        // Uses the class-level players list, filled by the listener that open installs.
        ActivityController<VodDynamicActivity> controller = open(true);
        VodDynamicActivity page = controller.get();
        ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Taken right after the OK that pauses, as the reference the end of the test compares
        // against.
        int position = player.getCurrentPositionRaw();

        // 超清 is a VIP quality of the video: the auth server refuses it (2040352), the pay dialog shows.
        BaseVodPlayer vodPlayer = (BaseVodPlayer) field(field(field(page, "playerController"), "playerController"), "overlay");
        vodPlayer.onQualityClick(new QualityInfo(3));
        // At most 100 rounds, each a real 20 ms sleep plus 100 ms of looper time, stopping once
        // the latest dialog is a TipsDialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof TipsDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Cancelling the pay dialog stands for the viewer declining the VIP quality.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The same paused player, at the same position, shows that the refused switch neither
        // resumed nor moved the programme.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(position, player.getCurrentPositionRaw());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPausedProgrammeIsNotToldToVoiceAsPlayingOnFullScreen() throws Exception {
        final List<String> states = new ArrayList<>();
        // The handler is a static field, so null is passed as the owner both to read it and to set
        // it.
        Field handler = VoiceServiceManager.class.getDeclaredField("mVoiceHandler");
        handler.setAccessible(true);
        Object appHandler = handler.get(null);
        // The voice program, which is not had here: it hears the page's play states.
        handler.set(null, new BaseVoiceHandler() {
            @Override
            public void sendResult(String result) {
                // Each result the page sends is JSON; only the status of each is kept, in order.
                states.add(JSON.parseObject(result, MgtvVoiceInfo.class).getStatus());
            }
        });
        try {
            // false keeps the page in its small window, so the tap below is what takes it to full
            // screen.
            ActivityController<VodDynamicActivity> controller = open(false);
            VodDynamicActivity page = controller.get();
            ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
            // Left and come back to: the programme stays paused in the small window.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

            View window = page.findViewById(R.id.vod_player_parent);
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The recorded statuses go in the failure message, so a failing run shows what the
            // voice handler was told.
            assertFalse(states.toString(), states.contains("startPlay"));
            controller.pause().stop().destroy();
        } finally {
            // Put back whatever happens above, so later tests in the same sandbox use the app's
            // own handler.
            handler.set(null, appHandler);
        }
    }

    @Test
    public void theCouponButtonOfACouponVideoOffersTheCoupon() throws Exception {
        // Episode 3 is a coupon video (mark 3) that the auth server refuses: the VIP prompt shows.
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        // Part 1003 is the coupon episode; the other tests play part 1001.
        params.setPartId(1003);
        params.setClipId(2001);
        TvAppJumper.jumpVodPlayer(params);
        ActivityController<VodDynamicActivity> controller = Robolectric
                .buildActivity(VodDynamicActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VodDynamicActivity page = controller.get();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof TipsDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Dismisses the VIP prompt so focus and keys can go to the page.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The head's VIP button offers the coupon; OK on it opens the coupon prompt.
        View button = page.findViewById(R.id.vod_dynamic_vip_layout);
        // texts keeps only shown views, so this is exactly what the button shows.
        assertEquals("[用券观看]", texts(button).toString());
        // Focus has to be on the button before the OK press for the press to reach it.
        button.requestFocus();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The latest dialog is now the one the button opened, not the cancelled prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("使用观影券观看本片"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theExtrasRowLoadsItsNextPageWhenTheRemoteNearsItsEnd() throws Exception {
        // 长夜 (an hour long) has 102 extras, 100 a page: RIGHT along the row to near its end brings the rest.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1005);
        params.setClipId(2005);
        TvAppJumper.jumpVodPlayer(params);
        // Remote starts the page from the recorded intent and drives it with key presses.
        Remote remote = Remote.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = remote.top().getWindow().getDecorView();
        assertTrue(remote.waitFor(() -> LiveFullModeActivityTest.find(root, EpgVerItemRecyclerView.class) != null, 20000));
        EpgVerItemRecyclerView row = LiveFullModeActivityTest.find(root, EpgVerItemRecyclerView.class);
        // DOWN is pressed again on each check until the focus lands in the extras row. press
        // returns the remote, so focused() can follow it in the same expression.
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_DOWN).focused() != null && row.hasFocus(), 10000));
        // Only the first page of 100 extras has loaded.
        assertEquals(100, row.getAdapter().getItemCount());
        // At most 100 RIGHT presses, stopping as soon as the count changes because the next page
        // has been asked for.
        for (int i = 0; i < 100 && row.getAdapter().getItemCount() == 100; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The second page adds the last two extras: 100 + 2 = 102.
        assertTrue(remote.waitFor(() -> row.getAdapter().getItemCount() == 102, 5000));
        remote.close();
    }

    /**
     * Depth-first, parents before children. Only shown TextViews with non-empty text count, so
     * hidden labels never match.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Registers the media, replaces the static create listener with one that appends to the
     * players field, opens part 1001 clip 2001, and builds the page from the recorded intent.
     */
    private ActivityController<VodDynamicActivity> open(boolean fullPlay) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/vod.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        VodJumpParams params = new VodJumpParams();
        params.setPartId(1001);
        params.setClipId(2001);
        params.setFullPlay(fullPlay);
        Application app = RuntimeEnvironment.getApplication();
        TvAppJumper.jumpVodPlayer(params);
        return Robolectric.buildActivity(VodDynamicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the exact runtime class, whatever their
        // access; setAccessible then allows reading a private one.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
