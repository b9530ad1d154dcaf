/*
 * Multipart parameters for the feedback upload: device and app details, a random six-digit guid,
 * the chosen question ids and the app log file. The constructor only stores the caller's values.
 * When combineParams is called, it reads the device state, puts every field and attaches the log
 * file under appLog.
 */
package com.cyvenor.tv.ott.feedback.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.multipart.MultiPartParams;

/**
 * 意见反馈参数
 */
public class FeedbackParams extends MultiPartParams {
    private static final String DEVICE_ID = "deviceId";
    private static final String VERSION = "appVersion";
    private static final String MF = "company";
    private static final String MOD = "model";
    private static final String UID = "uid";
    private static final String CPU_INFO = "cpuInfo";
    private static final String PLATFORM = "platformType";
    private static final String PLATFORM_VER = "platformVersion";
    private static final String NETWORK_TYPE = "networkType";
    private static final String PLAY_HISTORY = "playHistory";
    private static final String ACCOUNT = "account";
    private static final String GUID = "guid";
    private static final String APP_LOG = "appLog";
    private static final String QUESTION_INFO = "questionInfo";
    private static final String SUB_TYPE = "subType";

    private String mFeedbackId;
    private String mSubTypeId;
    private String mMainType;
    private String mFilePath;

    /**
     * Only keeps the values for combineParams; nothing is read from the device here.
     */
    public FeedbackParams(String type, String feedbackId, String subTypeId, String
            filePath) {
        mMainType = type;
        mFeedbackId = feedbackId;
        mSubTypeId = subTypeId;
        mFilePath = filePath;
    }

    @Override
    public RequestParams combineParams() {
        put(DEVICE_ID, ChannelUtils.getDeviceId());
        // 优先取动态配置下发的版本号上报
        if (!StringUtils2.isEmpty(ServerSideConfigs.getAppVerName())) {
            put(VERSION, ServerSideConfigs.getAppVerName());
        } else {
            put(VERSION, AppUtils.getVersionName(AppContext.getContext(), true));
        }
        put(MF, ChannelUtils.getManufacturer());
        put(MOD, ChannelUtils.getModel());
        // uid is put whether or not the user is logged in, unlike CommonParams, which sends a null
        // uuid when logged out.
        put(UID, UserPayManager.getInstance().getUuid());
        put(CPU_INFO, ChannelUtils.getCpuInfo());
        put(PLATFORM, "Android");
        put(PLATFORM_VER, ChannelUtils.getOsVersion());
        // The network type is sent as the decimal string of the int that NetworkUtils returns.
        put(NETWORK_TYPE, String.valueOf(NetworkUtils.getNetworkType(AppContext.getContext())));
        // playHistory and account are always sent as empty strings.
        put(PLAY_HISTORY, "");
        put(ACCOUNT, "");
        put(GUID, getGUID());
        // The file at mFilePath is added as a multipart file part named appLog.
        putFile(APP_LOG, mFilePath);
        // questionInfo carries the feedback id, and subType carries the selected question's sub
        // id.
        put(QUESTION_INFO, mFeedbackId);
        put(SUB_TYPE, mSubTypeId);
        return this;
    }

    /**
     * 生成 100000-999999 的随机 GUID
     */
    private String getGUID() {
        // Math.random() is in [0, 1), so r*9+1 is in [1, 10), and multiplying by 100000 then
        // casting gives 100000 to 999999. For example, r = 0.5 gives 5.5 * 100000 = 550000. Each
        // call draws a new value.
        int rand = (int) ((Math.random() * 9 + 1) * 100000);
        return String.valueOf(rand);
    }
}
