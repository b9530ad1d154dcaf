package com.cyvenor.tv.jumper.networkcheck;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the network-check module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("networkcheck/networkCheck", "com.cyvenor.tv.network.check.NetworkCheckActivity");
        return names;
    }
}
