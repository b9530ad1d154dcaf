/*
 * Maps a media quality code to its display name using a table parsed once from the persisted node
 * media_quality_map. Input is lowercased before lookup; a code not in the table comes back
 * lowercased, and null or empty input comes back unchanged.
 */
package com.dalnorix.helper;

import android.text.TextUtils;

import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.xul.XulDataNode;

import java.util.HashMap;

/**
 * 片源清晰度转换类
 */
public class MediaQualityHelper {
    /**
     * The table and its source node are shared static state; a non-null dataNode means loading has
     * already happened.
     */
    private static HashMap<String, String> qualityMaps = new HashMap<String, String>();

    private static XulDataNode dataNode;

    public static String getQualityName(String quality) {
        prepareData();
        if (!TextUtils.isEmpty(quality)) {
            // Keys are stored exactly as written in the source, so only lowercase keys can ever
            // match.
            quality = quality.toLowerCase();
            if (qualityMaps.containsKey(quality)) {
                quality = qualityMaps.get(quality);
            }
        }
        return quality;
    }

    public static void prepareData() {
        // If loading returns null, dataNode stays null and the next call tries again.
        if(dataNode == null) {
            qualityMaps.clear();
            dataNode = ProviderCacheManager.loadPersistentXulDataNode("media_quality_map");
            if(dataNode != null) {
                // 格式为 key=value,key=value
                String valueStr = dataNode.getValue();
                if (!TextUtils.isEmpty(valueStr)) {
                    // For example, "hd=HD,sd=SD" yields hd→HD and sd→SD.
                    String[] qualities = valueStr.split(",");
                    if (qualities != null && qualities.length > 0) {
                        for (int i = 0; i < qualities.length; i++) {
                            String qualityPair = qualities[i];
                            try {
                                // An entry without "=" makes indexOf return -1; substring then
                                // throws and the entry is skipped. Values keep any later "=", so
                                // "a=b=c" maps a to "b=c".
                                String key = qualityPair.substring(0, qualityPair.indexOf("="));
                                String value = qualityPair.substring(qualityPair.indexOf("=") + 1);
                                qualityMaps.put(key, value);
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            }
        }
    }

}
