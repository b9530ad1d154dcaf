/*
 * Opens the About page through the app's own jump rather than a hand-made intent, and checks that
 * the version text matches the server-side version name. It then sends a five-key D-pad sequence,
 * which must leave the debug setting off and the page open.
 */
package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The About page (route channel/about, from Settings) shows the app's version; a key code other
 * than the secret one leaves debug mode off.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndAWrongCodeLeavesDebugModeOff() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        // Debug mode is forced off first, so the final assertion shows that the key sequence did
        // not turn it on, rather than reflecting a value left by an earlier run.
        SettingConfigManager.getInstance().setDebugMode(false);

        TvAppJumper.gotoAboutPage(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        TextView version = page.findViewById(R.id.channel_about_version_stv);
        String name = ServerSideConfigs.getAppVerName();
        // A null version name is expected to show as empty text, so the expected value maps null
        // to the empty string.
        assertEquals(name == null ? "" : name, version.getText().toString());
        int[] code = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER};
        for (int key : code) {
            // Each key goes through the activity's dispatchKeyEvent as a key-down only, with no
            // matching key-up.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertFalse(SettingConfigManager.getInstance().isDebugMode());
        assertFalse(page.isFinishing());
    }
}
