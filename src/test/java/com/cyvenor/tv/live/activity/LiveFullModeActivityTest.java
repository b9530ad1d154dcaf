package com.cyvenor.tv.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.live.ui.playbillview.LivePlayBillItem;
import com.cyvenor.tv.live.ui.playbillview.PlayBillView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Full-screen live: the live route opens the page for the named carousel channel, which plays the
 * address the channel's auth and the carousel dispatch give, shows the channel's play bill on down,
 * and closes on back; a TV channel's play bill lays out each row's title, time and status.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFullModeActivityTest {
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
    public void theLiveRoutePlaysTheChannelsDispatchedAddressAndBackCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String address = server.getHost() + "/media/live.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        JumperConfig.configure(0, true);
        LiveJumpParams params = new LiveJumpParams();
        params.setId("2001");
        params.setCategoryId("101");
        TvAppJumper.jumpLive(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveFullModeActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LiveFullModeActivity> controller = Robolectric.buildActivity(LiveFullModeActivity.class, intent).setup();
        LiveFullModeActivity page = controller.get();
        ShadowMediaPlayer player = waitForPlayback(page.getWindow().getDecorView(), players);
        assertNotNull(player);
        assertEquals(DataSource.toDataSource(address), player.getDataSource());

        // The first back hides the channel's banner shown at the start; down then shows the
        // channel's play bill, back hides it, and the next back closes.
        pressBack(page);
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 100 && !showsPlayBill(page); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(showsPlayBill(page));
        pressBack(page);
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi")
    public void aTvChannelsPlayBillRowShowsItsTitleAboveItsTimeAndItsStatusAtItsRightEnd() throws Exception {
        // From the app's start, an outside app's link opens the TV channel 卫视直播 in full screen;
        // DOWN shows the play bill of the TV channels.
        Remote remote = Remote.start(LauncherActivity.class);
        try {
            assertTrue(remote.waitFor(() -> remote.texts().contains("Featured") && !remote.texts().contains("OK键"), 120000));
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mgtvapp://live/carousel/player/full?channelId=3001&categoryId=102")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            assertTrue(remote.waitFor(() -> remote.top() instanceof LiveFullModeActivity, 30000));
            assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_DOWN).top() instanceof LiveFullModeActivity
                    && find(remote.top().getWindow().getDecorView(), LivePlayBillItem.class) != null, 10000));
            LivePlayBillItem row = find(remote.top().getWindow().getDecorView(), LivePlayBillItem.class);
            Map<String, PointF> drawn = Remote.drawnTexts(row);
            PointF title = drawn.get("卫视直播");
            PointF status = drawn.get("直播");
            PointF time = drawn.entrySet().stream().filter(text -> text.getKey().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"))
                    .findFirst().get().getValue();
            // The title on the row's upper half, the start time under it at the left, the status
            // (live) on the same line at the row's right end.
            String where = drawn + " on " + row.getWidth() + "x" + row.getHeight();
            assertTrue(where, title.y < row.getHeight() / 2f && time.y > row.getHeight() / 2f && time.x < row.getWidth() / 4f);
            assertTrue(where, status.x > row.getWidth() * 3 / 4f && status.x < row.getWidth() && Math.abs(status.y - time.y) < 2);
        } finally {
            remote.close();
        }
    }

    @Test
    // The whole app from its launcher, on the TV screen; its singletons (the play history's open
    // database) stay in a sandbox of their own.
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.live.activity.emptycategory")
    public void aChannelListedAfterAnEmptyCategoryShowsItsNameOnOpening() throws Exception {
        // The channel list opens with a category that has no channels; the carousel channel 轮播一台
        // is still found in its own category, so it plays and its banner shows its name.
        String path = "v1/epg/turnplay/getLiveAssetCategoryList";
        server.answer(path, new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data/" + path + ".json").toPath()),
                "UTF-8").replace("\"category\": [", "\"category\": [{\"category_id\": \"100\", \"name\": \"预告\", \"channels\": []},"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/live.mp4"),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        Remote remote = Remote.start(LauncherActivity.class);
        try {
            assertTrue(remote.waitFor(() -> remote.texts().contains("Featured") && !remote.texts().contains("OK键"), 120000));
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mgtvapp://live/carousel/player/full?channelId=2001&categoryId=101")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            assertTrue(remote.waitFor(() -> remote.top() instanceof LiveFullModeActivity, 30000));
            assertTrue(remote.texts().toString(), remote.waitFor(() -> remote.texts().contains("轮播一台"), 10000));
        } finally {
            remote.close();
        }
    }

    private static boolean showsPlayBill(LiveFullModeActivity page) {
        View bill = find(page.getWindow().getDecorView(), PlayBillView.class);
        return bill != null && bill.isShown();
    }

    private static void pressBack(LiveFullModeActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the server's answers until a player plays; the window's video views get their
     * surfaces as a screen gives them (Remote.makeSurfaces).
     */
    public static ShadowMediaPlayer waitForPlayback(View root, List<ShadowMediaPlayer> players) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (!players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED) {
                return players.get(players.size() - 1);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Remote.makeSurfaces(root.getRootView());
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
