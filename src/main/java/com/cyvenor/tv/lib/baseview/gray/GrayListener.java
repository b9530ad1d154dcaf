package com.cyvenor.tv.lib.baseview.gray;

/**
 * 灰度回调接口
 */
public interface GrayListener {
    /** isGray 为true，设置灰度，false则取消灰度
     */
    void onGrayChanged(boolean isGray);
}
