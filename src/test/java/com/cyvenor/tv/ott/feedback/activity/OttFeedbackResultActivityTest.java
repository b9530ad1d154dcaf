/*
 * Checks the feedback result page: the jumper opens it with params carrying an entry number, the
 * page shows that number, and its back button finishes it.
 */
package com.cyvenor.tv.ott.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackJumperUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feedback result page (route ottfeedback/feedback_result, opened by the submit page) shows the
 * entry number it was handed and closes from its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class OttFeedbackResultActivityTest {

    @Test
    public void showsTheEntryNumberAndClosesOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The jumper is configured before any route is opened.
        JumperConfig.configure(0, true);
        JumpParams2 params = new JumpParams2();
        // The data of the params is the entry number the page is expected to show.
        params.setData("FB-2041");

        // The page is started from the application, so its intent is taken from the application's
        // shadow.
        OttFeedbackJumperUtil.gotoOttFeedbackResultPage(params, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OttFeedbackResultActivity.class.getName(), intent.getComponent().getClassName());

        // The page is built from the started intent, so it reads the params the jumper put into
        // it.
        OttFeedbackResultActivity page = Robolectric.buildActivity(OttFeedbackResultActivity.class, intent).setup().get();
        assertEquals("FB-2041", ((TextView) page.findViewById(R.id.ott_feedback_result_code_stv)).getText().toString());
        // The back button finishes the page itself instead of waiting for a key event.
        page.findViewById(R.id.ott_feedback_result_back_stv).performClick();
        assertTrue(page.isFinishing());
    }
}
