package com.cyvenor.tv.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.launcher.LauncherActivity;
import com.cyvenor.tv.sdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plug-in page of the started app (route app/ott/pluginNavigate): the named plug-in is not
 * installed, so the page downloads it from the address of the server's plug-in list (plugin/getList,
 * asked at the start), its provider named, and installs it; the stub's file is no APK, so the install
 * fails and the page says so, and its OK closes the page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.sdk.plugin.download")
public class PluginNavigateActivityTest extends StartedApp {

    @Test
    public void thePluginPageDownloadsTheNamedPluginAndReportsTheFailedInstall() throws Exception {
        String enter = "mgtvapp://app/ott/pluginNavigate?pluginName=ottSn&jumpClass=com.cyvenor.ottsn.MainActivity";
        PluginNavigateActivity page = open("mgtvapp://app/ott/pluginNavigate?pluginName=ottSn&jumpInfo=" + Uri.encode(enter),
                PluginNavigateActivity.class);
        String failed = page.getString(R.string.sdk_plugin_error_tips);
        assertTrue(remote.waitFor(() -> remote.texts().contains(failed), 20000));
        TextView progress = remote.focusedWindow().findViewById(R.id.sdk_plugin_down_progress_tv);
        TextView tips = remote.focusedWindow().findViewById(R.id.sdk_plugin_down_progress_tips_tv);
        assertEquals("100%", progress.getText().toString());
        assertEquals(page.getString(R.string.sdk_plugin_download_tips, "体育赛事"), tips.getText().toString());
        assertEquals(R.id.sdk_plugin_sure_tv, remote.focused().getId());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 5000));
    }
}
