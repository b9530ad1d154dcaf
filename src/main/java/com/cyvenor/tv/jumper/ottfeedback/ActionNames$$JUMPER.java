package com.cyvenor.tv.jumper.ottfeedback;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the ottfeedback module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("ottfeedback/feedback_s1", "com.cyvenor.tv.ott.feedback.activity.OttFeedbackS1Activity");
        names.put("ottfeedback/feedback_s2", "com.cyvenor.tv.ott.feedback.activity.OttFeedbackS2Activity");
        names.put("ottfeedback/feedback_result", "com.cyvenor.tv.ott.feedback.activity.OttFeedbackResultActivity");
        return names;
    }
}
