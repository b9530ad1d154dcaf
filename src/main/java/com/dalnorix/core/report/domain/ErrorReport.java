/*
 * Error report that stamps its error time at construction from the server clock and carries an
 * error code and detail text set afterwards.
 */
package com.dalnorix.core.report.domain;

import android.content.Context;

import com.dalnorix.hunan.service.SystemTimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 错误上报
 */
public class ErrorReport extends BaseReport {
    private String error_code = null;// 错误码
    private String error_detail = null;// 错误详细信息
    private String error_time = null;// 错误发生时间

    public ErrorReport(Context context) {
        super(context);
        // Server time is used as epoch milliseconds and formatted in the device's default time
        // zone; setError_time can replace the stamped value.
        error_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(SystemTimeManager.getCurrentServerTime()));
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_detail() {
        return error_detail;
    }

    public String getError_time() {
        return error_time;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_detail(String error_detail) {
        this.error_detail = error_detail;
    }

    public void setError_time(String error_time) {
        this.error_time = error_time;
    }

    @Override
    public String toString() {
        // The error time is not included, only the base text plus code and detail.
        return super.toString() + "errorHeartbeat [error_code=" + error_code
                + ", error_detail=" + error_detail + "]";
    }
}
