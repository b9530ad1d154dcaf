/*
 * Common base for recommendation reports, sent by GET to the address from
 * webUrlBuilder.getRecommendV5ReportUrl. It mirrors BaseReportData but adds location and channel,
 * and it does not send cookie, license, page name or session id. Device facts and the channel are
 * read once into static fields at class load. report() refreshes time, guid, user id, network and
 * location, and writes them with act and bid into the map. It then lets ReportableData add the
 * subclass's annotated fields and send.
 */
package com.dalnorix.report.newreport.datanode;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.newreport.ReportMethod;

import java.util.List;

public class RecomReportBaseData extends ReportableData {
    public static final String MAIN_PAGE_REGION = "1";
    public static final String PLAY_PAGE_REGION = "2";
    public static final String COLLECTION_PAGE_REGION = "3";
    public static final String SPECIAL_PAGE_REGION = "4";
    public static final String SEARCH_PAGE_REGION = "5";
    public static final String PLAY_BILL_PAGE_REGION = "6";
    public static final String RANK_LIST_PAGE_REGION = "7";
    public static final String INTEREST_PAGE_REGION = "8";
    public static final String OTHER_REGION = "9";


    /** 访问时间（精确到秒） **/
    public static final String FIELD_TIME = "time";
    /** 持久化保存的guid **/
    public static final String FIELD_GUID = "guid";
    /** 去掉"-"的mac地址 **/
    public static final String FIELD_DID = "did";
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
    /** 地理位置信息 **/
    public static final String FIELD_GPS = "gps";
    /** 渠道信息 **/
    public static final String FIELD_CH = "ch";


    /**
     * These statics are separate copies from BaseReportData's, computed once when this class
     * loads; for example "AA-BB-CC-DD-EE-FF" becomes "AABBCCDDEEFF".
     */
    protected static String did = DeviceInfo.getMac().replaceAll("-", "");
    protected static String isDebug = String.valueOf(DeviceInfo.getMGTVVersion().contains("Release") ? 0 : 1);
    protected static String mf = Build.MANUFACTURER;
    protected static String mod = Build.MODEL;
    protected static String sver = Build.VERSION.RELEASE;
    protected static String aver = DeviceInfo.getMGTVVersion();
    /**
     * Static yet rewritten by every report(), so all instances share the most recent location
     * string.
     */
    protected static String gps;
    protected static String ch = MgtvVersion.mgtvChannelName;

    protected String time;
    protected String guid;
    protected String uuid;
    protected String net;

    protected String act;
    protected String bid;
    protected String pageName;

    public RecomReportBaseData(String act, String bid) {
        this.act = act;
        this.bid = bid;
    }

    @Override
    public ReportMethod getReportMethod() {
        return ReportMethod.GET;
    }

    @Override
    public String getReportUrl() {
        return webUrlBuilder.getRecommendV5ReportUrl();
    }

    /**
     * Returning true lets a failed send be saved to the shared persistent cache when one has been
     * set.
     */
    @Override
    protected boolean isPersistent() {
        return true;
    }

    @Override
    public void report() {
        // The variable fields, including a fresh location lookup, must be set before addReportData
        // copies them into the map.
        updateVarField();
        addReportData();
        super.report();
    }

    private void addReportData() {
        put(FIELD_TIME, time);
        put(FIELD_GUID, guid);
        put(FIELD_DID, did);
        put(FIELD_UUID, uuid);
        put(FIELD_NET, net);
        put(FIELD_IS_DEBUG, isDebug);
        put(FIELD_MF, mf);
        put(FIELD_MOD, mod);
        put(FIELD_SVER, sver);
        put(FIELD_AVER, aver);
        // An empty string when no location could be read.
        put(FIELD_GPS, gps);
        put(FIELD_CH, ch);

        put(FIELD_ACT, act);
        put(FIELD_BID, bid);
    }

    private void updateVarField() {
        time = SystemTimeManager.getCurrentServerDate() + SystemTimeManager.getCurrentServerTimeHMS();
        guid = ProviderCacheManager.getPersistentString("mgtv_guid");
        String tmpUuid = GlobalLogic.getInstance().getUserId();
        // User ids beginning with "mgtvmac" are sent as an empty uuid.
        uuid = tmpUuid.startsWith("mgtvmac") ? "" : tmpUuid;
        // Is "1" when Tools.isWifi is true, otherwise "5".
        net = String.valueOf(Tools.isWifi(App.getAppContext()) ? 1 : 5);
        gps = getLocation();
    }

    /**
     * Returns "latitude,longitude" from the last known fix, for example latitude 12.5 and
     * longitude 34.25 give "12.5,34.25". It returns an empty string when no provider is enabled or
     * no fix is cached, and it never requests a new fix.
     */
    private String getLocation() {
        String locationStr = "";
        LocationManager locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);

        String locationProvider;
        // Only enabled providers are listed; GPS is preferred and the network provider is the
        // fallback.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Logger.w("没有可用的位置提供器");
            return locationStr;
        }
        // The cached fix may be null, in which case locationStr stays empty.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            double latitude = location.getLatitude(); // 纬度
            double longitude = location.getLongitude(); // 经度
            locationStr = latitude + "," + longitude;
        }
        Logger.d("RecomReportBaseData", "getLocation locationStr: " + locationStr);
        return locationStr;
    }
}
