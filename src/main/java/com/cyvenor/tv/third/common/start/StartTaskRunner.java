package com.cyvenor.tv.third.common.start;

import android.app.Activity;
import android.view.View;

import com.cyvenor.tv.task.StartTask;

/**
 * Runs a start task once the activity's window is laid out, so the platform's first frame is not
 * held up by it.
 */
public class StartTaskRunner {

    public static void runTask(final StartTask task, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}
