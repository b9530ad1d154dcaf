package com.dalnorix.helper;

import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

import java.util.HashMap;

/**
 * The player configuration start-up fetches (player type mpType, whether the user may change it,
 * ...): held for this run, and a user's choice kept on the device, which wins over the server's.
 */
public class GlobalPlayerConfig {
    private static final HashMap<String, String> config = new HashMap<String, String>();

    /** Takes the server's values (the node's attributes). */
    public static synchronized void cachePlayerConfig(XulDataNode data) {
        config.clear();
        for (String key : data.getAttributes().keySet()) {
            config.put(key, data.getAttributeValue(key));
        }
    }

    public static synchronized void restPlayerConfig() {
        config.clear();
    }

    public static synchronized void cacheKey(String key, String value) {
        config.put(key, value);
    }

    public static void persistentKey(String key, String value) {
        ProviderCacheManager.putLocalPersistentString("player_config_" + key, value);
    }

    public static synchronized int getPlayerConfig(String key, int defValue) {
        String saved = ProviderCacheManager.getLocalPersistentString("player_config_" + key);
        String value = saved != null && saved.length() > 0 ? saved : config.get(key);
        return XulUtils.tryParseInt(value, defValue);
    }

    /** Whether the settings page may change the player (allowSetPlayer "1"). */
    public static synchronized boolean isAllowSetPlayer() {
        return "1".equals(config.get("allowSetPlayer"));
    }
}
