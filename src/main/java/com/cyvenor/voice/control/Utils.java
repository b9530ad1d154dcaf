/*
 * Holds static helpers for voice control: a logger that prefixes indicator output with a fixed
 * tag, and a converter from an implicit service intent to an explicit one.
 */
package com.cyvenor.voice.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class Utils {

    public static final String KPI_TAG = "[VOICE_KPI]";

    /**
     * 输出指标统计信息
     */
    public static void kpiLog(String tag, String message) {
        Log.i(tag, KPI_TAG + message);
    }

    public static Intent createExplicitFromImplicitIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo;
        Intent explicitIntent = null;
        try {
            resolveInfo = context.getPackageManager().queryIntentServices(intent, 0);
            // Exactly one matching service is required; none or several make the result null,
            // because the target would be ambiguous.
            if (resolveInfo == null || resolveInfo.size() != 1) {
                Log.e("Util", "resolveInfo:" + resolveInfo);
                return null;
            }

            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the original action, data and extras while pinning the resolved
            // component.
            explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception this returns whatever was built so far, which is null when the
            // failure came before the copy.
            return explicitIntent;
        }
        return explicitIntent;
    }

}
