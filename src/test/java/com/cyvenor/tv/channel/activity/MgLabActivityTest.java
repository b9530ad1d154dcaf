/*
 * Holds two Robolectric tests of the lab page. The first stores coding 2, opens the page through
 * the app's jump, and checks the focused player row's position and on-screen bounds. It then
 * presses left twice and expects the coding to read 1 and the coding row to be unfocusable. The
 * second loads the start config from a stub server and picks the stream-9 quality in the VOD
 * settings menu. It follows the intent that menu starts into the lab page, plays the registered
 * test video through the detect tip, and answers it, expecting the 4K flags set and the quality
 * applied once. Both tests restore the settings they change in finally blocks.
 */
package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;

import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.DetectTipView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.MgLabJumpParams;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.cyvenor.tv.loft.channel.observer.FourKDetectUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.setting.SettingControlView;
import com.cyvenor.tv.vod.player.setting.data.SettingQualityItem;
import com.cyvenor.tv.vod.player.setting.listener.MenuEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/**
 * The lab page (route channel/mgLab, from the player's settings): switching the player row to
 * the system player falls back from H.265 to H.264 and locks the coding row; the 4K detect.
 */
@RunWith(RobolectricTestRunner.class)
// A played video leaves the app's player state behind: a sandbox of its own keeps it from the
// other tests.
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.player")
public class MgLabActivityTest {

    @Test
    public void theSystemPlayerFallsBackToH264AndLocksTheCodingRow() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        SettingConfigManager settings = SettingConfigManager.getInstance();
        // The stored coding is read before any change so that the finally block can put it back
        // for later tests in the same sandbox.
        int coding = settings.getVideoCoding();
        try {
            // Starting from 2 means that reading 1 at the end shows the player-row changes rewrote
            // the setting.
            settings.putVideoCoding2Setting(2);

            TvAppJumper.jumpMgLab(new MgLabJumpParams(false));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MgLabActivity.class.getName(), intent.getComponent().getClassName());
            MgLabActivity page = Robolectric.buildActivity(MgLabActivity.class, intent).setup().get();

            page.findViewById(R.id.setting_item_player).requestFocus();
            // The focused row, brought to the front, keeps its place between the detect grid and the coding row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(page.findViewById(R.id.setting_item_player).getTop() < page.findViewById(R.id.setting_item_coding).getTop());
            // At its focus scale it lies whole on the screen.
            android.graphics.Rect row = new android.graphics.Rect();
            page.findViewById(R.id.setting_item_player).getHitRect(row);
            // getHitRect includes the view's transform, so this checks the scaled row against the
            // decor view's width.
            assertTrue(row.toString(), row.left >= 0 && row.right <= page.getWindow().getDecorView().getWidth());
            // The row starts on the system player (the server's default); left goes to the app's own
            // player, which unlocks H.265, and left again back to the system player.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            assertTrue(page.findViewById(R.id.setting_item_coding).isFocusable());
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

            assertEquals(1, settings.getVideoCoding());
            assertFalse(page.findViewById(R.id.setting_item_coding).isFocusable());
        } finally {
            settings.putVideoCoding2Setting(coding);
        }
    }

    /**
     * The VOD settings' 4K quality, before any 4K detect, opens the lab's direct detect: its test
     * video (the start config's id) plays at its authorised address; "smooth" records the pass,
     * turns 4K on and closes the page, and the settings then apply the 4K quality.
     */
    @Test
    public void theSettings4KQualityRunsTheDetectOnTheTestVideoAndAppliesItWhenSmooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // The API config and the 4K flag are saved so that the finally block can restore them
        // after the init and the detect below.
        ApiConfigModel savedConfig = ConfigManager.getInstance().getApiConfigInfo().getApiConfigModel();
        boolean fourK = SettingConfigManager.getInstance().is4KEnable();
        try {
            final boolean[] loaded = new boolean[1];
            // Only success sets the flag. Both failure callbacks are empty, so a failed start task
            // just lets the wait below run out.
            NetworkInitialTools.init(new StartTaskCallback<JSONObject>() {
                @Override
                public void onSuccess(NetworkResponse<JSONObject> response) {
                    loaded[0] = true;
                }

                @Override
                public void onStartTaskFailure(ServerErrorObject error) {
                }

                @Override
                public void onRequestFailure(ErrorObject error, String msg) {
                }
            });
            // Polls up to 500 times, sleeping 10 ms and draining the main looper on each pass,
            // until onSuccess has run.
            for (int i = 0; i < 500 && !loaded[0]; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            String address = server.getHost() + "/media/lab4k.mp4";
            // Registers the test address with ShadowMediaPlayer as a 15000 ms clip with no
            // preparation delay, so that a player given this source can prepare and play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(15000, 0));
            final List<ShadowMediaPlayer> players = new ArrayList<>();
            // Collects the shadow of every MediaPlayer created from here on; the list is handed to
            // waitForPlayback, which returns the player checked below.
            ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
                @Override
                public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                    players.add(shadow);
                }
            });
            final List<Integer> applied = new ArrayList<>();
            // A plain activity only hosts the inflated settings menu; the lab page is reached
            // through the intent the menu starts.
            Activity vod = Robolectric.buildActivity(Activity.class).setup().get();
            SettingControlView menu = (SettingControlView) LayoutInflater.from(vod)
                    .inflate(com.cyvenor.tv.vod.R.layout.vodplayer_dynamic_setting_view_layout, null, false);
            menu.setMenuEventListener(new QualityListener(applied));
            menu.onRadioItemChecked(new SettingQualityItem(new QualityInfo(9)), 0);
            // Before any 4K detect, the menu must not apply the choice at once; instead it starts
            // the lab page, whose intent is read next from the shadow application.
            assertTrue(applied.isEmpty());

            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MgLabActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<MgLabActivity> controller = Robolectric.buildActivity(MgLabActivity.class, intent).setup();
            MgLabActivity page = controller.get();
            // The tip's first button: start, then "smooth", then OK.
            Button first = LiveFullModeActivityTest.find(
                    LiveFullModeActivityTest.find(page.getWindow().getDecorView(), DetectTipView.class), Button.class);
            // The tip's texts and buttons stand in the screen's middle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int[] at = new int[2];
            first.getLocationInWindow(at);
            // The button's centre must lie within 2 px of the window's horizontal centre.
            assertEquals(page.getWindow().getDecorView().getWidth() / 2, at[0] + first.getWidth() / 2, 2);
            first.performClick();
            ShadowMediaPlayer player = LiveFullModeActivityTest.waitForPlayback(page.getWindow().getDecorView(), players);
            // The detect must play exactly the address registered above, which is built from the
            // stub server's host.
            assertEquals(DataSource.toDataSource(address), player.getDataSource());

            // The countdown runs out: did it play smoothly? Yes, then OK.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            // Both clicks go to the same first button, which the tip reuses for each step. Idling
            // 16 s before them outlasts the 15000 ms clip.
            first.performClick();
            first.performClick();
            assertTrue(FourKDetectUtils.isFourKDetectPass());
            assertTrue(SettingConfigManager.getInstance().is4KEnable());
            assertTrue(page.isFinishing());
            // The menu's listener must have received stream 9 exactly once.
            assertEquals(Collections.singletonList(9), applied);
            // Drives the page through the rest of its lifecycle so that it does not outlive the
            // test.
            controller.pause().stop().destroy();
        } finally {
            SettingConfigManager.getInstance().put4KEnable(fourK);
            ConfigManager.getInstance().getApiConfigInfo().initData(savedConfig, false);
            // Clears the start-task state left by the init above.
            NetworkInitialTools.resetStartTaskState();
            System.clearProperty("cyvenor.api.host");
            server.stop();
        }
    }

    /**
     * Records into the shared list only the streams passed to onQualitySelected; every other menu
     * event is ignored.
     */
    private static class QualityListener implements MenuEventListener {
        private final List<Integer> applied;

        QualityListener(List<Integer> applied) {
            this.applied = applied;
        }

        @Override
        public void onMenuShow() {
        }

        @Override
        public void onMenuHide() {
        }

        @Override
        public void onAdjustTypeChanged(AdjustType type) {
        }

        @Override
        public void onQualitySelected(QualityInfo quality) {
            // Appends in call order, so a repeated or second selection shows up as a longer list
            // and fails the singleton check.
            applied.add(quality.getStream());
        }

        @Override
        public void onEpgSelected(IVodEpgBaseItem epgBaseItem) {
        }

        @Override
        public void onSpeedSelected(float rate) {
        }
    }
}
