/*
 * Builds the multipart form for a feedback upload: the device, app and network fields, a random
 * numeric id, the log file to attach, and the question and sub-type ids. The constructor only
 * stores its arguments, and every field is filled in later when combineParams runs.
 */
package com.cyvenor.tv.network.check.feedback.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.upload.MultiPartParams;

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

    private static final String LOG = "log";
    private static final String QUESTION_INFO = "questionInfo";
    private static final String SUB_TYPE = "subType";
    private static final String APP_LOG = "appLog";
    private String mMainType;
    private String mFeedbackId;
    private String mSubTypeId;
    private String mFilePath;

    /**
     * Nothing is read from the environment here, so the log path is whatever the caller resolved
     * at construction time.
     */
    public FeedbackParams(String mainType, String questionId, String subTypeId, String filePath) {
        mMainType = mainType;
        mFeedbackId = questionId;
        mSubTypeId = subTypeId;
        mFilePath = filePath;
    }

    @Override
    public RequestParams combineParams() {
        this.put("deviceId", ChannelUtils.getDeviceId());
        this.put("appVersion", ServerSideConfigs.getAppVerName());
        this.put("company", ChannelUtils.getManufacturer());
        this.put("model", ChannelUtils.getModel());
        this.put("uid", UserPayManager.getInstance().getUuidOrMac());
        this.put("cpuInfo", ChannelUtils.getCpuInfo());
        this.put("platformType", "Android");
        this.put("platformVersion", ChannelUtils.getOsVersion());
        this.put("networkType", String.valueOf(NetworkUtils.getNetworkType(AppContext.getContext())));
        this.put("playHistory", "");
        this.put("account", "");
        this.put("guid", getGUID());
        // 用户日志文件
        this.putFile("appLog", mFilePath);
        // The questionId constructor argument goes out under the questionInfo key.
        this.put(QUESTION_INFO, mFeedbackId);
        this.put(SUB_TYPE, mSubTypeId);
        return this;
    }

    /**
     * Math.random() lies in [0, 1), so the expression spans [100000, 1000000) and the int cast
     * truncates it to a six-digit number; for example 0.5 gives 5.5 * 100000 = 550000.
     */
    private String getGUID() {
        return String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
    }
}
