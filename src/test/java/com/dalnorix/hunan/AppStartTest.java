package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.exception.ApplicationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy client's Application reads the build's settings when it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {
    @Test
    public void startReadsTheBuildSettings() {
        assertEquals("5.2.1", MgtvVersion.getVersion());
        assertEquals(MgtvVersion.ReleaseType.Release, MgtvVersion.getReleaseType());
        assertTrue(DeviceInfo.isMango());
        assertFalse(DeviceInfo.isFJYD());
        // the build's FUNCTION_ option overrides the switch's default (on)
        assertFalse(AppFuncCfg.FUNCTION_CHECK_UPDATE);
        // a non-FJYD build gets the generic error messages
        assertEquals("无法收藏，请稍后再试。", ApplicationException.getErrorDiscrib("1002010"));
        assertTrue(App.getInstance().isServiceComplete());
    }
}
