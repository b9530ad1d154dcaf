/*
 * Stores DownloadRecord objects as JSON strings in a private SharedPreferences file, keyed by
 * record id, through one shared instance. Writes use apply, so they reach disk asynchronously,
 * while later reads in the same process see the new value at once.
 */
package com.cyvenor.tv.upgrade.download2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.upgrade.model.DownloadRecord;

class DownloadRecordStore {
    private static final DownloadRecordStore instance = new DownloadRecordStore();

    private final String prefsName = "download_record";

    private DownloadRecordStore() {
    }

    static DownloadRecordStore getInstance() {
        return instance;
    }

    void save(DownloadRecord record) {
        getPrefs().edit()
                .putString(record.getId(), JSON.toJSONString(record))
                .apply();
    }

    void remove3(String id) {
        getPrefs().edit().remove(id).apply();
    }

    /**
     * Removes and then saves in two separate edits; the put in save alone would also replace an
     * existing key. The result is always true.
     */
    boolean upsert(DownloadRecord record) {
        if (contains2(record.getId())) {
            remove3(record.getId());
        }

        save(record);
        return true;
    }

    DownloadRecord load(String id) {
        String json = getPrefs().getString(id, null);
        // Returns null when no record is stored under the id.
        return json != null ? JSON.parseObject(json, DownloadRecord.class) : null;
    }

    boolean contains2(String id) {
        return getPrefs().contains(id);
    }

    /**
     * Looks up the preferences from the application context on every call.
     */
    private SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
