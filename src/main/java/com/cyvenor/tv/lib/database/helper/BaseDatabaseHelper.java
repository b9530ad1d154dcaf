/*
 * Base SQLite open helper built on ORMLite. Subclasses supply the table classes, and each one is
 * created when the database is first created. Daos are fetched from ORMLite once and then cached
 * by class simple name in a synchronized lookup, so concurrent callers get the same instance.
 * onUpgrade here does nothing, so any schema change across versions needs a subclass override.
 */
package com.cyvenor.tv.lib.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Keyed by getSimpleName, so the table classes must have distinct simple names even when they
     * sit in different packages, or they share one cached Dao.
     */
    private Map<String, Dao> daoMap = new HashMap();

    public BaseDatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, (CursorFactory)null, version);
    }

    protected abstract List<Class> getTableClasses();

    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // getTableClasses is called twice, so it must return the same list both times; a null
            // list creates no tables at all.
            if(this.getTableClasses() != null) {
                Iterator iterator = this.getTableClasses().iterator();

                while(iterator.hasNext()) {
                    Class tableClass = (Class)iterator.next();
                    Log.d("", "createTable~: " + tableClass.getSimpleName());
                    // IfNotExists lets this run without error when a table is already present.
                    TableUtils.createTableIfNotExists(connectionSource, tableClass);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown unchecked so the failure propagates out of onCreate and the database open
            // fails, rather than continuing with missing tables.
            throw new RuntimeException(e);
        }

    }

    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if(this.daoMap.containsKey(className)) {
            dao = this.daoMap.get(className);
        }

        if(dao == null) {
            dao = super.getDao(clazz);
            this.daoMap.put(className, dao);
        }

        return dao;
    }

    public void close() {
        // The cached Daos are not removed here, so getDao keeps returning them after close.
        super.close();
        Iterator iterator = this.daoMap.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            Dao dao = this.daoMap.get(key);
        }

    }
}
