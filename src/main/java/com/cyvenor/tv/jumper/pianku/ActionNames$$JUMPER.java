package com.cyvenor.tv.jumper.pianku;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the pianku module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("pianku/ott/pianku", "com.cyvenor.tv.pianku.PiankuActivity");
        names.put("pianku/ott/rank", "com.cyvenor.tv.pianku.RankActivity");
        return names;
    }
}
