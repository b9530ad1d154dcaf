package com.cyvenor.tv.jumper.playhistory;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the playhistory module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("playhistory/ott/playhistory", "com.cyvenor.tv.history.PlayHistoryActivity");
        return names;
    }
}
