/*
 * Creates an adapter for the plain Robolectric application and checks it through its public calls.
 * The SETTING and NETWORK jumps must return true and start the system settings and Wi-Fi settings
 * actions, which are read back through the shadow application's started activities. The SOURCE
 * jump and a HOME key must both be refused.
 */
package com.cyvenor.tvos.middle.deviceadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.cyvenor.tvos.middle.api.IDeviceInfoManager;
import com.cyvenor.tvos.middle.deviceadapter.api.IDeviceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A box the OS and config providers tell nothing about gets the plain Android adapter: settings
 * and network open the system pages, and no key is taken over.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdapterFactoryTest {

    @Test
    public void unknownBoxOpensTheSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        IDeviceAdapter adapter = DeviceAdapterFactory.createDeviceAdapter(app);

        assertTrue(adapter.jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum.SETTING));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // The activity is started from an application context rather than an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK on the intent.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(adapter.jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum.NETWORK));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // False means the adapter handles neither the source jump nor the key.
        assertFalse(adapter.jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum.SOURCE));
        assertFalse(adapter.handleKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_HOME)));
    }
}
