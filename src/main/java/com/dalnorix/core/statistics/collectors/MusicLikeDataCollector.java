/*
 * Sends "like" reports for music. Callers set an id and a type on one shared record, then call
 * reportServer. That call completes the record under the "like" type and starts the upload task
 * only when testReportData accepts the result.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportMusicLike;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class MusicLikeDataCollector extends BaseDataCollector {
    private String TAG = MusicLikeDataCollector.class.getSimpleName();
    /**
     * A single record is built in the constructor and reused across reports, and this class never
     * resets it.
     */
    private ReportMusicLike mrs = null;

    //单例
    public static MusicLikeDataCollector getInstance() {
        return MusicLikeDataCollectorHolder.collector;
    }

    private MusicLikeDataCollector() {
        mrs = new ReportMusicLike();
    }

    @Override
    public HandleReport getHandleReport() {
        return null;
    }

    @Override
    public void reportServer() {
        if (mrs == null) {
            Logger.e(TAG, "上报数据为空");
            return;
        }
        // If validation fails, nothing is sent and the failure is only logged.
        if (testReportData(completeReport(mrs, "like"))) {
            Logger.i(TAG, "like：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "like:json数据错误");
        }
    }

    public void setId(String id) {
        mrs.setId(id);
    }

    /**
     * Stores the type on the shared record, where it stays until the next call replaces it.
     */
    public void settype(String type) {
        mrs.setType(type);
    }

    private static class MusicLikeDataCollectorHolder {
        public static final MusicLikeDataCollector collector = new MusicLikeDataCollector();
    }
}
