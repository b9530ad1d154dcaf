package com.cyvenor.tv.jumper.hotfix;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the hotfix module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("hotfix/hotfixIntro", "com.cyvenor.tv.hotfix.activity.HotfixIntroActivity");
        return names;
    }
}
