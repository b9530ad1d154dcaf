/*
 * Creates and starts MessageService once with the boot-start-and-recommend switch off, then reads
 * the shadow alarm manager and the application's started services. It checks for a repeating alarm
 * every 5000 ms whose pending intent carries the WakeUp action, and for a start of the inner
 * service.
 */
package com.dalnorix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.hunan.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The message service keeps waking the app: each start sets the repeating wake-up alarm and starts its inner service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MessageServiceTest {
    /**
     * Captured when the test object is made, before the test changes the static switch, so
     * tearDown can restore it.
     */
    private final boolean recommend = AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND;

    @After
    public void tearDown() {
        AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND = recommend;
    }

    @Test
    public void aStartSetsTheRepeatingWakeUpAlarm() {
        AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND = false;
        Context context = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // interval is the repeat period in milliseconds.
        assertEquals(5000, alarm.interval);
        assertEquals("com.dalnorix.receiver.WakeUp", shadowOf(alarm.operation).getSavedIntent().getAction());
        Intent inner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.InnerService.class.getName(), inner.getComponent().getClassName());
    }
}
