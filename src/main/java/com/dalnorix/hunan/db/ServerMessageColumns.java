/*
 * Describes the server_message table for DBProvider: its name, its content URI and the column map
 * that DBProvider turns into CREATE TABLE.
 */
package com.dalnorix.hunan.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The table of the server's messages that the message box keeps. */
public class ServerMessageColumns extends DataBaseColumns {

    public static final String TABLE_NAME = "server_message";

    /**
     * Filled by getTableMap; as a HashMap, its iteration order, and so the column order of the
     * created table, does not follow the order of the puts.
     */
    public static final Map<String, String> TABLE_CREATER_MAP = new HashMap<String, String>();
    public static final Uri CONTENT_URI = Uri.parse("content://com.rallerel.market.hunan.database/" + TABLE_NAME);

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getTableMap() {
        // Later calls put the same keys again, so the map never grows past these eight columns.
        TABLE_CREATER_MAP.put("_id", "integer primary key autoincrement");
        TABLE_CREATER_MAP.put("id", "text");
        TABLE_CREATER_MAP.put("type", "text");
        TABLE_CREATER_MAP.put("title", "text");
        TABLE_CREATER_MAP.put("content", "text");
        TABLE_CREATER_MAP.put("readFlag", "integer");
        TABLE_CREATER_MAP.put("date", "text");
        TABLE_CREATER_MAP.put("params", "text");
        return TABLE_CREATER_MAP;
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }
}
