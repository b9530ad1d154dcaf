package com.cyvenor.tv.h5.video;

import android.content.Context;

import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.h5.video.report.WebPlayerReportCenter;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;

/**
 * Checks what a page asks to play and keeps the page's play report data for its life.
 */
class WebVideoHelper {
    WebVideoHelper(Context context) {
    }

    void init() {
        WebPlayerReportCenter.getInstance().getReportDataProvider().clear();
    }

    /** A video is played only when it names its part (video) id. */
    boolean canPlay(WebPlayVideoBean bean) {
        return bean != null && VodParamUtils.parseId(bean.getPartId()) > 0;
    }

    void release() {
        WebPlayerReportCenter.getInstance().getReportDataProvider().clear();
    }
}
