/*
 * Collects the query parameters for the pop-up promotion request and writes them into the
 * parameter map when combineParams runs. The position id and category come from the constructor;
 * the position id, template, device key and direct flag can be changed with setters. The uid and
 * mac are read from LetvUserInfoManager and ChannelUtils only at combine time. POSID_ALL is a
 * comma-separated list of all ten single position constants, for a request that covers every
 * position at once.
 */
package com.cyvenor.tv.letv.http.params;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.letv.LetvUserInfoManager;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 弹层数据的请求Params类
 */
public class PromotionParams extends MgtvParameterWrapper {

    public static final String POSID_MGTV_LANGUANG = "mgtv_languang";
    public static final String POSID_MGTV_SHIKAN = "mgtv_shikan";
    public static final String POSID_MGTV_DINGLAN = "mgtv_dinglan";
    public static final String POSID_MGTV_GUANGGAO = "mgtv_guanggao";
    public static final String POSID_MGTV_SHIKANJIESHU = "mgtv_shikanjieshu";
    public static final String POSID_MGTV_KAITONGHUIYUAN = "mgtv_kaitonghuiyuan";
    public static final String POSID_MGTV_XIANGQINGYE = "mgtv_xiangqingye";
    public static final String POSID_MGTV_FUFEITISHI = "mgtv_fufeitishi";
    public static final String POSID_VIP_ACTIVITY_TOP = "unity_player_vip_activity_top_mg";
    public static final String POSID_MGTV_PAYALBUM_VIP = "mgtv_payalbum_vip";
    /** 全部弹层位置 */
    public static final String POSID_ALL = "mgtv_shikan,mgtv_dinglan,mgtv_shikanjieshu,mgtv_guanggao,"
            + "mgtv_kaitonghuiyuan,mgtv_languang,mgtv_xiangqingye,mgtv_fufeitishi"
            + ",unity_player_vip_activity_top_mg,mgtv_payalbum_vip";

    /** 弹层ID */
    private static final String KEY_POSID = "posid";
    /** 模版ID */
    private static final String KEY_TEMPLATE = "template";
    /** 设备序列号 */
    private static final String KEY_DEVICEKEY = "devicekey";
    private static final String KEY_UID = "uid";
    private static final String KEY_DIRECT = "direct";
    /** 栏目ID */
    private static final String KEY_CHANNEL_ID = "channel_id";
    /** mac地址 */
    private static final String KEY_MAC = "mac";

    private String template;
    private String posid;

    private String devicekey;
    private String uid;
    private String direct;
    private String categoryId;

    /**
     * categoryId is sent under the channel_id key, and only this constructor sets it.
     */
    public PromotionParams(String posid, String categoryId) {

        this.posid = posid;
        this.categoryId = categoryId;

    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    @Override
    public RequestParams combineParams() {
        // Fields that were never set are still passed to put, as null; put must therefore accept
        // null values for these keys.
        put(KEY_POSID, posid);
        put(KEY_TEMPLATE, template);
        put(KEY_DEVICEKEY, devicekey);
        // The uid is not taken from a field but read from LetvUserInfoManager each time the
        // parameters are combined.
        put(KEY_UID, LetvUserInfoManager.getInstance().getLetvUid());
        put(KEY_DIRECT, direct);
        put(KEY_CHANNEL_ID, categoryId);
        put(KEY_MAC, ChannelUtils.getMac());
        // Returns this wrapper itself, filled in place. A second call puts the same keys again
        // with the current values.
        return this;
    }
}
