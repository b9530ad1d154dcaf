/*
 * Reads and updates key/value configuration rows through a ContentResolver at
 * ConfigColums.CONTENT_URI, using SqliteWrapper. update accepts only keys that valueVerification
 * knows and normalizes their values before writing. The lookups return a single value, or maps
 * built from "key" and "value" columns. The add and remove methods return 0 or null without
 * touching the store. Every method does nothing and returns null (or 0) when context is null.
 */
package com.dalnorix.hunan.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.db.ConfigColums;
import com.dalnorix.hunan.db.SqliteWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConfigDao implements IConfigDao {

    private static final String TAG = ConfigDao.class.getSimpleName();

    public static final String LOG_OUTPUT = "log_output";

    /**
     * Static default values, one per known key; this class itself never reads them.
     */
    public static final Map<String, String> defaultConfig = new HashMap<String, String>();

    static {
        // Evaluated once at class load, so the default follows AppFuncCfg.FUNCTION_OPEN_LOGGER as
        // it was at that moment.
        defaultConfig.put(LOG_OUTPUT, AppFuncCfg.FUNCTION_OPEN_LOGGER?"on":"off");
    }

    /**
     * Builds a row with the "key" and "value" columns that update writes.
     */
    private static ContentValues createPictureContentValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    /**
     * Acts as a whitelist and normalizer: only LOG_OUTPUT yields a value, which is exactly "on" or
     * "off". The comparison is case-sensitive, so "ON" or null becomes "off". Any other key, or an
     * empty one, yields null.
     */
    private String valueVerification(String key, String value) {
        String res = null;
        if (!TextUtils.isEmpty(key)) {
            if (LOG_OUTPUT.equals(key)) {
                res = "on".equals(value)?"on":"off";
            }
        }
        return res;
    }

    @Override
    public void update(Context context, String key, String value) {
        if (null != context) {
            String val = valueVerification(key, value);
            // A null result means the key is not supported, so nothing is written.
            if (TextUtils.isEmpty(val)) {
                Logger.d(TAG, "update failed key:" + key + ",value:" + value);
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            // Only rows whose key already exists are changed; this never inserts a new row.
            SqliteWrapper.update(context, resolver, ConfigColums.CONTENT_URI,
                    createPictureContentValues(key, val), "key=?", new String[]{key});
        }
    }

    @Override
    public String findConfig(Context context, String key) {
        String res = null;
        if (null != context) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = SqliteWrapper.query(context, resolver, ConfigColums.CONTENT_URI, null,
                    "key=?", new String[]{key}, null);
            // A null or empty cursor makes the result null. The cursor is closed on both branches.
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // If several rows share the key, only the first row's value is returned.
                    res = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            } else {
                Logger.d(TAG, "没有找到相应数据！");
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return res;
    }

    @Override
    public Map<String, String> findConfig(Context context, int id) {
        Map<String, String> res = null;
        if (null != context) {
            res = new HashMap<String, String>();
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = SqliteWrapper.query(context, resolver, ConfigColums.CONTENT_URI, null,
                    "_id=?", new String[]{id + ""}, null);
            if (null != cursor && cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits every row, the
                // first one included.
                while (cursor.moveToNext()) {
                    res.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return res;
    }

    @Override
    public Map<String, String> findAll(Context context) {
        Map<String, String> res = null;
        if (null != context) {
            ContentResolver resolver = context.getContentResolver();
            res = new HashMap<String, String>();
            // No selection, so every row is read. If keys repeat, the later rows overwrite the
            // earlier ones in the map.
            Cursor cursor = SqliteWrapper.query(context, resolver, ConfigColums.CONTENT_URI, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    res.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return res;
    }

    @Override
    public int addConfig(Context context, String key, String value) {
        return 0;
    }

    @Override
    public String removeConfig(Context context, String key) {
        return null;
    }

    @Override
    public int removeConfig(Context context, int id) {
        return 0;
    }

    @Override
    public void removeAll(Context context) {

    }

}
