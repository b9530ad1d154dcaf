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
        return names;
    }
}
