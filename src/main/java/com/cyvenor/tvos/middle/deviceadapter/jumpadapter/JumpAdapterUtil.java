/*
 * Shared helpers that turn intent dispatch into a boolean result: a null intent, or any exception
 * from the context, gives false, with the exception logged instead of thrown.
 */
package com.cyvenor.tvos.middle.deviceadapter.jumpadapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <p>跳转页适配辅助类<br>
 */
public class JumpAdapterUtil {

    private static final String TAG = "JumpAdapterUtil";

    public static boolean startByIntent(Context context, Intent intent) {
        if (null != intent) {
            Log.i(TAG, "startByIntent:" + intent.toString());
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.toString());
            }
        }
        return false;
    }

    public static boolean sendBrocast(Context context, Intent intent) {
        if (null != intent) {
            Log.i(TAG, "sendBrocast:" + intent.toString());
            try {
                // True means only that sendBroadcast accepted the intent, not that any receiver
                // exists, whereas startActivity throws when no activity matches.
                context.sendBroadcast(intent);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.toString());
            }
        }
        return false;
    }

}
