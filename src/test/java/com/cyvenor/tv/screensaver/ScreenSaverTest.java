/*
 * Checks the screen saver's idle timer under a paused main looper. setUp registers the
 * DREAM_STARTER component with the shadow package manager, turns the saver setting on, hooks
 * ScreenSaverStateListener to AppStateManager and initialises the manager. Each test changes the
 * video-playing state, advances the looper by 30 virtual minutes, and then reads the next activity
 * started.
 */
package com.cyvenor.tv.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenSaverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(ScreenSaverManager.DREAM_STARTER);
        SettingConfigManager.getInstance().putScreenSaverEnable(true);
        AppStateManager.INSTANCE.addListener(ScreenSaverStateListener.INSTANCE);
        ScreenSaverManager.INSTANCE.init();
    }

    @Test
    public void anIdleAppStartsTheDevicesSaver() {
        AppStateManager.INSTANCE.setVideoPlaying(false);
        // idleFor runs every task due within 30 minutes of virtual time at once, with no real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenSaverManager.DREAM_STARTER, started.getComponent());
    }

    @Test
    public void playingAgainBeforeTheDelayKeepsTheSaverAway() {
        AppStateManager.INSTANCE.setVideoPlaying(false);
        // Playing resumes straight after stopping, so nothing may be started within the 30
        // minutes.
        AppStateManager.INSTANCE.setVideoPlaying(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        assertNull(shadowOf(app).getNextStartedActivity());
        // Ends with playing set to false on the shared AppStateManager instance.
        AppStateManager.INSTANCE.setVideoPlaying(false);
    }
}
