/*
 * Switches youth mode on by feeding a server config element with youthSwitch 1, then asks
 * YouthModeManager to show its tip over a Robolectric activity. It checks the tip's text, both
 * buttons and a second call. Resetting ShadowDialog before the second call means only a newly
 * shown dialog could be found. The finally block writes an empty value under the same key, so the
 * switch does not stay on for the tests that follow.
 */
package com.cyvenor.tv.sdk.usercenter.youth.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.SingleConfigElement;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.activity.YouthModeActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.usercenter.R;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * With youth mode switched on by the server, the home's youth mode tip shows once a day, and its
 * setting button opens the youth mode page.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthModeTipDialogTest {

    @Test
    public void theTipShowsOnceADayAndOpensTheYouthModePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        setYouthConfig("{\"youthSwitch\":1}");
        try {
            YouthModeManager.getInstance().showYouthModeTipDialog(home);
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            // The text is compared with the string resource rather than a literal, so it follows
            // whatever the resource holds.
            assertEquals(app.getString(R.string.user_youth_mode_dialog_tip),
                    ((TextView) tip.findViewById(R.id.dialog_youth_mode_tip_text)).getText().toString());

            tip.findViewById(R.id.dialog_youth_mode_tip_setting).performClick();
            // getNextStartedActivity takes the intent the click started off Robolectric's record;
            // its component must be the youth mode page.
            assertEquals(YouthModeActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            tip.findViewById(R.id.dialog_youth_mode_tip_know).performClick();
            // The know button closes the tip.
            assertFalse(tip.isShowing());

            // Clears the latest dialog, so a null below means no new dialog was shown, rather than
            // finding the old one.
            ShadowDialog.reset();
            YouthModeManager.getInstance().showYouthModeTipDialog(home);
            // A second call on the same day, through the same manager, shows nothing.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            setYouthConfig("");
        }
    }

    private static void setYouthConfig(String json) {
        SingleConfigElement element = new SingleConfigElement();
        element.setConfigKey("ott_apk_youth_model_config");
        element.setConfigValue(json);
        // Writes into ServerSideConfigs.getData(), which stays across calls, which is why the test
        // resets the element in finally; false is passed as given.
        ServerSideConfigs.getData().initSingleConfigElement(element, false);
    }
}
