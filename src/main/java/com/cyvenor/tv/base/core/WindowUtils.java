/*
 * Switches an activity's window into or out of full-screen layout by setting or clearing two
 * window flags. Null or finishing activities are ignored.
 */
package com.cyvenor.tv.base.core;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {

    public static void setFullScreen(Activity activity, boolean isShow) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A false isShow sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. A true isShow clears both
        // again.
        if (!isShow) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


}
