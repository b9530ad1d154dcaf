/*
 * Builds the request parameters for the channel page's top title request. combineParams always
 * adds type "3". It adds pageType only when it is 0 or more, timestamp only when it is positive,
 * and callback only when it is non-null and non-empty. It then returns the parent's combined
 * result.
 */
package com.cyvenor.tv.channel.data.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 频道页顶部title数据请求参数
 */
public class ChannelTitleParams extends MgtvParameterWrapper {

    private static final String TAG = "ChannelTitleParams";
    private static final String TYPE = "type";
    private static final String PAGE_TYPE = "pageType";
    private static final String TIME_STAMP = "timestamp";
    private static final String VERSION = "version";
    private static final String CALL_BACK = "callback";

    /**
     * -1 means unset and keeps pageType out of the request; 0 is a valid value and is sent.
     */
    private int mPageType = -1;
    private long mTimeStamp = -1l;
    private String mCallBack;

    /**
     * 设置pageType请求参数
     */
    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    /**
     * 设置callback请求参数
     */
    public void setCallBack(String callback) {
        mCallBack = callback;
    }

    @Override
    public RequestParams combineParams() {
        // Put before the optional keys on every call, so each call to combineParams adds these
        // values again to the same wrapper.
        put(TYPE, "3");
        if (mPageType >= 0) {
            put(PAGE_TYPE, mPageType);
        }
        if (mTimeStamp > 0) {
            put(TIME_STAMP, mTimeStamp);
        }
        if (mCallBack != null && !mCallBack.equals("")) {
            put(CALL_BACK, mCallBack);
        }
        return super.combineParams();
    }

}
