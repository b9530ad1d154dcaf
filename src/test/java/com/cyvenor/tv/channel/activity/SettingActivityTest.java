package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.Remote;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.NavigateTabItemView;
import com.cyvenor.tv.channel.views.item.ChannelMineOneTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings page (route channel/setting), from the Mine tab's 设置 cell, with the remote: it
 * opens with its first row focused, its rows take the focus in turn, and OK on a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.channel.setting", shadows = Remote.TvResources.class)
public class SettingActivityTest extends StartedApp {

    @Test
    public void itOpensOnItsFirstRowAndTheRowsOpenYouthModeAndAbout() throws Exception {
        // The boot ad has ended (while it shows, it takes OK).
        assertTrue(remote.waitFor(() -> !remote.texts().contains("OK键"), 10000));
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_UP).focused() instanceof NavigateTabItemView, 30000));
        assertTrue(remote.waitFor(() -> "Mine".equals(((TextView) remote.focused()).getText().toString())
                || remote.press(KeyEvent.KEYCODE_DPAD_RIGHT) == null, 10000));
        // Down to the first cell of 更多, 设置.
        assertTrue(remote.waitFor(() -> remote.press(KeyEvent.KEYCODE_DPAD_DOWN).focused() instanceof ChannelMineOneTextView, 10000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof SettingActivity, 5000));
        // The first row, youth mode (the system's play settings row is not shown here), has the
        // focus, not the page's scroll view; OK opens it.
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
    }
}
