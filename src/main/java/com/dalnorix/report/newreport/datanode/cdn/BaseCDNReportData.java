/*
 * Assembles the shared parameter set for CDN playback reports, which are always sent with GET.
 * Each field tagged with FieldMapping supplies one report parameter under the given name.
 * Construction stores the play type and then calls addCommon, which fills the user guid and asks
 * the subclass for its version string. buildExtras then reads attributes from a XulDataNode. The
 * error code, quality and proxy type are read on every call. In the default player mode it adds
 * session fields, plus video parameters for non-ad plays. For ad plays (play type "4") it adds ad
 * fields and rewrites c and p.
 */
package com.dalnorix.report.newreport.datanode.cdn;

import android.os.Build;

import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.net.NetTools;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.ReportMethod;
import com.dalnorix.report.newreport.datanode.ReportableData;
import com.dalnorix.xul.XulDataNode;

public abstract class BaseCDNReportData extends ReportableData {


    /**
     * Sent as "7" unless an ad report clears it to an empty string in buildExtras.
     */
    @FieldMapping
    private String p = "7";  //产品类别
    /**
     * Defaults to "1", but for ad reports buildExtras replaces it with the error code.
     */
    @FieldMapping(name = "c")
    private String c = "1";  //终端类型

    @FieldMapping(name = "u")
    private String guid;  //用户guid

    @FieldMapping(name = "asid", optional = true)
    public String asid; //行为来源ID，用于标识不同的行为来源

    @FieldMapping(name = "pt")
    public String proxyType = "3";
    @FieldMapping(name = "b")
    public String quality;//清晰度码率
    @FieldMapping(name = "ptype", optional = true)
    private String adType;//广告类型

    @FieldMapping(name = "did",optional = true)
    private String did;
    @FieldMapping(name = "t")
    public String playType;  //当前播放类型
    /**
     * Device facts such as this one are static finals, so they are read once when the class loads
     * and are shared by every report instance.
     */
    @FieldMapping(name = "sv")
    private static final String osVer = Build.VERSION.RELEASE;//操作系统的版本
    @FieldMapping(name = "mf")
    private static final String manufacturer = Build.MANUFACTURER;// 设备制造商
    @FieldMapping(name = "mod")
    private static final String model = Build.MODEL;//设备型号
    @FieldMapping(name = "aver", optional = true)
    public String aver;//客户端版本号
    @FieldMapping(name = "from", optional = true)
    public String from;//来源
    @FieldMapping(name = "sver", optional = true)
    public String sver;//设备的安卓版本字符串
    @FieldMapping(name = "v")
    private static final String appVer = DeviceInfo.getSimplifyVer();// 应用包的版本
    @FieldMapping(name = "sv", optional = true)
    public String sv;
    @FieldMapping(name = "net", optional = true)
    public String net;//上报时的网络状态
    /**
     * The MAC address is captured once with its hyphens removed; initVideoParams puts the same
     * form into did.
     */
    @FieldMapping(name = "m")
    private static final String mac = DeviceInfo.getMac().replaceAll("-", "");//mac地址
    @FieldMapping(name = "vid", optional = true)
    public String vid;//片源ID
    @FieldMapping(name = "bid", optional = true)
    public String bid;
    @FieldMapping(name = "ip", optional = true)
    public String ip;//IP地址
    @FieldMapping(name = "lics", optional = true)
    public String license;
    @FieldMapping(name = "suuid", optional = true)
    public String suuid;//本次播放ID
    @FieldMapping(name = "type", optional = true)
    public String type;
    @FieldMapping(name = "ch", optional = true)
    public String ch;//客户端渠道
    @FieldMapping(name = "time", optional = true)
    public String time;//服务器时间  字符串

    @FieldMapping(name = "d", optional = true)
    public String d;//附加信息
    @FieldMapping(name = "e")
    public String errorCode;//错误ID

    @FieldMapping
    public String cv; //版本号

    /**
     * addCommon runs inside this constructor, so a subclass getCV runs before the subclass's own
     * field initializers and constructor body. It must return a constant rather than read instance
     * state.
     */
    public BaseCDNReportData(String playType) {
        this.playType = playType;
        addCommon();
    }

    @Override
    public ReportMethod getReportMethod() {
        return ReportMethod.GET;
    }


    /**
     * Play type "4" is the ad case, matching the label in getPlayTypeDesc.
     */
    protected boolean isAdReport() {
        return "4".equals(playType);
    }

    public abstract String getCV();

    protected void addCommon() {
        guid = GlobalProperty.getMgtvGuid();
        cv = getCV();
    }

    protected String getPlayTypeDesc() {
        if ("0".equals(playType)) {
            return "点播";
        } else if ("1".equals(playType)) {
            return "直播";
        } else if ("2".equals(playType)) {
            return "轮播";
        } else if ("4".equals(playType)) {
            return "广告";
        } else if ("7".equals(playType)) {
            return "活动直播";
        } else if ("8".equals(playType)) {
            return "短视频";
        } else {
            return "未知";
        }
    }


    @Override
    public abstract String getReportUrl();

    /**
     * When node is null, every read falls back to its default: "" for most items and "3" for
     * proxyType. With a null node, playerMode is "" and no session fields are set unless the
     * report is an ad.
     */
    public void buildExtras(XulDataNode node) {

        String playerMode = getReportItemValue(node, "playerMode");
        quality = getReportItemValue(node, "quality");
        proxyType = getReportItemValue(node, "proxyType", "3");
        errorCode = getReportItemValue(node, "errorCode");

        // Session fields are filled only when the node's playerMode exactly matches the
        // collector's default mode constant.
        if (isAllowReportPlayable(playerMode)) {
            type = getReportItemValue(node, "type");
            suuid = getReportItemValue(node, "suuid");
            // The server date and the hour-minute-second string are joined with no separator.
            time = SystemTimeManager.getCurrentServerDate() + SystemTimeManager.getCurrentServerTimeHMS();

            // Ad reports skip the video parameters here because the ad branch below sets its own
            // did, sver and related fields.
            if (!isAdReport()) {

                initVideoParams();
            }

        }
        // This branch runs for ad reports in any player mode. When the mode also matches, type,
        // suuid and time are simply assigned a second time with the same sources.
        if (isAdReport()) {

            type = getReportItemValue(node, "type");
            suuid = getReportItemValue(node, "suuid");
            time = SystemTimeManager.getCurrentServerDate() + SystemTimeManager.getCurrentServerTimeHMS();
            sv = Build.VERSION.RELEASE;

            ip = GlobalEnv.getInstance().getAAANetIp();
            from = getReportItemValue(node, "from");
            adType = getReportItemValue(node, "adType");
            net = String.valueOf(NetTools.getNetworkType(App.getAppContext()));
            ch = MgtvVersion.mgtvChannelName;
            d = getReportItemValue(node, "errorMessage");
            vid = getReportItemValue(node, "vid");
            sver = "android:" + Build.VERSION.RELEASE;
            did = "ott";
            aver = DeviceInfo.getMGTVVersion();

            //广告上报时 200 视为无错误，错误码同时写入 c
            if ("200".equals(errorCode)) {
                errorCode = "";
            }

            // For example, an errorCode of "200" leaves both e and c empty. An errorCode of "404"
            // sends "404" in both.
            c = errorCode;
            p = "";
        }
    }

    private void initAdParams() {

        sver = Build.VERSION.RELEASE;
        aver = DeviceInfo.getMGTVVersion();
        ch = MgtvVersion.mgtvChannelName;
        net = String.valueOf(NetTools.getNetworkType(App.getAppContext()));
        did = "ott";

    }

    /**
     * These fill the non-ad playback parameters. bid is a fixed string, and did is the hyphen-free
     * MAC address, unlike the literal "ott" used for ads.
     */
    private void initVideoParams() {
        bid = "3.1.90";
        license = GlobalEnv.getInstance().getAAALicense();
        asid = AppKiller.getActionSourceId();
        did = DeviceInfo.getMac().replaceAll("-", "");
    }

    /**
     * Every call logs the mode it checks, so this shows up in logs once per buildExtras call and
     * once more from the subclass auto-test check.
     */
    public boolean isAllowReportPlayable(String mode) {
        Logger.i("BaseCDNReportData", "isAllowReportPlayable:" + mode);

        return CDNEventCollector.CDN_REPORT_DEFAULT_MODE.equals(mode);
    }

    /**
     * The fallback applies only when node is null or the attribute is absent. An attribute present
     * with an empty value is returned as the empty string.
     */
    protected String getReportItemValue(XulDataNode node, String itemName, String defVal) {
        String val = defVal;
        if (node != null) {
            val = node.getAttributeValue(itemName);
            if (val == null) {
                val = defVal;
            }
        }
        return val;
    }

    protected String getReportItemValue(XulDataNode node, String itemName) {
        return getReportItemValue(node, itemName, "");
    }
}
