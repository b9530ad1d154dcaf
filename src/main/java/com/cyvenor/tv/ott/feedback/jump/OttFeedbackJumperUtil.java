/*
 * Builds the feedback page routes from one prefix and opens the S2 and result pages through
 * ClassRouter with the given params and context.
 */
package com.cyvenor.tv.ott.feedback.jump;

import android.content.Context;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;

/**
 * 反馈各页的跳转
 */
public class OttFeedbackJumperUtil {
    public static final String PAGE_OTT_FEEDBACK_PRE = "ottfeedback";
    /**
     * Each route is the prefix plus a page part; for example, S2 becomes
     * "ottfeedback/feedback_s2".
     */
    public static final String PAGE_OTT_FEEDBACK_S1 = PAGE_OTT_FEEDBACK_PRE + "/feedback_s1";
    public static final String PAGE_OTT_FEEDBACK_S2 = PAGE_OTT_FEEDBACK_PRE + "/feedback_s2";
    public static final String PAGE_OTT_FEEDBACK_RESULT = PAGE_OTT_FEEDBACK_PRE + "/feedback_result";

    public static void gotoOttFeedbackS2Page(OttFeedbackS2JumpParams params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_FEEDBACK_S2, params, context);
    }

    public static void gotoOttFeedbackResultPage(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_FEEDBACK_RESULT, params, context);
    }
}
