/*
 * Static helpers that answer questions about this app and other installed packages through
 * PackageManager and ActivityManager. They cover version data, foreground state, installed and
 * launchable packages, the home screen, and running processes and services. The package name,
 * version code and version name are kept in static fields after the first lookup, so later calls
 * skip the system query; the fields are shared by every caller with no locking. Methods without a
 * Context parameter get one from ContextProvider.getApplicationContext(). Most failures are
 * caught, printed and turned into false, null or -1.
 */
package com.cyvenor.tv.ad.library.baseutil.device;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;

import java.util.List;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Flavor names. isNunaiFlavor matches FLAVOR_NUNAI as a substring, so every NUNAI_ prefixed
     * name below also counts as a Nunai flavor.
     */
    private static final String SPLIT = "_";
    private static final String FLAVOR_DBSN1 = "DBSN1";
    private static final String FLAVOR_DBSN = "DBSN";
    private static final String FLAVOR_SHARP = "SHARP";
    private static final String FLAVOR_NUNAI = "NUNAI";
    private static final String FLAVOR_NUNAI_JMGO = "NUNAI_JMGO";
    private static final String FLAVOR_JMGO = "JMGO";
    private static final String FLAVOR_NUNAI_IMGO = "NUNAI_IMGO";
    private static final String FLAVOR_NUNAI_MGTV = "NUNAI_MGTV";
    private static final String FLAVOR_NUNAI_JMAO = "NUNAI_JMAO";
    private static final String FLAVOR_NUNAI_XIANKE = "NUNAI_XIANKE";
    private static final String FLAVOR_NUNAI_CNC = "NUNAI_CNC";
    private static final String FLAVOR_NUNAI_FZ = "NUNAI_FZ";
    private static final String FLAVOR_NUNAI_DZ = "NUNAI_DZ";
    private static final String FLAVOR_NUNAI_GMSY = "NUNAI_GMSY";
    private static final String FLAVOR_NUNAI_HKC = "NUNAI_HKC";
    private static final String FLAVOR_NUNAI_HAOWEN = "NUNAI_HAOWEN";
    private static final String FLAVOR_PBS = "PBS";
    private static final String FLAVOR_HAOWEN = "HAOWEN";
    // APP包名
    private static String sPackageName;
    // APP名称
    private static String sAppName;
    // APP label
    private static String sAppLabel;
    // 版本号
    private static Integer sVersionCode;
    // 版本名
    private static String sVersionName;
    private static String sSimpleVerName;

    /**
     * 获取App安装包名
     *
     * @return App安装包名
     */
    public static String getPackageName(Context context) {
        // Once a name is cached it is returned and the context is ignored. With a null context and
        // nothing cached, the field stays unset and that unset value is returned.
        if (!StringUtils.equalsNull(sPackageName)) {
            return sPackageName;
        }
        if (context != null) {
            sPackageName = context.getPackageName();
        }
        return sPackageName;
    }

    /**
     * Returns the installed versionCode of the calling app, or -1 if the lookup fails.
     */
    public static int getVersionCode(Context context) {
        // A null Integer means no lookup has happened yet. The -1 written on failure is cached as
        // well, so a failed lookup is never retried.
        if (null != sVersionCode) {
            return sVersionCode;
        }
        try {
            // A null context throws a NullPointerException inside the try; the generic catch turns
            // it into -1.
            PackageInfo packageInfo = context.
                    getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersionCode = Integer.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            sVersionCode = Integer.valueOf(-1);
            e.printStackTrace();
        } catch (Exception e) {
            sVersionCode = Integer.valueOf(-1);
            e.printStackTrace();
        }
        return sVersionCode;
    }

    /**
     * 获取App安装版本号
     *
     * @param useCache 是否已经获取过保存，不再查询
     * @return App安装版本号
     */
    public static String getVersionName(Context context, boolean useCache) {
        // If a name is already cached, it is returned whatever useCache says.
        if (!StringUtils.equalsNull(sVersionName)) {
            return sVersionName;
        }

        // With useCache true but nothing cached, the one-argument overload runs the same
        // PackageManager query. So both paths hit the system until a name is stored.
        if (useCache) {
            return getVersionName(context);
        }

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Only a successful lookup fills the cache. After a failure the field stays unset and
            // the next call queries again.
            sVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sVersionName;
    }

    /**
     * 获取App安装版本号
     *
     * @return App安装版本号
     */
    public static String getVersionName(Context context) {
        if (!StringUtils.equalsNull(sVersionName)) {
            return sVersionName;
        }

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            sVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sVersionName;
    }

    /**
     * Nunai渠道判断
     *
     * @param flavor 渠道名
     * @return true 属于Nunai渠道
     */
    public static final boolean isNunaiFlavor(String flavor) {
        if (StringUtils.equalsNull(flavor)) {
            return false;
        }
        // Upper-casing makes the match ignore case. For example "nunai_jmgo" becomes "NUNAI_JMGO",
        // which contains "NUNAI", so the result is true; "jmgo" gives false.
        return flavor.toUpperCase().contains(FLAVOR_NUNAI);
    }

    /**
     * 用来判断该应用程序是否已在后台运行
     */
    public static boolean isApplicationBroughtToBackground(String packageNme) {
        ActivityManager am = (ActivityManager) ContextProvider.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list falls through to false, so the app is then reported as in the
        // foreground.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // True only when the top activity of the newest task belongs to a different package
            // than the one passed in.
            if (!topActivity.getPackageName().equals(packageNme)) {
                // 应用在后台运行
                return true;
            }
        }
        // 应用在前台运行
        return false;
    }

    /*
     * 判断程序是否运行在前台
     * */
    @SuppressWarnings("deprecation")
    public static boolean isRunningForeground(Context context) {
        String topActivity;
        if (context == null) {
            return false;
        }

        try {
            ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // An empty task list makes get(0) throw; the catch below turns that into false.
            topActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName();

            // Foreground means the top activity of the newest task belongs to this context's own
            // package.
            if (!TextUtils.isEmpty(topActivity)
                    && topActivity.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the lookup fails, so callers must check the result before using it.
     */
    public static PackageInfo getPackageInfo(Context c) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = c.getPackageManager().
                    getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 检查App是否存在
     *
     * @param pkName pk包名
     * @return 存在与否
     */
    public static boolean isAppExists(String pkName) {
        PackageManager packageManager = ContextProvider.getApplicationContext().getPackageManager();
        try {
            // GET_ACTIVITIES only widens what is loaded; here the call is used just to see whether
            // the package resolves. Only NameNotFoundException is caught, so other failures reach
            // the caller.
            packageManager.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动APP
     *
     * @param pkName pk包名
     * @return 启动与否
     */
    public static boolean launcherApp(String pkName) {
        try {
            // isAppExists can throw for reasons other than a missing package. The outer catch
            // turns those, and any failure to start the activity, into false.
            if (isAppExists(pkName)) {
                Context context = ContextProvider.getApplicationContext();
                // Uses the package's declared launch entry rather than a named activity.
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(pkName);
                context.startActivity(launchIntent);
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 当前应用是否为默认桌面
     *
     * @return 是否
     */
    public static boolean isDefaultLauncher() {
        try {
            Context context = ContextProvider.getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            // 查看默认launcher
            ResolveInfo resolveInfo =
                    context.getPackageManager().resolveActivity(intent, 0);
            // Every link of the chain is null-checked before the package names are compared.
            if (null != resolveInfo
                    && null != resolveInfo.activityInfo
                    && context.getPackageName()
                    .equals(resolveInfo.activityInfo.packageName)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * get APP name,such as 芒果TV for TV
     *
     * @param pkName pkg name
     * @return pkname wrong return null
     */
    public static String getAppNameByPkg(String pkName) {
        if (StringUtils.equalsNull(pkName)) {
            return null;
        }
        Context context = ContextProvider.getApplicationContext();
        ApplicationInfo applicationInfo;
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            // Blank names return null before any lookup. An unknown package or any other failure
            // is caught and also returns null.
            applicationInfo = packageManager.getPackageInfo
                    (pkName, 0).applicationInfo;
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the pid of the first running process whose name matches exactly. It returns -1 for a
     * blank name, a missing ActivityManager, a null process list or no match.
     */
    public static int getPidByProcessName(Context context, String processName) {
        if (StringUtils.isBlank(processName)) {
            return -1;
        }
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos =
                activityManager.getRunningAppProcesses();
        if (null != appProcessInfos) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.equals(processName)) {
                    return appProcessInfo.pid;
                }
            }
        }
        return -1;
    }

    public static boolean isMainProcess(Context context) {
        if (null == context) {
            return false;
        }
        // The main process is the one named after the package. A -1 from the lookup never equals
        // this process's own pid, so failure reads as false.
        return getPidByProcessName(context, getPackageName(context)) == android.os.Process.myPid();
    }

    /**
     * 判断Service是否运行或存在
     *
     * @param serviceName Service的类全路径名
     * @return true-运行或存在,false-不存在
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        if (null == context || StringUtils.equalsNull(serviceName)) {
            return false;
        }
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 50 running services are examined, so a running service beyond that
            // count is not found.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
                    .getRunningServices(50)) {
                // Matches on the fully qualified class name alone, without checking which package
                // owns the service.
                if (serviceName.equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same exact process-name match as getPidByProcessName, but it returns a boolean. If the
     * process list is null, the loop throws and the catch leaves the result false.
     */
    public static boolean isRunningTaskExist(Context context, String processName) {
        if (null == context || StringUtils.equalsNull(processName)) {
            return false;
        }
        boolean isExist = false;
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager
                    .getRunningAppProcesses()) {
                if (processInfo.processName.equals(processName)) {
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }
}
