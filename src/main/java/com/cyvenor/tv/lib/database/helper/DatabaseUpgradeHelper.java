/*
 * upgradeTable reads the table's column names through readColumns, then either creates the missing
 * table or, in one transaction, renames the old table, creates the new one from the entity's
 * ORMLite metadata, copies the shared columns and drops the old copy. Any failure is logged and
 * rethrown as a RuntimeException; endTransaction then runs without the success mark, so SQLite
 * rolls the steps back.
 */
package com.cyvenor.tv.lib.database.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings an entity's table to the entity's current fields when the database version rises.
 */
public class DatabaseUpgradeHelper {

    private static final String TAG = "DatabaseUpgradeHelper";

    /**
     * ADD: the table gets the entity's new columns and keeps its rows.
     */
    public enum UpgradeType {
        ADD
    }

    /**
     * Rebuilds the table from the entity and copies the rows back in the columns both have; a
     * table that does not exist yet is just created.
     */
    public static void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<?> clazz,
                                    UpgradeType type) {
        // A null argument or any type other than ADD returns without doing anything.
        if (db == null || connectionSource == null || clazz == null || type != UpgradeType.ADD) {
            return;
        }
        try {
            TableInfo<?, ?> tableInfo = new TableInfo<>(connectionSource, null, clazz);
            String table = tableInfo.getTableName();
            List<String> oldColumns = readColumns(db, table);
            if (oldColumns.isEmpty()) {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
                return;
            }
            List<String> common = new ArrayList<>();
            for (FieldType fieldType : tableInfo.getFieldTypes()) {
                // Foreign collections have no column of their own. A column only the entity has is
                // left to its default, and one only the old table has is not copied.
                if (!fieldType.isForeignCollection() && oldColumns.contains(fieldType.getColumnName())) {
                    common.add("`" + fieldType.getColumnName() + "`");
                }
            }
            // For a table named video the rows pass through video_old; the rename needs that name
            // to be free.
            String oldTable = table + "_old";
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE `" + table + "` RENAME TO `" + oldTable + "`");
                TableUtils.createTable(connectionSource, clazz);
                if (!common.isEmpty()) {
                    String columns = TextUtils.join(",", common);
                    // The same list on both sides pairs the values by column name, e.g.
                    // `id`,`title` are read from the old table into the same two columns.
                    db.execSQL("INSERT INTO `" + table + "` (" + columns + ") SELECT " + columns
                            + " FROM `" + oldTable + "`");
                }
                db.execSQL("DROP TABLE `" + oldTable + "`");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "upgradeTable " + clazz.getName(), e);
            throw new RuntimeException("upgradeTable " + clazz.getName(), e);
        }
    }

    private static List<String> readColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
