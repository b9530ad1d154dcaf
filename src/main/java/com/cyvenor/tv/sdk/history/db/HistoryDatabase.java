/*
 * Opens the play history database file playhistory.db at version 1 as one shared instance and
 * registers PlayHistoryModel as its only table class. getInstance creates it lazily with
 * double-checked locking on the volatile field; close drops the instance, so the next getInstance
 * opens a fresh one.
 */
package com.cyvenor.tv.sdk.history.db;

import android.content.Context;

import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The local play history (table tb_playhistory).
 */
public class HistoryDatabase extends BaseDatabaseHelper {
    private static volatile HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "playhistory.db", 1);
    }

    public static HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                // With a null context and no instance yet, nothing is created and null is
                // returned.
                if (instance == null && context != null) {
                    instance = new HistoryDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected List<Class> getTableClasses() {
        List<Class> list = new ArrayList<>();
        list.add(PlayHistoryModel.class);
        return list;
    }

    @Override
    public void close() {
        super.close();
        synchronized (HistoryDatabase.class) {
            instance = null;
        }
    }
}
