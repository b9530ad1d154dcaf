/*
 * Builds the request parameters for fetching playback authorization. The constructor fixes the
 * video id, file hash and inner play path, and the setters add a dcp id, server address, DRM flag
 * and force-AVC value. combineParams merges these with a server-side support string, patched with
 * the DRM flag, and the current ticket and uuid.
 */
package com.cyvenor.tv.video.data;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.brief.AdapterUserPayUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * api获取鉴权信息的参数.
 */
public class AuthParameter extends MgtvParameterWrapper {

    private final static String TAG = "AuthParameter";
    private final static String VIDEO_ID = "video_id";
    private final static String SVRIP = "svrip";
    private final static String HASH_FILE = "file_Hash";
    private final static String DCP_ID = "dcp_id";
    private final static String SUPPORT = "_support";
    private final static String FORCE_AVC = "force_avc";
    private final static String TICKET = "ticket";
    private final static String UUID = "uuid";
    private final static String INNER_PLAY_PATH = "inner_play_path";
    private static final int DRM_INDEX_START = 9;
    private static final int DRM_INDEX_END = 10;

    private String mVideoId;
    /**
     * 默认值为0
     */
    private int mDcpId = 0;
    /**
     * 视频文件的hash
     */
    private String mFileHash = "";

    private String mSvrip = "";
    private String mInnerPlayPath = "";

    private String mDramFlag = "";
    //是否禁用hevc
    private String mForceAvc;

    /**
     * Replaces the empty-string defaults of the hash and inner play path with whatever values are
     * passed in.
     */
    public AuthParameter(String videoId, String hash, String innerPlayPath) {
        mVideoId = videoId;
        mFileHash = hash;
        mInnerPlayPath = innerPlayPath;
    }

    /**
     * Without this call the dcp id is sent as 0.
     */
    public void setDcpId(int dcpId) {
        mDcpId = dcpId;
    }

    public void setSvrip(String svrip) {
        mSvrip = svrip;
    }

    public void setDramFlag(String dramFlag) {
        mDramFlag = dramFlag;
    }

    public void setForceAvc(String isForceAvc) {
        this.mForceAvc = isForceAvc;
    }

    @Override
    public RequestParams combineParams() {
        // The wrapper's own parameter building runs first; its return value is ignored, and this
        // object is returned at the end instead.
        super.combineParams();
        String support = ServerSideConfigs.getSupport();
        // Only when both strings are non-empty is the single character at index 9 of the support
        // string replaced by the whole DRM flag. For example, support "abcdefghijkl" with flag "1"
        // becomes "abcdefghi1kl", and a two-character flag lengthens the string by one. A support
        // string shorter than 9 characters makes StringBuilder.replace throw
        // StringIndexOutOfBoundsException.
        if (!StringUtils2.isEmpty(support) && !StringUtils2.isEmpty(mDramFlag)) {
            StringBuilder supportSB = new StringBuilder(support);
            supportSB.replace(DRM_INDEX_START, DRM_INDEX_END, mDramFlag);
            support = supportSB.toString();
        }
        put(VIDEO_ID, mVideoId);
        put(SVRIP, mSvrip);
        put(HASH_FILE, mFileHash);
        put(INNER_PLAY_PATH, mInnerPlayPath);
        put(DCP_ID, mDcpId);
        put(SUPPORT, support);
        put(FORCE_AVC, mForceAvc);
        // Ticket and uuid are read from the pay helper at call time, so a later combineParams call
        // picks up a changed login.
        put(TICKET, AdapterUserPayUtil.getInstance().getTicket());
        put(UUID, AdapterUserPayUtil.getInstance().getUuid());
        return this;
    }

    @Override
    public String toString() {
        return "AuthParameter[ hashCode: " + hashCode() + ", mVideoId = " + mVideoId + ", mDcpId = " + mDcpId + ", mFileHash = " + mFileHash + ", mInnerPlayPath = " + mInnerPlayPath + ", mSvrip = " + mSvrip + "]";
    }
}
