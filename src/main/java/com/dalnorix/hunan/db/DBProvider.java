/*
 * Creates and opens the app's SQLite database and runs queries, inserts, updates and deletes on
 * it. Each call picks its table from the first path segment of the content URI it is given. The
 * helper opens the database on first use, and onCreate builds every table in TABLES from its
 * column map when the database file does not yet exist.
 */
package com.dalnorix.hunan.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Map;

/**
 * The app's database: one table for each DataBaseColumns (the server's messages, the user info); a
 * table is named by its content URI's path.
 */
public class DBProvider {
    private static final String DB_NAME = "hunan.db";
    private static final int DB_VERSION = 1;
    /**
     * SQLiteOpenHelper runs onCreate only when the database file is new, so a table added here
     * appears only on a fresh database while DB_VERSION stays 1.
     */
    private static final DataBaseColumns[] TABLES = {new ServerMessageColumns(), new UserInfoColums()};

    private final SQLiteOpenHelper helper;

    public DBProvider(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (DataBaseColumns table : TABLES) {
                    // Joins each column as "name type" with ", " between, giving e.g. "CREATE
                    // TABLE t (a text, b integer)".
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getTableName() + " (");
                    String sep = "";
                    for (Map.Entry<String, String> column : table.getTableMap().entrySet()) {
                        sql.append(sep).append(column.getKey()).append(' ').append(column.getValue());
                        sep = ", ";
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite's insert returns -1 on failure, which becomes null; otherwise the new row id is
        // appended, e.g. .../server_message/12.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }
}
