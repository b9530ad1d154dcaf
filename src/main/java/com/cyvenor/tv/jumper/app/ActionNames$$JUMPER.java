/*
 * Lists the app module's routes, each a route string mapped to the fully qualified name of the
 * activity class it opens.
 */
package com.cyvenor.tv.jumper.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the app module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    /**
     * Builds a new HashMap on every call, so a caller may change the result without affecting
     * later calls.
     */
    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("app/launcher", "com.cyvenor.tv.launcher.LauncherActivity");
        names.put("app/full", "com.cyvenor.tv.h5.video.VideoWebActivity");
        names.put("app/ott/pluginNavigate", "com.cyvenor.tv.plugin.PluginNavigateActivity");
        names.put("app/errorPage", "com.cyvenor.tv.errorpage.ErrorPageActivity");
        names.put("app/appMessage", "com.cyvenor.tv.message.AppMessageActivity");
        return names;
    }
}
