/*
 * Holds one shared wishlist-entry report record and sends it through the base collector. Callers
 * set the act and then call reportServer. That call completes the record under the "wishlist"
 * type, checks it with testReportData, and starts the upload task only if the check passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportEnterMovieWish;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class MovieEnterWishDataCollector extends BaseDataCollector {
    private String TAG = MovieEnterWishDataCollector.class.getSimpleName();
    /**
     * Created once in the constructor and reused for every report, so this class itself never
     * clears the act between sends.
     */
    private ReportEnterMovieWish mrs = null;

    //单例
    public static MovieEnterWishDataCollector getInstance() {
        return MovieEnterWishDataCollectorHolder.collector;
    }

    private MovieEnterWishDataCollector() {
        mrs = new ReportEnterMovieWish();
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
        // If testReportData rejects the completed data, nothing is sent and only a log line is
        // written.
        if (testReportData(completeReport(mrs, "wishlist"))) {
            Logger.i(TAG, "wishlist：开启数据上报任务");
            startTask();
        } else {
            Logger.i(TAG, "wishlist:json数据错误");
        }
    }

    public void setAct(String act) {
        mrs.setAct(act);
    }


    /**
     * Loaded on the first getInstance call, which is when the single collector is created.
     */
    private static class MovieEnterWishDataCollectorHolder {
        public static final MovieEnterWishDataCollector collector = new MovieEnterWishDataCollector();
    }
}
