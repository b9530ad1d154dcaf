/*
 * Describes the user_info table and its content URI for the DataBaseColumns base: an autoincrement
 * _id plus name and url text columns. getTableMap refills one shared static map on every call, but
 * the puts reuse the same three keys, so the map always holds three entries.
 */
package com.dalnorix.hunan.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UserInfoColums extends DataBaseColumns {

    public static final String TABLE_NAME = "user_info";
    public static final String USER_NAME = "name";
    public static final String USER_AVATOR = "url";

    public static final Map<String, String> TABLE_CREATER_MAP = new HashMap<String, String>();
    public static final Uri CONTENT_URI = Uri.parse("content://com.rallerel.market.hunan.database/" + TABLE_NAME);

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getTableMap() {
        TABLE_CREATER_MAP.put("_id", "integer primary key autoincrement");
        TABLE_CREATER_MAP.put(USER_NAME, "text");
        TABLE_CREATER_MAP.put(USER_AVATOR, "text");
        return TABLE_CREATER_MAP;
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }
}
