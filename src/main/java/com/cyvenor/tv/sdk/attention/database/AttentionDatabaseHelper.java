/*
 * Lazily created singleton SQLite helper for the attention database, built on the application
 * context at schema version 1 with a single entity table. It exposes its Android connection source
 * both through getConnectionSource and directly. AttentionDao uses the direct accessor to clear
 * the table.
 */
package com.cyvenor.tv.sdk.attention.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.lib.database.helper.DatabaseUpgradeHelper;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;

import java.util.ArrayList;
import java.util.List;

public class AttentionDatabaseHelper extends BaseDatabaseHelper {
    private static class SingletonHolder {
        private final static AttentionDatabaseHelper instance = new AttentionDatabaseHelper(AppContext.getContext());
    }

    private AttentionDatabaseHelper(Context context) {
        super(context, "attention.db", 1);
    }

    public static AttentionDatabaseHelper getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    private static AttentionDatabaseHelper instance;

    @Override
    public ConnectionSource getConnectionSource() {
        return getAndroidConnectionSource();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // With version 1, this branch runs only when upgrading from 0; onCreate follows on every
        // upgrade.
        if (oldVersion < 1) {
            DatabaseUpgradeHelper.upgradeTable(db, connectionSource, AttentionModel.class,
                    DatabaseUpgradeHelper.UpgradeType.ADD);
        }
        onCreate(db, connectionSource);
    }

    @Override
    protected List<Class> getTableClasses() {
        List<Class> entityClasses = new ArrayList<>();
        entityClasses.add(AttentionModel.class);
        return entityClasses;
    }

    public AndroidConnectionSource getAndroidConnectionSource() {
        // connectionSource is inherited from BaseDatabaseHelper; this method returns it with its
        // Android type.
        return this.connectionSource;
    }
}
