/*
 * Drives an app-exit screen owned by the com.stv.bootadmanager package. An app asks that package
 * to start the screen, passing its own label, package name, button text and level. The service
 * reports what happened by broadcasting a process number on a fixed action. Receivers match that
 * action with getEventIntentFilter or isEventAction and read the number with getEventCode.
 */
package eui.tv.lap;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import eui.tv.JumpUtils;
import eui.tv.LogUtils;

class LapExitManager
{
    private final String ACTION_SHOW_APP_EXIT_UI = "com.letv.action.START_APP_EXIT_UI";
    private final int LEVEL = 1;
    private final String SERVICE_PKG_NAME = "com.stv.bootadmanager";
    private final String TAG = "LapExitManager";
    private final LogUtils sLogger = LogUtils.getInstance("lap", "LapExitManager");

    public LapExitManager()
    {
        this.sLogger.i("level=" + getLevel());
    }

    public IntentFilter getEventIntentFilter()
    {
        return new IntentFilter("com.letv.action.RECEIVE_APP_EXIT_UI_EVENT");
    }

    /**
     * Returns 0 both for a null intent and for an intent without the processNo extra, so a result
     * of 0 cannot tell those cases apart from a real event numbered 0.
     */
    public int getEventCode(Intent intent)
    {
        if (intent != null) {
            return intent.getIntExtra("processNo", 0);
        }
        return 0;
    }

    public boolean sendEvent(Context context, String targetPackage, int processNo)
    {
        if (context == null) {
            return false;
        }
        // only the ad manager service itself may broadcast exit UI events
        if (!"com.stv.bootadmanager".equals(context.getPackageName())) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra("processNo", processNo);
        intent.setAction("com.letv.action.RECEIVE_APP_EXIT_UI_EVENT");
        // With an empty target the broadcast is not limited to one package, so every receiver
        // registered for the action gets it.
        if (!TextUtils.isEmpty(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        context.sendBroadcast(intent);
        return true;
    }

    public boolean showAppExitUi(Context context, String jumpBtnText)
    {
        if (context == null)
        {
            this.sLogger.e("context is null.");
            return false;
        }
        // The label is loaded from the app's own application info; an empty label or package name
        // stops the request before any intent is built.
        String appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        String packageName = context.getPackageName();
        if ((TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(packageName)))
        {
            this.sLogger.e("app name or package name is null.");
            return false;
        }
        return showAppExitUi(context, appName, packageName, jumpBtnText);
    }

    private boolean showAppExitUi(Context context, String appName, String packageName, String jumpBtnText)
    {
        if ((context == null) || (TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(packageName)))
        {
            this.sLogger.e("context or app name or package name is null.");
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra("appName", appName);
        intent.putExtra("pkgName", packageName);
        intent.putExtra("jumpBtnText", jumpBtnText);
        intent.putExtra("sdkLevel", getLevel());
        intent.setAction("com.letv.action.START_APP_EXIT_UI");
        // Naming the package ties the start request to the service's package, and the result is
        // whatever JumpUtils.startActivitySafely returns.
        intent.setPackage("com.stv.bootadmanager");
        return JumpUtils.startActivitySafely(context, intent);
    }

    public boolean isEventAction(String action)
    {
        return "com.letv.action.RECEIVE_APP_EXIT_UI_EVENT".equals(action);
    }

    public int getLevel()
    {
        return 1;
    }
}
