/*
 * Singleton that starts reporting for whichever handle was last set. Callers get the instance,
 * call setReportHandle, then call startReport. startReport checks the feature flags and the handle
 * state, then dispatches on the handle's report type. Online-device reports repeat on a daemon
 * Timer, statistics and playback-type reports are queued on SystemTimeManager, and error reports
 * do nothing. cancel clears the repeating online task.
 */
package com.dalnorix.core.report.controller;

import android.content.Context;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.report.controller.handle.BaseReportHandle;
import com.dalnorix.core.report.domain.PlaybackTVReport;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.util.Timer;

public class ReportTask {
    public static final String TAG = "ReportTask";

    private static ReportTask reportTask = null;
    private Context mContext = null;
    private BaseReportHandle reportHandle = null;
    private ReportTimerTask reportTimerTask;
    private SystemTimeManager devicesTimer = null;
    private Timer stimer = new Timer(true);

    private ReportTask() {
    }

    /**
     * The method is not synchronized. Every call replaces the stored context, so tasks created
     * afterwards use the most recent caller's context.
     */
    public static ReportTask getInstance(Context context) {
        if (reportTask == null) {
            reportTask = new ReportTask();
        }
        reportTask.mContext = context;
        return reportTask;
    }

    /**
     * Clearing the reference lets a later online-device startReport create a fresh task instead of
     * returning early.
     */
    public void cancel() {
        if (reportTimerTask != null) {
            SystemTimeManager.cancel(reportTimerTask);
            reportTimerTask = null;
        }
    }

    public void setReportHandle(BaseReportHandle reportHandle) {
        this.reportHandle = reportHandle;

    }

    public void startReport() {
        // Reporting is skipped when the report flag is off, and also when FUNCTION_NEW_FEATURE_41
        // is on.
        if (!AppFuncCfg.FUNCTION_ENABLE_REPORT || AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
            Logger.e(TAG, "startReport() FUNCTION_ENABLE_REPORT == false");
            return;
        }
        if (this.reportHandle == null) {
            Logger.e(TAG, "startReport() reportHandle is null please check you code");
            return;
        }
        if (this.reportHandle.mReportEnum == null) {
            Logger.e(TAG, "startReport() reportHandle.mReportEnum is null 请设置上报数据类型。。。停止本次上报");
            return;
        }
        if (this.reportHandle.getParams() == null) {
            Logger.e(TAG, "startReport reportHandle.getParams() is null 。。。停止本次上报");
            return;
        }
        switch (reportHandle.mReportEnum) {
            case REPORT_ONLINE_DEVICES:
                if (devicesTimer == null) {
                    devicesTimer = SystemTimeManager.getInstance();
                }
                // This guard keeps at most one repeating online task per instance; repeated starts
                // return here until cancel runs.
                if (reportTimerTask != null) {
                    Logger.e(TAG, "startReport() reportTimerTask!=null");
                    return;
                }
                reportTimerTask = new ReportTimerTask(this.mContext, this.reportHandle);
                // The first run happens immediately (delay 0), then repeats every 5*60*1000 =
                // 300000 ms. The Timer was built with true, so it runs on a daemon thread.
                stimer.schedule(reportTimerTask, 0l, 5 * 60 * 1000l);
                break;
            case REPORT_ERROR:
                break;
            case REPORT_DEVICE_STATISTICS:
                // Unlike the online case, nothing checks for duplicates here, so each call adds a
                // new task.
                SystemTimeManager.getInstance().addTask(new ReportTimerTask(this.mContext, this.reportHandle));
                break;
            case REPORT_TIMESHIFTED: // 时移
            case REPORT_PLAY_BACK_TV_VIDEO: // 回看
            case REPORT_VOD_VIDEO: // 点播
                // The cast requires getParams to return a PlaybackTVReport for these three types;
                // any other type throws ClassCastException to the caller. The task is queued only
                // when the URL, start time and end time are all non-null.
                PlaybackTVReport report = (PlaybackTVReport) this.reportHandle.getParams();
                if ((report).getPlay_url() == null || report.getPlay_start_time() == null || report.getPlay_end_time() == null) {
                    Logger.e(TAG, "startReport() REPORT_VOD_VIDEO getPlay_url:" + report.getPlay_url() + ", getPlay_start_time:" + report.getPlay_start_time() + ", getPlay_end_time:" + report.getPlay_end_time());
                } else {
                    SystemTimeManager.getInstance().addTask(new ReportTimerTask(this.mContext, this.reportHandle));
                }
                break;
            default:
                Logger.e(TAG, "startReport() default:" + this.reportHandle.mReportEnum);
                break;
        }
    }

}
