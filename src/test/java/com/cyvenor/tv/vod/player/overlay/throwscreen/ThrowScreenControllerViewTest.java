/*
 * Runs CoreService inside Robolectric and registers its binder with the shadow application, so a
 * bindService call for that component reaches the live service. The cast panel then scans, with
 * the cyvenor.ipmsg.host property aiming the scan at 127.0.0.1. The test polls until the device
 * list fills, clicks its single row, and expects the callback to receive the listed name and the
 * panel to close. The finally block clears the property and destroys the service so neither
 * carries into other tests.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.ipmsg.CoreService;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.vod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast panel of the VOD player binds the LAN message service, scans (the setting points the
 * scan at this machine, whose service answers), lists the device that answered and connects to
 * the one clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrowScreenControllerViewTest {

    @Test
    public void listsTheDeviceThatAnswersAndConnectsToTheOneClicked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        System.setProperty("cyvenor.ipmsg.host", "127.0.0.1");
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            // Without this mapping, Robolectric's bindService has no binder to deliver for the
            // CoreService component.
            shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(activity, CoreService.class), service.get().onBind(null));
            final List<String> connected = new ArrayList<>();
            ThrowScreenControllerView panel = new ThrowScreenControllerView(activity);
            panel.setListener(new ThrowScreenControllerView.ConnectedCallback() {
                @Override
                public void onDeviceNameSelected(String deviceName) {
                    connected.add(deviceName);
                }
            });
            panel.show(activity.getWindow().getDecorView());

            RecyclerView devices = (RecyclerView) panel.getContentView().findViewById(R.id.vodplayer_throw_screen_device_rv);
            // The answer arrives asynchronously, so this sleeps 20 ms and idles the main looper up
            // to 150 times, about 3 seconds in all, stopping as soon as the adapter holds any
            // item.
            for (int i = 0; i < 150 && devices.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, devices.getAdapter().getItemCount());
            // A RecyclerView creates its child views only during layout; measure(0, 0) passes
            // UNSPECIFIED specs, and without these two calls getChildAt(0) would be null.
            devices.measure(0, 0);
            devices.layout(0, 0, 400, 400);
            devices.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The callback must receive the name the list showed for the answering local device,
            // with its address in parentheses.
            assertEquals("[未知设备(127.0.0.1)]", connected.toString());
            assertEquals(false, panel.isShowing());
        } finally {
            System.clearProperty("cyvenor.ipmsg.host");
            service.destroy();
        }
    }
}
