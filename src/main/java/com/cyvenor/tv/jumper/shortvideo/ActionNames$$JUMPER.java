package com.cyvenor.tv.jumper.shortvideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the shortvideo module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("shortvideo/ott/shortVideoContent", "com.cyvenor.tv.shortvideo.activity.ShortVideoContentActivity");
        return names;
    }
}
