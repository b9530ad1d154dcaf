/*
 * Lists the instantvideo module's routes, each a route string mapped to the activity class name it
 * opens.
 */
package com.cyvenor.tv.jumper.instantvideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the instantvideo module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    /**
     * Returns a new map on every call, so changing one result leaves the next call's four entries
     * as they are.
     */
    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("instantvideo/instantVideo", "com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity");
        names.put("instantvideo/upDetail", "com.cyvenor.tv.ott.instantvideo.ui.activity.UPDetailActivity");
        names.put("instantvideo/attention", "com.cyvenor.tv.ott.instantvideo.ui.activity.AttentionListActivity");
        names.put("instantvideo/videoLike", "com.cyvenor.tv.ott.instantvideo.ui.activity.VideoLikeListActivity");
        return names;
    }
}
