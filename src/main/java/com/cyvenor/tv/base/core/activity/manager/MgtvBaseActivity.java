/*
 * Activity that forwards each lifecycle callback, after the framework's own handling, to a static
 * ActivityLifecycleListener. When no listener is set, each callback does nothing extra.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.app.Activity;
import android.os.Bundle;

public class MgtvBaseActivity extends Activity {

    /**
     * Static, so a single listener receives events from every instance, each identified by the
     * activity passed in.
     */
    private static ActivityLifecycleListener lifecycleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleListener != null) lifecycleListener.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (lifecycleListener != null) lifecycleListener.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleListener != null) lifecycleListener.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleListener != null) lifecycleListener.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleListener != null) lifecycleListener.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) lifecycleListener.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) lifecycleListener.onDestroy(this);
    }
}
