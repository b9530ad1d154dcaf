/*
 * Sends an error of type 1 for a config address through the route helper, then builds
 * ErrorPageActivity from the intent that was started. It checks the sub-message and the activity
 * opened by the feedback button. Robolectric records started activities instead of launching them,
 * so each intent is read with getNextStartedActivity.
 */
package com.cyvenor.tv.errorpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.network.check.NetworkCheckActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ErrorPageJumpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A failed request opens the error page (route app/errorPage) with the error's code; its second
 * button opens the network check for the failed address.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageActivityTest {

    @Test
    public void showsTheErrorCodeAndOpensTheNetworkCheck() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The jumper is configured before gotoErrorPage is called.
        JumperConfig.configure(0, true);
        ErrorObject error = new ErrorObject();
        error.setErrorType(1);
        error.setRequestUrl("http://127.0.0.1/config/sysConfig");
        ErrorPageJumpParams params = new ErrorPageJumpParams();
        // The error travels as a JSON string inside the params, as fastjson writes the bean.
        params.setErrorObject(JSON.toJSONString(error));

        TvAppJumper.gotoErrorPage(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ErrorPageActivity page = Robolectric.buildActivity(ErrorPageActivity.class, intent).setup().get();
        TextView code = page.findViewById(R.id.activity_error_page_sub_message);
        // The expected text is the app_error_code template formatted with "2010205", so the check
        // follows the resource's wording and not a copied sentence.
        assertEquals(String.format(app.getString(R.string.app_error_code), "2010205"), code.getText().toString());

        page.findViewById(R.id.activity_error_page_feedback_button).performClick();
        Intent check = shadowOf(app).getNextStartedActivity();
        // Only the started class is checked, not the extras that carry the failed address.
        assertEquals(NetworkCheckActivity.class.getName(), check.getComponent().getClassName());
    }
}
