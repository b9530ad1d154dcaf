package com.cyvenor.tv.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
 * The youth mode page (route channel/youthMode) shows that youth mode is off and offers to set it
 * up.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthModeActivityTest {

    @Test
    public void showsTheModeOffAndOffersToSetItUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);

        TvAppJumper.gotoYouthModePage(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YouthModeActivity.class.getName(), intent.getComponent().getClassName());
        YouthModeActivity page = Robolectric.buildActivity(YouthModeActivity.class, intent).setup().get();

        TextView status = page.findViewById(R.id.activity_youth_mode_status);
        assertEquals(app.getString(R.string.channel_youth_mode_setting_none), status.getText().toString());
        TextView button = page.findViewById(R.id.activity_youth_mode_setting_btn);
        assertEquals(app.getString(R.string.channel_youth_mode_dialog_setting), button.getText().toString());
    }
}
