/*
 * Each activity owns one tracker, but the stack, the started counter and the three listeners are
 * static and shared by all of them. The counter rises in onActivityStarted and falls in
 * onActivityStopped, so it counts activities between start and stop across the app. Creation
 * parses the intent's jump-parameter JSON into the per-instance jumpParams and pushes onto the
 * stack. Resume marks the current activity, and destroy removes it. getJumpParams later turns that
 * stored JSON into a typed object.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;

public final class ActivityTracker {
    private volatile static int startedCount = 0;
    protected String jumpParams;

    private static final ActivityStack stack = ActivityStack.getInstance();
    private static OnActivityRecordListener activityRecordListener;
    private static OnActivityStopListener stopListener;
    private static OnActivityStartListener startListener;

    public static Activity getCurrentActivity() {
        return stack.getCurrentActivity();
    }

    public static int getStartedCount() {
        return startedCount;
    }

    /**
     * 结束某页面实例
     */
    public static void finishInstancesOf(Class<? extends Activity> clazz) {
        stack.finishInstancesOf(clazz);
    }

	/**
	 * 检查是否为栈底Activity
	 * @return 堆栈为空或为栈底时返回 true
	 */
	public boolean isRoot(Activity activity) {
        return stack.isRoot(activity);
    }

    public static void finishAll() {
        stack.finishAll();
    }

    public void onActivityCreated(Activity activity) {
        parseJumpParams(activity.getIntent());
        stack.push(activity);
    }

    public void notifyActivityRecord(Activity activity) {
        if(activityRecordListener != null ){
            // Reports the simple class name, or an empty string for a null activity, together with
            // the count as it stands before the coming start.
            String className = (activity != null && activity.getClass() != null)?activity.getClass().getSimpleName():"";
            activityRecordListener.onRecord(startedCount,className);
        }
    }

    public void onActivityStarted(Activity activity) {
        if(startListener != null) {
            // Listeners see the count before the increment; the first activity to start reports 0,
            // and the count then becomes 1.
            startListener.onStarted(startedCount);
        }
        startedCount ++ ;
    }

    public static void setActivityRecordListener(OnActivityRecordListener l) {
        ActivityTracker.activityRecordListener = l;
    }

    public static void setStopListener(OnActivityStopListener l) {
        ActivityTracker.stopListener = l;
    }

    public static void setStartListener(OnActivityStartListener l) {
        ActivityTracker.startListener = l;
    }

    public void onActivityResumed(Activity activity) {
        stack.setCurrentActivity(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        // The decrement comes before the notification, so when the last started activity stops,
        // the listener receives 0.
        startedCount -- ;
        if(stopListener!=null) {
            stopListener.onStopped(startedCount);
        }

    }

    protected void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    public String parseJumpParams(Intent intent) {
        // On a null intent, the previously parsed jumpParams are kept and an empty string is
        // returned.
        if (intent == null) {
            Logger.e("CommonLogic", "initJumpParams intent is null");
            return "";
        }
        // Null when the intent carries no extra under this key.
        jumpParams = intent.getStringExtra(JumpParams2.PAGE_JUMP_PARAMS);
        Logger.d("CommonLogic", " initJumpParams json" + jumpParams);
        return jumpParams;
    }

    protected <T> T getJumpParams(Class<T> cls) {
        T t = null;
        try {
            // Parse errors are printed and yield null instead of propagating.
            t = JSON.parseObject(jumpParams, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public interface OnActivityRecordListener {
        void onRecord(int count,String current);
    }
    public interface OnActivityStopListener {
        void onStopped(int count);
    }
    public interface OnActivityStartListener {
        void onStarted(int count);
    }

}
