package com.cyvenor.tv.jumper.vod;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the vod module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("vod/player", "com.cyvenor.tv.vod.activity.VodDynamicActivity");
        return names;
    }
}
