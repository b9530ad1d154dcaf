package com.dalnorix.hunan.hwairsharing.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.live.activity.LiveFullModeActivityTest;
import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.hwairsharing.data.PlayerStateInfo;
import com.dalnorix.media.player.MediaPlayerCore;
import com.huawei.iptv.remote.framework.IVihomeMultiscreen;
import com.huawei.iptv.remote.framework.VihomeMultiscreenListener;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The air-sharing service, started by the box behind the licence check (the main page shows),
 * registers with the box's multiscreen service; a phone's startPlay of a VOD reaches
 * MediaStreamProcessor, which asks the video's clip and opens the legacy player on it, which plays
 * that video (the shadow player knows only its stream). A phone's state query answers the player
 * state that the app hands the service within the app (a local broadcast).
 * Its own sandbox: the service's info timer outlives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.hwairsharing")
public class HWAirSharingServiceTest {
    private static final String ACTION = "com.huawei.iptv.vihome.MULTISCREEN";
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    private VihomeMultiscreenListener app;

    private class MultiscreenService extends Binder implements IVihomeMultiscreen {
        MultiscreenService() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public int register(String appName, VihomeMultiscreenListener listener) {
            app = listener;
            return 0;
        }

        @Override
        public int unregister(String appName) {
            return 0;
        }

        @Override
        public int associateWithSystemMessage(String appName, int message) {
            return 0;
        }

        @Override
        public int disassociateWithSystemMessage(String appName, int message) {
            return 0;
        }

        @Override
        public int sendInfoToTerminal(String terminalId, String appType, String messageType, String message) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void aPhonesStartPlayPlaysItsVideoInTheVodPlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BehindTheLicenceCheck.host() + "/media/v204.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        Application context = RuntimeEnvironment.getApplication();
        ComponentName box = new ComponentName("com.huawei.iptv.vihome", "com.huawei.iptv.vihome.MultiscreenService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(box);
        shadowOf(context.getPackageManager()).addIntentFilterForService(box, new IntentFilter(ACTION));
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(box), box, new MultiscreenService());
        // The box starts the app's exported service, which registers with its multiscreen service.
        ServiceController<HWAirSharingService> service = Robolectric.buildService(HWAirSharingService.class).create().startCommand(0, 1);
        assertTrue(remote.waitFor(() -> app != null, 5000));

        app.sendInfoToApp("huawei.vihome.iptv",
                "{\"action\":\"functionCall\",\"functionType\":\"startPlay\",\"mediaCode\":\"v204\",\"mediaType\":\"2\"}", "");
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof MplayerV2, 20000));
        MediaPlayerCore core = LiveFullModeActivityTest.find(remote.top().getWindow().getDecorView(), MediaPlayerCore.class);
        assertTrue(remote.waitFor(core::isPlaying, 20000));

        // The player's state reaches the phone when the app hands it to the service, not when any
        // app on the box sends it.
        String state = "{\"action\":\"getAppState\",\"stateType\":\"playerState\"}";
        Intent info = new Intent("com.dalnorix.hunan.hwairsharing.inforeceiver")
                .putExtra("state_info", new PlayerStateInfo(1, 0, 1, 1, 60000, "v204", "v204", 3600000, "2"));
        context.sendBroadcast(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(String.valueOf(app.getInfoFromApp("huawei.vihome.iptv", state)).contains("\"playPosition\":60000"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getInfoFromApp("huawei.vihome.iptv", state).contains("\"playPosition\":60000"));
        service.destroy();
        remote.close();
    }
}
