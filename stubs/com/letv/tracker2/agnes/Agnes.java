/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes;

import android.content.Context;

import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.HwType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Agnes {
    public static class Config {
        private boolean logEnabled;

        public void enableLog() {
            logEnabled = true;
        }
    }

    private static final Agnes INSTANCE = new Agnes();
    private final Config config = new Config();
    private final Map<String, App> apps = new HashMap<>();
    private final List<Object> reports = new ArrayList<>();
    private Context context;

    public static Agnes getInstance() {
        return INSTANCE;
    }

    public static Agnes getInstance(HwType hwType, Area area) {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Config getConfig() {
        return config;
    }

    public synchronized App getApp(String name) {
        App app = apps.get(name);
        if (app == null) {
            app = new App(name);
            apps.put(name, app);
        }
        return app;
    }

    public synchronized void report(Event event) {
        reports.add(event);
    }

    public synchronized void report(VideoPlay play) {
        reports.add(play);
    }
}
