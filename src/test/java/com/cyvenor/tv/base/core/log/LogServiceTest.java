/*
 * Checks that Logger drops debug lines until LogService is started in debug mode, after which they
 * reach the Android log that ShadowLog records.
 */
package com.cyvenor.tv.base.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The log service that the start-up starts turns the app's debug log on in debug mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    @Test
    public void debugModeTurnsTheDebugLogOn() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // With this setting the "before" line must not be logged, as the next assertion checks.
        Logger.setOpenDebugLog("0");
        Logger.d("LogServiceTest", "before");
        assertTrue(ShadowLog.getLogsForTag("LogServiceTest").isEmpty());

        GlobalConfig.setModes(true, false, false);
        Robolectric.buildService(LogService.class).create().startCommand(0, 1);
        Logger.d("LogServiceTest", "after");
        // The modes are reset before the assertion, so a failing assertion does not leave debug
        // mode on.
        GlobalConfig.setModes(false, false, false);

        // The first line under the tag is "after", since "before" was never logged.
        assertEquals("after", ShadowLog.getLogsForTag("LogServiceTest").get(0).msg);
    }
}
