/*
 * Tracks a single upgrade run in static state and turns each stage into a report through
 * UpgradeReporter: dialog shown, HTTP request, space check, download, MD5 and CRC checks, and
 * install. initUpgradeInfo must run first, since it sets the type, package and flow id that every
 * later report reuses. onConnInit must precede the request and download reports of each connection
 * attempt. The install outcome spans a restart: onInstallStart saves a JSON record in shared
 * preferences, and onCheckUpgrade on a later run compares it with the running version, reports
 * success or failure, and clears it.
 */
package com.cyvenor.tv.upgrade.report;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.upgrade.model.ReportInstallSaveBean;
import com.cyvenor.tv.upgrade.report.body.UpgradeCrcBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeDlBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeInstBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeMd5Body;
import com.cyvenor.tv.upgrade.report.body.UpgradeRqBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeSpaceBody;

import java.util.UUID;

public class UpgradeEvent {
    /**
     * The key is made per package by filling in the app's package name.
     */
    private static final String KEY_INSTALL_INFO_PRE = "ott_upgrade_install_info_%s";

    private static final String TAG = "UpgradeEvent";

    /**
     * 升级包的版本
     */
    private static String sPkgVer;

    /**
     * 包名
     */
    private static String sPkgName;

    /**
     * 升级包的大小
     */
    private static long sPkgSize;

    /**
     * 流程id
     */
    private static String sUpid;

    /**
     * 次数
     */
    private static int sCount;

    /**
     * 升级类型
     */
    private static String sType;

    /**
     * 升级地址
     */
    private static String sUrl;

    /**
     * 是否断点续传
     */
    private static boolean sIsContinue;

    /**
     * 当前连接开始的时间
     */
    private static long sCurTime;

    /**
     * 是否使用备用url
     */
    private static boolean sIsBackupUrl;

    /**
     * 使用当前 url 请求http 的返回 code
     */
    private static int sResponseCode;

    public static void onCheckUpgrade() {
        String key = String.format(KEY_INSTALL_INFO_PRE, AppUtils.getPackageName(AppContext.getContext()));
        String infoSaved = SharedPreferenceUtils2.getString2(null, key, null);

        // No saved record, or one already cleared to an empty string, means there is no pending
        // install to report.
        if (StringUtils2.isEmpty(infoSaved)) {
            return;
        }

        ReportInstallSaveBean bean = null;
        // A record that fails to parse leaves bean null, so nothing is reported and the stored
        // record stays in place.
        try{
             bean = JSON.parseObject(infoSaved, ReportInstallSaveBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info(TAG,"onCheckUpgrade " + bean);

        if (bean != null) {
            // 1 安装成功，2 安装失败
            int result;
            // Success when the version being installed equals the running main version, or when
            // the recorded pre-install version differs from the current app version name. Example:
            // saved instPkgVer "2.0" with main version "2.0" gives 1; if neither condition holds
            // the result is 2.
            if ( (!StringUtils2.isEmpty(bean.getInstPkgVer()) && bean.getInstPkgVer().equals(AppUtils.getMainVersion()))
                    || (!StringUtils2.isEmpty(bean.getLastPkgVer()) && !bean.getLastPkgVer().equals(ServerSideConfigs.getAppVerName()))  ) {
                result = 1;
            } else {
                result = 2;
            }

            UpgradeInstBody body = new UpgradeInstBody(bean.getInstPkgVer(), result);
            Logger.info(TAG,"onCheckUpgrade result = " + result);
            // Maps result 1 to res 0 and result 2 to res 1, and passes the pre-install version as
            // the aver value.
            UpgradeReporter.reportInstall(body, bean.getType(), bean.getCount(), bean.getUpid(), (result == 1 ? 0 : 1), bean.getLastPkgVer());
            // Emptying the record makes the result get reported only once.
            SharedPreferenceUtils2.put(null, key, "");
        }
    }

    /**
     * 初始化升级信息
     *
     * @param type 升级类型
     * @param name 包名
     * @param ver  版本
     */
    public static void initUpgradeInfo(String type, String name, String ver) {
        sType = type;
        sPkgName = name;
        sPkgVer = ver;
        // A fresh random id for each run ties every later stage report together until the next
        // init.
        sUpid = UUID.randomUUID().toString();
    }

    /**
     * 弹出升级窗上报
     */
    public static void onUpgradeDialogShow() {
        UpgradeReporter.reportPup(sType, sUpid);
    }

    /**
     * 访问服务器初始化参数
     *
     * @param url          升级url
     * @param isBreakPoint 是否断点续传
     * @param isBackupUrl  是否备用url
     * @param count        次数
     */
    public static void onConnInit(String url, boolean isBreakPoint, boolean isBackupUrl, int count) {
        sCurTime = TimeUtils2.getCurrentTime2();
        sIsContinue = isBreakPoint;
        sUrl = url;
        sIsContinue = isBreakPoint;
        sIsBackupUrl = isBackupUrl;
        sCount = count;

        // Reset to -1 for each connection, so later reports do not carry a size or response code
        // from an earlier attempt when onReqDl has not run.
        sPkgSize = -1;
        sResponseCode = -1;
    }

    /**
     * 请求http
     */
    public static void onReqDl(long pkgSize, int resCode, String errCode, String errMsg) {
        sPkgSize = pkgSize;
        sResponseCode = resCode;
        UpgradeRqBody body = new UpgradeRqBody(sUrl, pkgSize, resCode, sIsContinue, sIsBackupUrl);
        UpgradeReporter.reportRq(body, sType, sCount, sUpid, errCode, errMsg);
    }

    /**
     * 判断存储空间
     */
    public static void onJudgeSpace(long spaceSize, String errCode, String errMsg) {
        UpgradeSpaceBody body = new UpgradeSpaceBody(sUrl, sPkgSize, spaceSize);
        UpgradeReporter.reportSpace(body, sType, sCount, sUpid, errCode, errMsg);
    }

    /**
     * 升级包下载
     */
    public static void onDl(long start, long end, long dlSize, String errCode, String errMsg) {
        // Time from onConnInit to this call, in the units TimeUtils2 returns.
        long takeTime = TimeUtils2.getCurrentTime2() - sCurTime;
        UpgradeDlBody body = new UpgradeDlBody(sPkgSize, start, end, dlSize, sResponseCode, takeTime, sIsContinue);
        UpgradeReporter.reportDl(body, sType, sCount, sUpid, errCode, errMsg);
    }

    /**
     * md5校验
     */
    public static void onMd5Check(String upgradeMd5, String localMd5, String errCode, String errMsg) {
        UpgradeMd5Body body = new UpgradeMd5Body(sPkgName, sPkgVer, upgradeMd5, localMd5, sIsBackupUrl);
        UpgradeReporter.reportMd5(body, sType, sCount, sUpid, errCode, errMsg);
    }

    /**
     * crc校验
     */
    public static void onCrcCheck(long upgradeCrc, long localCrc, String errCode, String errMsg) {
        UpgradeCrcBody body = new UpgradeCrcBody(sPkgName, sPkgVer, upgradeCrc, localCrc);
        UpgradeReporter.reportCrc(body, sType, sCount, sUpid, errCode, errMsg);
    }

    /**
     * 将安装记录到本地存储中，用于在检查升级时上报安装结果
     */
    public static void onInstallStart() {
        String packageName = AppUtils.getPackageName(AppContext.getContext());
        // The current app version name is saved as the pre-install version, which onCheckUpgrade
        // later compares against.
        ReportInstallSaveBean bean = new ReportInstallSaveBean(sPkgVer, sType, sCount, sUpid, ServerSideConfigs.getAppVerName());
        SharedPreferenceUtils2.put(null, String.format(KEY_INSTALL_INFO_PRE, packageName), JSON.toJSONString(bean));
    }

    /**
     * 安装失败
     */
    public static void onInstallError() {
        // Reports failure at once (result 2, res 1) and clears the saved record, so onCheckUpgrade
        // does not report this install again.
        UpgradeInstBody body = new UpgradeInstBody(sPkgVer, 2);
        Logger.error("UpgradeModule","onInstallError result = 2");
        UpgradeReporter.reportInstall(body, sType, sCount, sUpid, 1, ServerSideConfigs.getAppVerName());
        SharedPreferenceUtils2.put(null, String.format(KEY_INSTALL_INFO_PRE, AppUtils.getPackageName(AppContext.getContext())), "");
    }
}
