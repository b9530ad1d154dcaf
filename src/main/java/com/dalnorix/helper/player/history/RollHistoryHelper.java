/*
 * Keeps a map from channel id to its record, stored whole through ProviderCacheManager under one
 * key. Callers load the map once, keep it, and pass it to each call: addHistory changes a record
 * in that map and writes the whole map back, and getLatestHistory picks the record with the
 * greatest addPlayTime.
 */
package com.dalnorix.helper.player.history;

import android.text.TextUtils;

import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The live and carousel play history, one record a channel ("channelId", "categoryId", an
 * activity's "cameraId", "addPlayTime"), kept under "live_play_history" as the full-screen live
 * player keeps it.
 */
public class RollHistoryHelper {
    private static final String KEY = "live_play_history";

    @SuppressWarnings("unchecked")
    public static HashMap<String, XulDataNode> loadHistory() {
        Map<String, XulDataNode> map = ProviderCacheManager.loadPersistentMapFromLocal(KEY);
        // Anything else stored, null included, starts an empty history, and the next addHistory
        // writes that over the store.
        return map instanceof HashMap ? (HashMap<String, XulDataNode>) map : new HashMap<String, XulDataNode>();
    }

    public static void addHistory(HashMap<String, XulDataNode> history, String channelId, String categoryId) {
        addHistory(history, channelId, categoryId, null);
    }

    /** Records (or renews) the channel's record and stores the whole history. */
    public static void addHistory(HashMap<String, XulDataNode> history, String channelId, String categoryId, String cameraId) {
        // A null map or an empty channel id records and stores nothing.
        if (history == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Keyed by channel id alone, so replaying a channel from another category renews the same
        // record and changes its categoryId.
        XulDataNode node = history.get(channelId);
        if (node == null) {
            node = XulDataNode.obtainDataNode("record");
            history.put(channelId, node);
        }
        setValue(node, "channelId", channelId);
        setValue(node, "categoryId", categoryId);
        // A null camera keeps the camera of an earlier play of that channel.
        if (cameraId != null) {
            setValue(node, "cameraId", cameraId);
        }
        setValue(node, "addPlayTime", String.valueOf(SystemTimeManager.getCurrentServerTime()));
        ProviderCacheManager.persistentMapInLocal(KEY, history);
    }

    /** The record played last, or null for an empty history. */
    public static XulDataNode getLatestHistory(HashMap<String, XulDataNode> history) {
        XulDataNode latest = null;
        long latestTime = Long.MIN_VALUE;
        if (history != null) {
            for (XulDataNode node : history.values()) {
                long time = XulUtils.tryParseLong(node.getChildNodeValue("addPlayTime"));
                // The first record seen is always taken; after that only a strictly later time
                // replaces it, so on equal times the first in the map's iteration order wins.
                if (latest == null || time > latestTime) {
                    latest = node;
                    latestTime = time;
                }
            }
        }
        return latest;
    }

    private static void setValue(XulDataNode node, String key, String value) {
        // Reuses an existing child so a renewed record keeps one node per key.
        XulDataNode child = node.getChildNode(key);
        if (child == null) {
            child = node.appendChild(key);
        }
        child.setValue(value);
    }
}
