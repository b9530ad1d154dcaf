package com.dalnorix.hunan.hwairsharing.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MplayerV2;
import com.huawei.iptv.remote.framework.IVihomeMultiscreen;
import com.huawei.iptv.remote.framework.VihomeMultiscreenListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The air-sharing service registers with the box's multiscreen service; a phone's startPlay of a
 * VOD reaches MediaStreamProcessor, which opens the legacy player with the video under "PINTENT".
 * Its own sandbox: the service's info timer outlives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.hwairsharing")
public class HWAirSharingServiceTest {
    private static final String ACTION = "com.huawei.iptv.vihome.MULTISCREEN";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }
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
    public void aPhonesStartPlayOpensTheVodPlayer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ComponentName box = new ComponentName("com.huawei.iptv.vihome", "com.huawei.iptv.vihome.MultiscreenService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(box);
        shadowOf(context.getPackageManager()).addIntentFilterForService(box, new IntentFilter(ACTION));
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(box), box, new MultiscreenService());
        ServiceController<HWAirSharingService> service = Robolectric.buildService(HWAirSharingService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        app.sendInfoToApp("huawei.vihome.iptv",
                "{\"action\":\"functionCall\",\"functionType\":\"startPlay\",\"mediaCode\":\"v202\",\"mediaType\":\"2\"}", "");
        Intent started = null;
        for (long end = System.currentTimeMillis() + 20000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(context).getNextStartedActivity();
        }
        assertEquals(MplayerV2.class.getName(), started.getComponent().getClassName());
        assertEquals("v202", ((PlayerIntentParams) started.getSerializableExtra("PINTENT")).nns_videoInfo.videoId);
        service.destroy();
    }
}
