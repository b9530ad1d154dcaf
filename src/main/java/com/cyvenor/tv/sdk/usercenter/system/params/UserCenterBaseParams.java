/*
 * Holds the key and value constants shared by user-center requests, plus the template that
 * assembles them. combineParams calls the wrapper's combineParams, then the setBaseParams hook,
 * then adds the caller-supplied map. Subclasses fill setBaseParams with their own values, and some
 * override combineParams without the wrapper step. Static helpers build device JSON payloads,
 * encrypt single values and sign a sorted parameter set.
 */
package com.cyvenor.tv.sdk.usercenter.system.params;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.MgtvPlayerCore;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.DataForMachineBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineInfoSignBean;

import java.util.Map;
import java.util.TreeMap;

public abstract class UserCenterBaseParams extends MgtvParameterWrapper {

    public static final String KEY_UUID = "uuid";
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_IP = "ip";
    public static final String KEY_VERSION = "version";
    public static final String KEY_INVOKER = "invoker";
    public static final String KEY_OS = "os";
    public static final String KEY_OS_TYPE = "os_type";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_MAC = "mac";
    public static final String KEY_T = "t";
    public static final String KEY_CARD = "card";
    public static final String KEY_ITEM_SHOWNUM = "item_shownum";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_SUPPORT = "_support";

    /**
     * 版本
     */
    public static final String VALUE_INTERFACE_VERSION = "5";
    public static final String KEY_INTERFACE_VERSION = "interface_version";
    public static final String KEY_QRCODE = "pcode";

    public static final String KEY_SF = "sf";

    public static final String KEY_OPERATION = "operation";
    public static final String VALUE_OPERATION = "mobilecodelogin";

    public static final String KEY_MOBILE_CODE = "mobilecode";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_SMSCODE = "smscode";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_VCLASS_ID = "vclass_id";
    public static final String KEY_UID = "uid";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_PRODUCT_TYPE = "product_type";
    public static final String KEY_OTHER_USER_ID = "other_user_id";
    public static final String KEY_ACTION = "action";
    public static final String KEY_UESRNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String VALUE_SUPPORT_TO_PAY = "1";

    public static final String KEY_VIDEO_IMPORT_ID = "video_import_id";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_CLIP_ID = "clip_id";
    public static final String KEY_PL_ID = "pl_id";
    public static final String KEY_PAGE = "page";
    public static final String KEY_UNI_CP_ID = "uni_cp_id";

    public static final String KEY_PAGE_NUM = "page_num";
    public static final int PAGE_SIZE = 5;

    public static final String KEY_PAY_PARAMS_PASSPORT_PLATFORM = "passport_platform";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TV_CHANNEL = "tv_channel";
    /**
     * ############# 取值
     */
    public static final String VALUE_ACTION_LOGIN = "login";
    public static final String VALUE_OS = "tvos";
    public static final String VALUE_OS_TYPE = "android";
    public static final String VALUE_SMSCODE = "86";
    public static final String VALUE_OTT = "ott";
    /**
     * Sent as product_id in the getValueData binding payload.
     */
    public static final String PRODUCT_ID = "71203";

    /**
     * 联调标识
     **/
    public static final String PRE = "pre";
    /**
     * Value paired with the PRE key; UserCenterBaseNucParams adds it only in debug mode.
     */
    public static final String PRE_OPEN = "1";

    public static final String KEY_TIME_STAMP = "timestamp";

    public static final String VALUE_DEFAULT_MAC = "00000000-0000-0000-0000-000000000000";
    public static final String VALUE_LOGIN_UUID = "mgtvmac";
    public static final String KEY_APPVERSION = "appversion";


    /**
     * The constructor keeps this map by reference and putAllParams reads it only when it runs, so
     * entries changed before combineParams are still sent.
     */
    private Map<String, String> mapParams;

    public UserCenterBaseParams(Map<String, String> mapParam) {
        this.mapParams = mapParam;
    }

    /**
     * Signs four fixed entries plus the given data. The TreeMap orders keys by natural string
     * order: _support, data, invoker, version, since '_' sorts before lowercase letters. If
     * getSignature throws, the trace is printed and an empty string is returned.
     */
    protected static String getSign(String data) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put(UserCenterBaseParams.KEY_INVOKER, UserCenterBaseParams.VALUE_OTT);
        treeMap.put(UserCenterBaseParams.KEY_VERSION, ServerSideConfigs.getAppVerName());
        treeMap.put(UserCenterBaseParams.KEY_DATA, data);
        treeMap.put(UserCenterBaseParams.KEY_SUPPORT, ServerSideConfigs.getSupport());

        String value = "";
        try {
            value = MgtvPlayerCore.getSignature(treeMap, "SIGN_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Encrypts one value through MgtvPlayerCore.encrypt. On any exception it prints the trace and
     * returns an empty string instead of throwing.
     */
    private static String getEncryptValue(String str) {
        String value = "";
        try {
            value = MgtvPlayerCore.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Serializes MAC, ticket and device id to JSON as given, without the normalising and
     * encryption that getValueData applies.
     */
    public static String getMachineInfoData(String ticket) {
        MachineInfoSignBean machineInfoSignBean = new MachineInfoSignBean();
        machineInfoSignBean.setMac(ChannelUtils.getMac());
        machineInfoSignBean.setTicket(ticket);
        machineInfoSignBean.setDeviceid(ChannelUtils.getDeviceId());
        return JSON.toJSONString(machineInfoSignBean);
    }

    /**
     * Builds the JSON body for machine binding: device id, MAC and uuid are encrypted, while
     * ticket and the fixed PRODUCT_ID are sent as given.
     */
    public static String getValueData(String uuid, String ticket) {
        DataForMachineBindBean dataForMachineBindBean = new DataForMachineBindBean();
        // Colons become dashes and letters are upper-cased before encryption, so aa:bb:cc is
        // encrypted as AA-BB-CC; the MAC on the next line follows the same rule.
        dataForMachineBindBean.setDeviceid(getEncryptValue(ChannelUtils.getDeviceId().replace(":", "-").toUpperCase()));
        dataForMachineBindBean.setMac(getEncryptValue(ChannelUtils.getMac().replace(":", "-").toUpperCase()));
        dataForMachineBindBean.setTicket(ticket);
        dataForMachineBindBean.setUuid(getEncryptValue(uuid));
        dataForMachineBindBean.setProduct_id(PRODUCT_ID);
        return JSON.toJSONString(dataForMachineBindBean);
    }

    @Override
    public RequestParams combineParams() {
        // The wrapper step runs first, then the subclass hook, then the caller's map.
        super.combineParams();
        setBaseParams();
        putAllParams();
        return this;
    }

    /**
     * Skips a null or empty map, so the request then carries only the base values.
     */
    protected void putAllParams() {
        if (null != mapParams && mapParams.size() > 0) {
            putAll(mapParams);
        }
    }

    /**
     * Hook for fixed per-request values; it is empty here, so classes that keep it add nothing
     * before the caller's map.
     */
    protected void setBaseParams() {
    }
}
