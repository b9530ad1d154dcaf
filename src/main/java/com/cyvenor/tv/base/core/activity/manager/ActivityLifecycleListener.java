/*
 * Callback contract through which an activity reports each lifecycle step, passing itself and, on
 * creation, its saved-state bundle.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleListener {
    public void onStart(Activity activity);

    public void onCreate(Activity activity, Bundle savedInstanceState);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);
}
