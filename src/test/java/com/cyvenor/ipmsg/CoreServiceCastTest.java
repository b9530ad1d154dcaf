/*
 * Runs CoreService under Robolectric, points it at a device on loopback at IpMessageConst.PORT and
 * sends a VOD player command, then expects the same service to hand exactly one matching URI to
 * its UI handler as MSG_OPEN_URI.
 */
package com.cyvenor.ipmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvenor.ipmsg.data.RemoteDevice;
import com.cyvenor.ipmsg.utils.TVCommandUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceCastTest {

    @Test
    public void castSendsTheVodPageThatTheDeviceOpens() throws Exception {
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
        CoreService service = controller.get();
        final List<String> opened = new ArrayList<>();
        // The handler sits on the main looper, so its messages run only when the test idles that
        // looper.
        service.setuiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == IpMessageConst.MSG_OPEN_URI) {
                    opened.add((String) msg.obj);
                }
            }
        });

        service.setCurrentDevice(new RemoteDevice("tv", "127.0.0.1", IpMessageConst.PORT, null));
        service.sendMsg(TVCommandUtils.jumpToVodPlayer("12", "34", null));
        // Polls up to 250 times at 20 ms, about 5 seconds, and stops as soon as one URI arrives.
        for (int i = 0; i < 250 && opened.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Destroying before the asserts shuts the service down even when they fail, since the
        // class has no teardown method.
        controller.destroy();

        assertEquals(1, opened.size());
        assertEquals("mgtvapp://vod/player?partId=12&clipId=34", opened.get(0));
    }
}
