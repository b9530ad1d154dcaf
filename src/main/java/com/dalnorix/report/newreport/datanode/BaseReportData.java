/*
 * Builds the common parameters of a GET report and hands them to ReportableData for sending.
 * Device facts are read once into static fields when the class loads: the MAC without dashes, the
 * debug flag, maker, model, OS version and app version. Per-report values are refreshed on each
 * report(): time, guid, user id, network, license and session id. report() runs updateVarField,
 * then addReportData, then the superclass, so the map holds fresh common values before the
 * subclass's annotated fields are added and the whole map is sent.
 */
package com.dalnorix.report.newreport.datanode;

import android.os.Build;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.newreport.ReportMethod;
import com.dalnorix.report.newreport.SessionFactory;

public abstract class BaseReportData extends ReportableData{
    /** 访问时间（精确到秒） **/
    public static final String FIELD_TIME = "time";
    /** 持久化保存的guid **/
    public static final String FIELD_GUID = "guid";
    /** 去掉"-"的mac地址 **/
    public static final String FIELD_DID = "did";
    /** cookie（上报为空） **/
    public static final String FIELD_COOKIE = "cookie";
    /** 芒果版本 #DeviceInfo.getMGTVVersion() **/
    public static final String FIELD_AVER ="aver";
    /** 操作系统版本 #Build.VERSION.RELEASE **/
    public static final String FIELD_SVER ="sver";
    /** 生产厂商 #Build.MANUFACTURER **/
    public static final String FIELD_MF ="mf";
    /** 操作系统型号 #Build.MODEL **/
    public static final String FIELD_MOD = "mod";
    /** #DeviceInfo.getMGTVVersion().contains("Release") ? 0 : 1 **/
    public static final String FIELD_IS_DEBUG = "isdebug";
    /** 网络类型（1:wifi，5:有线链接） **/
    public static final String FIELD_NET = "net";
    /** 是否登陆 获取userid**/
    public static final String FIELD_UUID = "uuid";
    public static final String FIELD_ACT = "act";
    /** 应用编码 **/
    public static final String FIELD_BID = "bid";
    /** 页面名称 **/
    public static final String FIELD_PAGE_NAME = "pagename";
    /** License #GlobalEnv.getInstance().getAAALicense() **/
    public static final String FIELD_LICS = "lics";
    /** 同次启动session唯一标识 **/
    public static final String FIELD_SESSION_ID = "sessionid";

    /**
     * Shared by every instance and computed once at class load; for example a MAC of
     * "AA-BB-CC-DD-EE-FF" is kept as "AABBCCDDEEFF".
     */
    protected static String did = DeviceInfo.getMac().replaceAll("-", "");
    /**
     * Is "0" when the version string contains "Release" and "1" otherwise.
     */
    protected static String isDebug = String.valueOf(DeviceInfo.getMGTVVersion().contains("Release") ? 0 : 1);
    protected static String mf = Build.MANUFACTURER;
    protected static String mod = Build.MODEL;
    protected static String sver = Build.VERSION.RELEASE;
    protected static String aver = DeviceInfo.getMGTVVersion();

    protected String time;
    protected String guid;
    protected String uuid;
    protected String lics;
    protected String net;
    protected String pageName;

    protected String act;
    protected String bid;
    protected String sessionid;

    /**
     * act and bid come from the subclass and are sent unchanged under the act and bid keys.
     */
    public BaseReportData(String act, String bid) {
        this.act = act;
        this.bid = bid;
    }

    @Override
    public String getReportUrl() {
        return webUrlBuilder.getReportUrl();
    }

    @Override
    public ReportMethod getReportMethod() {
        return ReportMethod.GET;
    }

    /**
     * Returning true lets a failed send be kept in the shared persistent cache, if one has been
     * set.
     */
    @Override
    protected boolean isPersistent() {
        return true;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void report() {
        // Because common keys are written before the superclass adds annotated fields, a subclass
        // field mapped to the same key would overwrite the common value.
        updateVarField();
        addReportData();
        super.report();
    }

    private void addReportData() {
        put(FIELD_TIME, time);
        put(FIELD_GUID, guid);
        put(FIELD_DID, did);
        // The cookie key is always sent, with an empty value.
        put(FIELD_COOKIE, "");
        put(FIELD_UUID, uuid);
        put(FIELD_NET, net);
        put(FIELD_IS_DEBUG, isDebug);
        put(FIELD_MF, mf);
        put(FIELD_MOD, mod);
        put(FIELD_SVER, sver);
        put(FIELD_AVER, aver);
        put(FIELD_LICS, lics);

        put(FIELD_ACT, act);
        put(FIELD_BID, bid);
        put(FIELD_PAGE_NAME, pageName);
        put(FIELD_SESSION_ID, sessionid);
    }

    private void updateVarField() {
        // Server date and time of day are joined with no separator.
        time = SystemTimeManager.getCurrentServerDate() + SystemTimeManager.getCurrentServerTimeHMS();
        guid = ProviderCacheManager.getPersistentString("mgtv_guid");
        String tmpUuid = GlobalLogic.getInstance().getUserId();
        // User ids starting with "mgtvmac" are sent as an empty uuid.
        uuid = tmpUuid.startsWith("mgtvmac") ? "" : tmpUuid;
        // Is "1" whenever Tools.isWifi returns true and "5" in every other case.
        net = String.valueOf(Tools.isWifi(App.getAppContext()) ? 1 : 5);
        lics = GlobalEnv.getInstance().getAAALicense();

        sessionid = SessionFactory.getSessionId();
    }
}
