/*
 * Dispatches a schema link and reads the intent Robolectric recorded as started. Its component
 * must be the feedback S1 page, and its PAGE_JUMP_PARAMS extra must parse into JumpParams2
 * carrying the link's fpid and fpn.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A jump link of a page (an operator's slot, a message): its route opens the page the route table
 * names, with the link's source parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaJumpDispatcherTest {

    @Test
    public void linkOpensItsRoutesPageWithItsParams() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The jumper is configured before the first dispatch, as ErrorDialogHelperTest also does
        // before opening a page.
        JumperConfig.configure(0, true);

        SchemaJumpDispatcher.dispatch("mgtvapp://ottfeedback/feedback_s1?fpid=home&fpn=mine", "", "1");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cyvenor.tv.ott.feedback.activity.OttFeedbackS1Activity",
                intent.getComponent().getClassName());
        // The parameters travel as one JSON string, so fastjson parses them back; home and mine
        // come from the link's query.
        JumpParams2 params = JSON.parseObject(intent.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS), JumpParams2.class);
        assertEquals("home", params.getFpid());
        assertEquals("mine", params.getFpn());
    }
}
