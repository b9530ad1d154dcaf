/*
 * Persists game appointments in a private SharedPreferences file, one entry per game, with the
 * game id as key and the GameAppointInfo serialized as JSON by fastjson. One lazily created
 * instance is shared. Every call reopens the preferences through the application context, so there
 * is no in-memory copy to keep in sync. updateGames reconciles stored appointments with freshly
 * fetched game data and reports whether anything changed, so callers know whether to reschedule.
 */
package com.cyvenor.tv.channel.sports.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.loft.channel.data.bean.GameAppointInfo;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppointCache {

    private static AppointCache instance;

    private final String prefsName = "channel_sports_game";

    private AppointCache() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppointCache getInstance() {
        if (instance == null) {
            instance = new AppointCache();
        }

        return instance;
    }

    /**
     * For each incoming game that already has an appointment, rewrites the entry when its open
     * time or title no longer matches, and commits all edits in one apply. Returns true only when
     * at least one entry was rewritten. Returns false for null or empty input, or when nothing is
     * stored. Example: a stored 20:00 game that now starts at 20:30 is replaced, and true is
     * returned.
     */
    public boolean updateGames(List<SportGameBean> data) {
        if (data == null || data.size() == 0) {
            return false;
        }
        List<GameAppointInfo> gameAppointInfoList = getAllAppoints();
        if (gameAppointInfoList == null || gameAppointInfoList.size() == 0) {
            return false;
        }
        boolean isNeedUpdate = false;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (SportGameBean info : data) {
            if (info == null) {
                continue;
            }

            String gameId = String.valueOf(info.getSportGameId());
            GameAppointInfo appointInfo = getAppoint(gameId);
            if (appointInfo == null) {
                continue;
            }

            long updateTime = TimeUtils2.parseTime(info.getStartTime(), "yyyy-MM-dd HH:mm:ss");

            if (!(updateTime == appointInfo.getOpenTime() &&
                    SportGameHelper.equalsSafe(appointInfo.getTitle(), info.getTitle()))) {
                editor.putString(gameId, JSON.toJSONString(SportGameHelper.toAppointInfo(info)));
                isNeedUpdate = true;
            }
        }

        if (isNeedUpdate) {
            editor.apply();
        }

        return isNeedUpdate;
    }

    public List<GameAppointInfo> getAllAppoints() {
        // Entries that fail to parse are skipped after their stack trace is printed, so the list
        // can be shorter than the stored map.
        Map<String, String> map = (Map<String, String>)getPreferences().getAll();
        if (map == null) {
            return null;
        }
        List<GameAppointInfo> appointInfoList = new ArrayList<>();
        for (String key : map.keySet()) {
            try {
                appointInfoList.add(JSON.parseObject(map.get(key), GameAppointInfo.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appointInfoList;
    }

    public void saveAppoint(GameAppointInfo info) {
        getPreferences()
                .edit()
                .putString(info.getId(), JSON.toJSONString(info))
                .apply();
    }

    public void removeAppoint(String id) {
        getPreferences()
                .edit()
                .remove(id)
                .apply();
    }

    public GameAppointInfo getAppoint(String id) {
        GameAppointInfo result = null;
        SharedPreferences prefs = getPreferences();
        // Returns null when the id is absent, its value is empty, or parsing throws.
        String content = prefs.getString(id, null);

        try {
            if (!StringUtils2.isEmpty(content)) {
                result = JSON.parseObject(content, GameAppointInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private SharedPreferences getPreferences() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
