/*
 * Answers questions about the running app and device: package name, version code and name, main
 * version, label, flavor checks, installed packages and process ids. Most getters store their
 * first successful result in a static field and return it afterwards, so later calls ignore their
 * Context argument. setFlavor fills flavorName and flavorTag, which isNunaiBuild and
 * buildFlavorTag read when getVersionNameWithStrategy rewrites the version name. getMainVersion
 * reads the global AppContext and builds on that rewritten name.
 */
package com.cyvenor.tv.base.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.core.model.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用工具类
 * 
 */
public final class AppUtils {
    
	private static String packageName = null;
	/**
	 * Default flavor, kept until setFlavor receives a non-empty value.
	 */
	private static String flavorName = "MGTV";
	private static String flavorTag = null;
	private static Integer versionCode = null;
	private static String versionName = null;
	
	/**
	 * Cached by getMainVersion, which checks it against null only, so an empty result is cached
	 * too.
	 */
	private static String mainVersion = null;
	/**
	 * Stays null when the lookup in getAppLabel fails, so that lookup is retried on the next call.
	 */
	private static String appLabel = null;
	
	public static void setFlavor(String flavor, String tag) {
		// An empty flavor keeps the previous name, but the tag below is always overwritten, even
		// with null; the name is stored upper-cased in the default locale.
		if (!StringUtils2.isEmpty(flavor)) {
			flavorName = flavor.toUpperCase(Locale.getDefault());
	    }
		flavorTag = tag;
	}
	
	
	/**
	 * 获取渠道名。
	 */
	public static String getFlavor() {
		return flavorName == null ? "" : flavorName;
	}
	
	
	/**
	 * 获取应用包名
	 */
	public static String getPackageName(Context context){
		// A cached name is returned without touching context; with nothing cached and a null
		// context the result is null.
		if(!StringUtils2.isEmpty(packageName))
			return packageName;
		if(context != null)
			packageName = context.getPackageName();
		return packageName;
	}

	
	/**
	 * 获取应用版本值 versionCode
	 */
	public static int getVersionCode(Context context) {
		// A failed lookup caches -1, so the package manager is not asked again in this process.
		if(versionCode != null)
			return versionCode;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
			e.printStackTrace();
		} catch (Exception e) {
			versionCode = -1;
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用版本值versionName
	 */
	public static String getVersionName(Context context, boolean isUsingStrategy) {
		// versionName is shared with getVersionNameWithStrategy, so whichever runs first decides
		// what both return later, rewritten or raw.
		if (!StringUtils2.isEmpty(versionName))
			return versionName;
		if (isUsingStrategy) {
			return getVersionNameWithStrategy(context);
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	/**
	 * 获取应用版本值versionName，尼娜形态时按策略号重建
	 */
	public static String getVersionNameWithStrategy(Context context) {
		if (!StringUtils2.isEmpty(versionName)) {
			return versionName;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			// Outside Nunai builds the raw name is cached and returned unchanged.
			if (!isNunaiBuild()) {
				return versionName;
			}
			String strategyNumber  = ChannelUtils.getStrategyNum(context);
			// The rewritten name replaces the cached raw one; an empty strategy number leaves the
			// raw name cached.
			if (!StringUtils2.isEmpty(strategyNumber)) {
			    versionName = buildVersionName(versionName, strategyNumber);
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Splits on literal dots, puts the strategy number in the fourth segment and the flavor tag in
	 * the sixth, then joins with dots. For example, 4.1.0.1.2.X.1 with strategy 77, flavor NUNAI
	 * and tag T gives 4.1.0.77.2.NUNAI_T.1. A name of three segments or fewer comes back as it
	 * was.
	 */
	private static String buildVersionName(String oldVersionName, String strategyNum) {
        Logger.info("AppUtils", "buildVersionNameForNunaiFlavor oldVersionName = " + oldVersionName + ",strategyNum=" + strategyNum);
        String newVersionName = oldVersionName;
        if (StringUtils2.isEmpty(oldVersionName) || StringUtils2.isEmpty(strategyNum)) {
            return newVersionName;
        }
        //第四段替换为策略号，第六段替换为渠道标识
        String[] array = oldVersionName.split("\\.");
        if (array.length > 3) {
            array[3] = strategyNum;
        }
        if (array.length > 5) {
            array[5] = buildFlavorTag();
        }
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            strBuff.append(array[i]);
            if (i != array.length-1) {
                strBuff.append(".");
            }
        }
        newVersionName = strBuff.toString();
        Logger.info("AppUtils", "buildVersionNameForNunaiFlavor newVersionName = " + newVersionName);
        return newVersionName;
    }
	
	/**
	 * Joins flavor, underscore and tag, leaving out an empty part; with no tag the result ends in
	 * the underscore, e.g. NUNAI_.
	 */
	private static String buildFlavorTag() {
	    StringBuilder strBuilder = new StringBuilder();
	    if (!StringUtils2.isEmpty(flavorName)) {
	        strBuilder.append(flavorName).append("_");
	    }
	    if (!StringUtils2.isEmpty(flavorTag)) {
	        strBuilder.append(flavorTag);
	    }
	    return strBuilder.toString();
	}
	
	/**
	 * 解析version name的规则：前3个点之间的字符串为一级版本号。例如应用版本为version 4.1.0.1.2.Sharp.1,那么一级版本号为4.1.0
	 */
	public static String getMainVersion() {
		if (mainVersion != null)
			return mainVersion;
		// Uses the strategy-aware name; the rewrite only touches the fourth and sixth segments, so
		// the first three read here are unchanged.
		String versionName = getVersionNameWithStrategy(AppContext.getContext());
		if(StringUtils2.isEmpty(versionName))
			return "";
		// Finds the first three digit groups that are each followed by a dot, then cuts off the
		// last dot. For 4.1.0.1.2 the match is 4.1.0. and the result is 4.1.0. A name with fewer
		// than three dots, such as 4.1.0, gives an empty string.
		Pattern pattern = Pattern.compile("[0-9]*\\.[0-9]*\\.[0-9]*\\.");
		Matcher matcher = pattern.matcher(versionName);
		if (matcher.find()) {
			String tempVersion = matcher.group();
			mainVersion = tempVersion.substring(0, tempVersion.length() - 1);
		} else {
			mainVersion = "";
		}
		return mainVersion;
	}
	
	/**
	 *  获取应用程序名称
	 */
	public static final String getAppLabel(Context context)
	{
	    if (appLabel != null)
	        return appLabel;
	    
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			int labelRes = -1;
			labelRes = packageInfo.applicationInfo.labelRes;
			// When the label is not a resource, labelRes is zero and getString throws; the catch
			// leaves appLabel null.
			appLabel = context.getResources().getString(labelRes);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return appLabel;
	}
	
	/**
	 * Only the flavor NUNAI, in any letter case, gets the channel from ChannelUtils appended after
	 * NUNAI_; any other value, null included, is returned as is.
	 */
	public static final String toNunaiFlavor(String flavor){
		return "NUNAI".equalsIgnoreCase(flavor) ? "NUNAI_"+ChannelUtils.getChannel(AppContext.getContext()) : flavor; 
	}
	
	public static final boolean isNunaiFlavor(String flavor){
		if(StringUtils2.isEmpty(flavor)){
			return false;
		}
		// Any flavor containing NUNAI matches, so NUNAI_CNC counts too.
		return flavor.toUpperCase(Locale.getDefault()).contains("NUNAI");
	}
	
	/**
     * 判断包是否安装
     */
    public static boolean isPackageInstalled(String packageName)
    {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        try
        {
            // Used only as an existence check; exceptions other than NameNotFoundException reach
            // the caller.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    
    /**
     * 获取进程的名称
     */
    public static String getProcessNameByPid(Context context, int pid)
	{
		// Returns null when no running process has the pid, when the list is null, or on any
		// exception.
		try
		{
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
			if (processList != null)
			{
				for (ActivityManager.RunningAppProcessInfo process : processList)
				{
					if (process.pid == pid)
					{
						return process.processName;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 获取指定进程名的PID
     */
    public static int getPidByProcessName(Context context, String processName)
    {
        // Blank names give -1 before the service is queried; exceptions in this method are not
        // caught.
        if (StringUtils2.isBlank(processName))
        {
            return -1;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList != null)
        {
            for (ActivityManager.RunningAppProcessInfo process : processList)
            {
                if (process.processName.equals(processName))
                {
                    return process.pid;
                }
            }
        }
        return -1;
    }
    
    /**
     * 判断是否在主进程
     * 默认主进程的命名与包名一致。
     * 
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Compares the pid of the process named after the package with the caller's pid; when no
        // such process is found, the -1 cannot equal a real pid, so the result is false.
        return getPidByProcessName(context,getPackageName(context)) == android.os.Process.myPid();
    }
    
    public static List<AppInfo> getInstalledApps(Context context) {
        if (context == null) {
            // A null context falls back to the global one, which throws if AppContext was never
            // set.
            context = AppContext.getContext();
        }
        List<AppInfo> appList = new ArrayList<AppInfo>();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return appList;
            }

            List<PackageInfo> pakInfoList = packageManager.getInstalledPackages(0);
            if (pakInfoList == null || pakInfoList.size() <= 0) {
                return appList;
            }else{
                // 遍历装包信息
                for (int i = 0; i < pakInfoList.size(); i++) {
                    PackageInfo info = pakInfoList.get(i);
                    if (info == null) {
                        continue;
                    }
                    // Entries with an empty package name, or one containing android., are left
                    // out.
                    if (StringUtils2.isEmpty(info.packageName)
                            || info.packageName.contains("com.android.") || info.packageName.contains("android."))
                        continue;

                    // 如果是第三方应用，手动添加到list列表里
                    AppInfo personInfo = new AppInfo();
                    if (info.applicationInfo != null) {
                        CharSequence name = info.applicationInfo.loadLabel(packageManager);
                        if (name != null) {
                            personInfo.name = name.toString();
                        }
                    }
                    personInfo.packet = info.packageName;
                    personInfo.apav = info.versionName;
                    personInfo.versionCode = info.versionCode;
                    appList.add(personInfo);
                }
            }
        } catch (Exception e) {
            // On any exception the apps collected so far are still returned.
            e.printStackTrace();
        }
        Logger.debug("AppUtils", "getInstalledAppList appList" + appList);
        return appList;
    }
    
    /**
     * 判断是否是尼娜产品形态编译
     */
    public static boolean isNunaiBuild() {
        if (StringUtils2.isEmpty(flavorName)) {
            return false;
        }
        // The switch then admits a few more fixed names by exact match; setFlavor stores names
        // upper-cased, so those cases can match.
        if (flavorName.toUpperCase(Locale.getDefault()).contains("NUNAI")) {
            return true;
        }
        switch (flavorName) {
            case "NUNAI":
            case "NUNAI_MGTV":
            case "NUNAI_IMGO":
            case "NUNAI_CNC":
            case "NUNAI_GMSY":
            case "HISI":
            case "FZ_905UD":
            case "FZ_905L":
            case "OS_LITE":
                return true;
        }
        return false;
    }
    
    /**
     * 判断是否是定制渠道的形态
     */
    public static boolean isDbsnFlavor() {
        return "DBSN".equalsIgnoreCase(flavorName) || "DBSN1".equalsIgnoreCase(flavorName);
    }
    
    /**
     * 判断是否是定制渠道的形态
     */
    public static boolean isHaowenFlavor() {
        return "HAOWEN".equalsIgnoreCase(flavorName) || "NUNAI_HAOWEN".equalsIgnoreCase(flavorName);
    }
    
    /**
     * 判断是否是定制渠道的形态
     */
    public static boolean isPbsFlavor() {
        return "PBS".equalsIgnoreCase(flavorName);
    }

    public static boolean isMagicBoxFlavor() {
        return "MAGICBOX".equalsIgnoreCase(flavorName);
    }
    
    /**
     * 判断是否是定制渠道的形态
     */
    public static boolean isSharpFlavor() {
        return "SHARP".equalsIgnoreCase(flavorName);
    }
    
	/**
	 * Finishes every activity tracked by ActivityTracker, then kills its own process, so nothing
	 * after this call runs.
	 */
	public static void exitApp() {
		// Activity管理器关闭所有Activity
	    com.cyvenor.tv.base.core.activity.manager.ActivityTracker.finishAll();
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
