/*
 * On-demand video report using all shared video report fields unchanged.
 */
package com.dalnorix.core.report.domain;

import android.content.Context;

// 点播视频上报
public class VODReport extends BaseVideoReport {

    public VODReport(Context context) {
        super(context);
    }
}
