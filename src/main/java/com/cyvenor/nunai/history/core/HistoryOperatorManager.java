/*
 * Public entry point for the play-history module. init stores the application context and app id
 * in static fields, and getInstance returns a lazily created singleton that forwards insert,
 * delete and update to a HistoryOperationImpl. Each forwarded call first checks that both init
 * values are present and throws HistoryException if not. That exception and any other are caught
 * and printed in the same method, so callers never see an error. The stored app id is also read by
 * HistoryOperationImpl and HistoryUtils to key and tag rows.
 */
package com.cyvenor.nunai.history.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.nunai.history.core.bean.HistoryItem2;
import com.cyvenor.nunai.history.core.operation.HistoryOperation;
import com.cyvenor.nunai.history.exception.HistoryException;

/**
 * 播放历史对外管理类
 */
public class HistoryOperatorManager implements HistoryOperation {

    /**
     * 日志标识
     */
    private static final String TAG = "HistoryOperatorManager";

    /**
     * 应用的上下文对象
     */
    private static Context sContext;

    /**
     * 注册的应用的id
     */
    static String sCpId;

    /**
     * 历史操作管理类单例
     */
    private static volatile HistoryOperatorManager sInstance;

    /**
     * 具体的操作类
     */
    private HistoryOperation mHistoryOperatorImpl;

    static {
        Log.i(TAG, "Sdk-Combine-History.aar compiled at 2019-07-25_13:15:47,versionName:1.0.4");
    }

    private HistoryOperatorManager() {
        // The impl keeps sContext as it stands at this moment; a later init does not reach an
        // instance that already exists.
        mHistoryOperatorImpl = new HistoryOperationImpl(sContext);
    }

    /**
     * 获取{@link HistoryOperatorManager}实例对象
     *
     * @return HistoryOperatorManager's instance
     */
    public static HistoryOperation getInstance() {
        // Double-checked locking: the volatile sInstance lets later calls skip the lock, and the
        // second check inside the lock stops two racing threads from each building an instance.
        if (sInstance == null) {
            synchronized (HistoryOperatorManager.class) {
                if (sInstance == null) {
                    sInstance = new HistoryOperatorManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 初始化appId
     *
     * @param appId 注册的appId
     */
    public static void init(Context context, String appId) {
        // The application context is stored instead of the passed one, so the static field does
        // not hold on to a shorter-lived context such as an activity.
        sContext = context.getApplicationContext();
        sCpId = appId;
    }

    /**
     * 添加播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void insert(HistoryItem2 info) {
        try {
            // Throws before the impl is reached when init was skipped; the catch below swallows
            // it.
            assertInitialParamsIsNull();
            mHistoryOperatorImpl.insert(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用为删除播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void delete(HistoryItem2 info) {
        try {
            assertInitialParamsIsNull();
            mHistoryOperatorImpl.delete(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用为更新播放记录
     *
     * @param info 历史相关实体bean
     */
    @Override
    public void update(HistoryItem2 info) {
        try {
            assertInitialParamsIsNull();
            mHistoryOperatorImpl.update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证初始化参数是否为空
     */
    private void assertInitialParamsIsNull() {
        // Both values come from init; an empty appId string fails the same way as null.
        if (sContext == null) {
            throw new HistoryException("context params is null");
        }
        if (TextUtils.isEmpty(sCpId)) {
            throw new HistoryException("appId params is empty");
        }
    }

    /***** 以下两个方法只作为操作管理类方法入参使用，请勿手动调用避免错误 *******/

    /**
     * 获取appId
     *
     * @return 注册的appId
     */
    public static String getAppId() {
        // Returns null until init has run. HistoryOperationImpl uses it in every selection, and
        // HistoryUtils writes it as the uniCpId value.
        return sCpId;
    }

    /**
     * 获取上下文
     *
     * @return 当前应用的上下文对象
     */
    public static Context getContext() {
        // Builder.jumpUri reads this to look up package details; it is null before init.
        return sContext;
    }
}
