/*
 * Opens videolike.db at schema version 1 and registers VideoLikeModel as its only table. The DAO
 * uses its connection source for clears and queries. One shared instance is built lazily from the
 * application context.
 */
package com.cyvenor.tv.sdk.like.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.lib.database.helper.DatabaseUpgradeHelper;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频点赞数据库
 */
public class VideoLikeDatabase extends BaseDatabaseHelper {
    private static VideoLikeDatabase instance;

    private VideoLikeDatabase(final Context context) {
        super(context, "videolike.db", 1);
    }

    public static VideoLikeDatabase getInstance() {
        if (instance == null) {
            instance = DatabaseHolder.INSTANCE;
        }
        return instance;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        // Only a database below version 1 has the like table upgraded with the ADD type. onCreate
        // runs on every upgrade either way.
        if (oldVersion < 1) {
            DatabaseUpgradeHelper.upgradeTable(sqLiteDatabase, connectionSource, VideoLikeModel.class, DatabaseUpgradeHelper.UpgradeType.ADD);
        }
        onCreate(sqLiteDatabase, connectionSource);
    }

    @Override
    protected List<Class> getTableClasses() {
        List<Class> listClass = new ArrayList<Class>();
        listClass.add(VideoLikeModel.class);
        return listClass;
    }

    @Override
    public ConnectionSource getConnectionSource() {
        // The generic source and the Android-specific one are the same object, the
        // connectionSource held by the base helper.
        return this.getAndroidConnectionSource();
    }

    public AndroidConnectionSource getAndroidConnectionSource() {
        return connectionSource;
    }


    /**
     * Built on first getInstance, so AppContext.getContext() must already return a context at that
     * point.
     */
    private static class DatabaseHolder {
        // 构造函数为私有,不允许外界直接创建对象，保证只有一个实例存在。
        private static final VideoLikeDatabase INSTANCE = new VideoLikeDatabase(AppContext.getContext());
    }

}
