/*
 * A single shared instance that keeps DownloadRecord2 objects as fastjson strings in a private
 * SharedPreferences file, with one key per record id. Writes go through apply(), so they return
 * before the disk write finishes.
 */
package com.cyvenor.tv.sdk.plugin.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;

class DownloadRecordStore {

    private static final DownloadRecordStore instance = new DownloadRecordStore();
    private final String prefsName = "download_record";

    private DownloadRecordStore() {

    }

    static DownloadRecordStore getInstance() {
        return instance;
    }

    void save(DownloadRecord2 record) {
        String value = JSON.toJSONString(record);
        getPreferences().edit().putString(record.getRecordId(), value).apply();
    }

    void remove2(String recordId) {
        getPreferences().edit().remove(recordId).apply();
    }

    /**
     * Removes any existing entry and then saves the new one, each through its own editor. It
     * always returns true.
     */
    boolean replace(DownloadRecord2 record) {
        if (hasRecord(record.getRecordId())) {
            remove2(record.getRecordId());
        }
        save(record);
        return true;
    }

    /**
     * Returns null when no record is stored under the id, and otherwise a new object parsed from
     * JSON.
     */
    DownloadRecord2 loadRecord(String recordId) {
        String value = getPreferences().getString(recordId, null);
        if (value == null) {
            return null;
        }
        return JSON.parseObject(value, DownloadRecord2.class);
    }

    boolean hasRecord(String recordId) {
        return getPreferences().contains(recordId);
    }

    private SharedPreferences getPreferences() {
        // The preferences are looked up through AppContext on every call instead of being cached.
        return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

}
