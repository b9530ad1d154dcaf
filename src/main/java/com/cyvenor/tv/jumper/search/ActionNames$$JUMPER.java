package com.cyvenor.tv.jumper.search;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the search module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("search/ott/searchInput", "com.cyvenor.tv.search.SearchMainActivity");
        names.put("search/ott/searchVoice", "com.cyvenor.tv.search.voicesearch.SearchVoiceActivity");
        return names;
    }
}
