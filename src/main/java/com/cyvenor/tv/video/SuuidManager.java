package com.cyvenor.tv.video;

import java.util.UUID;

/**
 * The id of the current play session (suuid) that the player's reports share; each new play gets
 * a new one.
 */
public class SuuidManager {
    private static final SuuidManager instance = new SuuidManager();
    private String suuid;

    public static SuuidManager getInstance() {
        return instance;
    }

    public synchronized String getSuuid() {
        if (suuid == null) {
            refreshSuuid();
        }
        return suuid;
    }

    public synchronized void refreshSuuid() {
        suuid = UUID.randomUUID().toString();
    }
}
