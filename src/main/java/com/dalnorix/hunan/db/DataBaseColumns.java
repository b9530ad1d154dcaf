package com.dalnorix.hunan.db;

import android.net.Uri;

import java.util.Map;

/** One table of the app's database: its name, its columns with their SQL types, its content URI. */
public abstract class DataBaseColumns {
    public abstract String getTableName();

    protected abstract Map<String, String> getTableMap();

    public abstract Uri getContentUri();
}
