package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings page (route channel/settings) with the remote: its rows take the focus in turn, and
 * OK on a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", instrumentedPackages = "com.cyvenor.tv.channel.setting")
public class SettingActivityTest {

    @Test
    public void theRowsAreReachedAndOpenYouthModeAndAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);

        TvAppJumper.gotoSettingsPage(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        Remote remote = Remote.start(intent);
        try {
            // The page's scroll view has the focus; DOWN reaches the first row, youth mode (without the
            // app's start config there is no system play settings row), and OK opens it.
            assertTrue(remote.waitFor(() -> remote.focused() != null, 5000));
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.channel_setup_youth_mode_ssl, remote.focused().getId());
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(remote.waitFor(() -> remote.top() instanceof YouthModeActivity, 5000));
            remote.press(KeyEvent.KEYCODE_BACK);
            assertTrue(remote.waitFor(() -> remote.top() instanceof SettingActivity, 5000));
            // Down to the last row, about.
            for (int i = 0; i < 8 && remote.focused().getId() != R.id.channel_setup_about_sll; i++) {
                remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(remote.waitFor(() -> remote.top() instanceof AboutActivity, 5000));
        } finally {
            remote.close();
        }
    }
}
