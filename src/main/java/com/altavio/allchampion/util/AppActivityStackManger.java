/*
 * Singleton stack of the app's live base activities, newest first, kept in step with the user
 * title manager. Pushing an activity registers it there, and both finish-by-class methods
 * unregister what they remove. getTopActivity supplies the context that other utilities use to
 * read preferences and start screens.
 */
package com.altavio.allchampion.util;

import android.app.Activity;
import android.util.Log;

import com.altavio.allchampion.frame.MyBaseActivity;

import java.util.LinkedList;

public class AppActivityStackManger {


    private static AppActivityStackManger activityStackManger = new AppActivityStackManger();
    private LinkedList<MyBaseActivity> activities = new LinkedList<>();

    public static AppActivityStackManger getInstance() {
        return activityStackManger;
    }

    private AppActivityStackManger() {
    }

    public void pushActivity(MyBaseActivity activity) {
        Log.e("AppActivityStackManger", "pushActivity      " + activity.getClass().getName());
        // push inserts at the head, so index 0 and peek() always give the most recently pushed
        // activity.
        activities.push(activity);
        UserTitleRefresherManger.getInstance().register(activity);
    }

    public void finishThisActivity(MyBaseActivity activity) {
        Log.e("AppActivityStackManger", "finishThisActivity      " + activity.getClass().getName());
        for (int i = 0 ;i<activities.size() ;i++){
            // The scan starts at the newest entry, so only the latest instance of that class is
            // removed, and it is not finished here.
            if (activities.get(i).getClass() == activity.getClass()){
                MyBaseActivity activity1 = activities.remove(i);
                UserTitleRefresherManger.getInstance().unRegister(activity1);
                break;
            }
        }
    }

    /**
     * Removes, unregisters and finishes every instance of the given class, not just the newest.
     */
    public void finishActivity(Class activity) {
        for (int i = 0 ;i<activities.size() ;i++){
            if (activities.get(i).getClass() == activity){
                MyBaseActivity activity1 = activities.remove(i);
                // stay on the same index, the next element has moved into it
                i--;
                UserTitleRefresherManger.getInstance().unRegister(activity1);
                activity1.finish();
            }
        }
    }


    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.peek();
    }


    public void closeAllActvity() {
        while (!activities.isEmpty()) {
            // Removing from the head finishes activities from newest to oldest.
            Activity activity = activities.remove(0);
            activity.finish();
        }
    }

    public static void clearAllActivity() {
        getInstance().closeAllActvity();
    }
}
