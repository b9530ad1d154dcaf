package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the RePlugin host library (not served), under the name its callers use: the
 * host's callbacks of a plug-in activity start; a is called once the activity was started.
 */
public class h {
    public h(Context context) {
    }

    public void a(Context context, Intent stubIntent, Intent targetIntent) {
    }
}
