/*
 * Manages the ORMLite-backed "user.db" database at schema version 5 as a single process-wide
 * instance. It lists the role and all-user bean classes as its tables for the base helper. When an
 * older file is opened, it migrates the file step by step so that any older version reaches the
 * current columns.
 */
package com.cyvenor.tv.sdk.usercenter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.bean.AllUserInfoBean;
import com.cyvenor.tv.sdk.usercenter.database.bean.RoleInfoBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDatabase extends BaseDatabaseHelper {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a half-built
     * helper to another thread.
     */
    private static volatile UserDatabase instance;

    private UserDatabase(Context context) {
        // The version 5 passed here is compared with the version stored on disk, and a lower
        // stored version leads to onUpgrade with that old value.
        super(context, "user.db", 5);
    }

    /**
     * Only the first call's context builds the helper. Contexts passed on later calls are ignored.
     */
    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    instance = new UserDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new list on each call, holding the role table bean and the all-user table bean.
     */
    @Override
    protected List<Class> getTableClasses() {
        List<Class> baseClassList = new ArrayList<>();
        baseClassList.add(RoleInfoBean.class);
        baseClassList.add(AllUserInfoBean.class);
        return baseClassList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // each older version falls through to the migrations that follow it
        switch (oldVersion) {
            // Versions 1 and 2 lack the role table, so it is created first. A failure is only
            // printed, and the column steps below still run.
            case 1:
            case 2:
                try {
                    TableUtils.createTable(connectionSource, RoleInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Version 3 adds the youthMode column to the USER table with raw SQL through the
            // UserInfo DAO. For example, upgrading from 3 runs this step and the tryVipInfo step.
            case 3:
                try {
                    getDao(UserInfo.class).executeRaw("ALTER TABLE `USER` ADD COLUMN youthMode STRING;");
                } catch (SQLException ex2) {
                    ex2.printStackTrace();
                }
            // Version 4 needs only the tryVipInfo column. This is the last migration, so the break
            // ends the fall-through here.
            case 4:
                try {
                    getDao(UserInfo.class).executeRaw("ALTER TABLE `USER` ADD COLUMN tryVipInfo STRING;");
                } catch (SQLException ex3) {
                    ex3.printStackTrace();
                }
                break;
            // Version 5 or any other value matches no case, so nothing is migrated.
            default:
        }

    }
}
