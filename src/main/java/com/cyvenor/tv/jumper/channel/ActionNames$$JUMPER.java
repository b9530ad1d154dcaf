/*
 * Lists the channel module's routes, each mapped to an activity class name, in a new map built on
 * each call.
 */
package com.cyvenor.tv.jumper.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the channel module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        // Maps to the same LauncherActivity class as app/launcher in the app module's table, so
        // both routes open the launcher.
        names.put("channel/home", "com.cyvenor.tv.launcher.LauncherActivity");
        names.put("channel/detail", "com.cyvenor.tv.channel.activity.ChannelActivity");
        names.put("channel/sports", "com.cyvenor.tv.channel.sports.ScheduleTopicActivity");
        names.put("channel/youthMode", "com.cyvenor.tv.channel.activity.YouthModeActivity");
        names.put("channel/vipmsg", "com.cyvenor.tv.channel.activity.VipMessageActivity");
        // A key put twice in this map would keep only its last class name, so each route string
        // here must stay unique.
        names.put("channel/about", "com.cyvenor.tv.channel.activity.AboutActivity");
        names.put("channel/setting", "com.cyvenor.tv.channel.activity.SettingActivity");
        names.put("channel/mgLab", "com.cyvenor.tv.channel.activity.MgLabActivity");
        return names;
    }
}
