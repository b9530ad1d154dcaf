package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the RePlugin host library (not served): the host's callbacks of a plug-in activity
 * start; onPrepareStartPitActivity is called as the activity is started.
 */
public class RePluginCallbacks {
    public RePluginCallbacks(Context context) {
    }

    public void onPrepareStartPitActivity(Context context, Intent stubIntent, Intent targetIntent) {
    }
}
