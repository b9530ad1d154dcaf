package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.MgLabJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lab page (route channel/mgLab, from the player's settings): switching the player row to
 * the system player falls back from H.265 to H.264 and locks the coding row.
 */
@RunWith(RobolectricTestRunner.class)
public class MgLabActivityTest {

    @Test
    public void theSystemPlayerFallsBackToH264AndLocksTheCodingRow() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        SettingConfigManager settings = SettingConfigManager.getInstance();
        int coding = settings.getVideoCoding();
        try {
            settings.putVideoCoding2Setting(2);

            TvAppJumper.jumpMgLab(new MgLabJumpParams(false));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MgLabActivity.class.getName(), intent.getComponent().getClassName());
            MgLabActivity page = Robolectric.buildActivity(MgLabActivity.class, intent).setup().get();

            page.findViewById(R.id.setting_item_player).requestFocus();
            // The row starts on the system player (the server's default); left goes to the app's own
            // player, which unlocks H.265, and left again back to the system player.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            assertTrue(page.findViewById(R.id.setting_item_coding).isFocusable());
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

            assertEquals(1, settings.getVideoCoding());
            assertFalse(page.findViewById(R.id.setting_item_coding).isFocusable());
        } finally {
            settings.putVideoCoding2Setting(coding);
        }
    }
}
