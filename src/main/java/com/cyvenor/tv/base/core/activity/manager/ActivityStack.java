/*
 * Keeps a process-wide record of live activities in push order, plus the most recently resumed
 * one. Both are held in static fields behind a single instance. Index 0 counts as the root, push
 * appends at the end, and remove deletes the last matching entry.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Static, so every caller of getInstance shares the same list; entries stay until remove or
     * finishAll deletes them.
     */
    private static final List<Activity> activities = new LinkedList<Activity>();
    private static Activity currentActivity;

    public static ActivityStack getInstance() {
        return instance;
    }

    private ActivityStack() {

    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {
        if(currentActivity != null){
            return currentActivity;
        }

        return null;
    }

    /**
     * 检查是否为栈底Activity
     * @return 堆栈为空或为栈底时返回 true
     */
    public boolean isRoot(Activity activity) {
        // An empty list also counts as root, so an activity already removed from the stack still
        // reports itself as root.
        if(activities.size() <= 0 || activities.get(0) == activity){
            return true;
        }
        return false;
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        currentActivity = null;
        // Walks from the top down, finishing a hosting parent before the child, and removes each
        // entry before finishing it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (null != activity ) {
                if(activity.getParent() != null ) {
                    activity.getParent().finish();
                }
                activities.remove(i);
                activity.finish();
            }
        }

    }


    /**
     * 结束某页面实例
     */
    public void finishInstancesOf(Class<? extends Activity> clazz) {
        if (clazz == null) {
            return;
        }
        for (Activity a : activities) {
            if (clazz.isInstance(a)) {
                a.finish();
            }
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void push(Activity activity) {
        if(activity == null){
            return;
        }
        activities.add(activity);
    }

    /**
     * 设置当前Activity
     */
    public void setCurrentActivity(Activity activity) {
        // Null is ignored, so the previous current activity stays set.
        if (activity == null) {
            return;
        }
        currentActivity = activity;
    }

    /**
     * 从堆栈中移除指定的activity
     */
    public void remove(Activity activity) {
        if(activity == null){
            return;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) == activity) {
                activities.remove(i);
                break;
            }
        }
        // The current activity is cleared only when the list becomes empty and it was the one
        // removed; otherwise it keeps its value until the next resume replaces it.
        if (activities.size() == 0 && getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
