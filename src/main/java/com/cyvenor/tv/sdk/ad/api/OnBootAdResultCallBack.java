package com.cyvenor.tv.sdk.ad.api;

import com.cyvenor.tv.sdk.ad.http.model.BootAdBean;

/**
 * 结果回调
 */
public interface OnBootAdResultCallBack {
    /**
     * 告知开屏广告拉取完毕至叠加层。
     *
     * @param bootAdExposed 开屏UI是否曝光
     * @param canSkip       是否可以跳过
     */
    void onBootAdFinished(boolean bootAdExposed, boolean canSkip);

    /**
     * 直接跳转至详情页。
     *
     * @param targetAd 选中的最终广告
     */
    void onClickGotoVodPage(BootAdBean targetAd);

    /**
     * 时间可以显示的时候告诉应用层。
     */
    void onAdFirstFrame();

    /**
     * 告知应用层广告相关UI已经显示。
     */
    void onBootAdTimeToShow();
}
