package com.cyvenor.tvos.middle.databiz;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The box's model, which the app's requests carry, comes from the app's own config provider
 * (setting.provider.MGTVConfigInfoProvider, authority com.cyvenor.configinfo.provider): on a box
 * whose OS has no device provider it names the build's model.
 */
@RunWith(RobolectricTestRunner.class)
// DeviceInfoManager keeps the first Application it is given: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tvos.middle.databiz")
public class DeviceInfoManagerTest {

    @Test
    public void theModelComesFromTheConfigProvider() {
        assertEquals(Build.MODEL, DeviceInfoManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceModel());
    }
}
