package com.cyvenor.tv.jumper.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the live module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("live/carousel/player/full", "com.cyvenor.tv.live.activity.LiveFullModeActivity");
        return names;
    }
}
