/*
 * Mutable record of one request attempt: the IP and URL used, the elapsed time, whether it
 * succeeded, whether it was the final invoke, its play step, an error code and a proxy type. Every
 * field is set and read through plain accessors, with no checks or derived values.
 */
package com.cyvenor.tv.loft.vod.data.model;

import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;

public class CDNF1PenetrateData {

    /**
     * String codes for reporting the two boolean flags. REQUEST_SUCCESS and FINAL_INVOKE_FAILED
     * are both "0", so a code only means something next to the flag it encodes. This class never
     * turns its booleans into these codes itself.
     */
    public static final String REQUEST_FAILED = "-1";
    public static final String REQUEST_SUCCESS = "0";
    public static final String FINAL_INVOKE_SUCCESS = "1";
    public static final String FINAL_INVOKE_FAILED = "0";

    private String mIp;
    private String mRequestUrl;
    private long mConsumeTime = 0;
    private boolean mIsSuccess;
    private boolean mIsFinalInvoke;
    private PlayStep mPlayStep;
    private String mErrorCode;
    private int mProxyType;

    public String getIp() {
        return mIp;
    }

    public void setIp(String mIp) {
        this.mIp = mIp;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String mRequestUrl) {
        this.mRequestUrl = mRequestUrl;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }

    public boolean isFinalInvoke() {
        return mIsFinalInvoke;
    }

    public void setFinalInvoke(boolean mIsFinalInvoke) {
        this.mIsFinalInvoke = mIsFinalInvoke;
    }

    public PlayStep getPlayStep() {
        return mPlayStep;
    }

    public void setPlayStep(PlayStep mPlayStep) {
        this.mPlayStep = mPlayStep;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public long getConsumeTime() {
        return mConsumeTime;
    }

    public void setConsumeTime(long mConsumeTime) {
        this.mConsumeTime = mConsumeTime;
    }

    public int getProxyType() {
        return mProxyType;
    }

    public void setProxyType(int mProxyType) {
        this.mProxyType = mProxyType;
    }
}
