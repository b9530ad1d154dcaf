package com.cyvenor.tv.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PluginNavigateJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plug-in page (route app/ott/pluginNavigate) opens the named plug-in behind the plug-in
 * manager's loading dialog; without a plug-in name it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginNavigateActivityTest {

    @Test
    public void opensTheNamedPluginOrClosesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        PluginNavigateJumpParams params = new PluginNavigateJumpParams();
        params.setPluginName("ottSn");
        params.setJumpInfo("{\"action\":\"main\"}");

        TvAppJumper.openPluginNavigate(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginNavigateActivity.class.getName(), intent.getComponent().getClassName());
        PluginNavigateActivity page = Robolectric.buildActivity(PluginNavigateActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PluginNavigateActivity empty = Robolectric.buildActivity(PluginNavigateActivity.class,
                new Intent(app, PluginNavigateActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
