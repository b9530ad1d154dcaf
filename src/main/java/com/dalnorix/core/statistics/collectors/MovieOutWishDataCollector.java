/*
 * Collects wishlist-exit reports. Callers set the act and a duration on one shared record, then
 * call reportServer. That call completes the record with the "wishlist" type and starts the upload
 * task only if testReportData accepts it. It shares the "wishlist" type with the entry collector
 * but uses its own record class.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportOutMovieWish;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class MovieOutWishDataCollector extends BaseDataCollector {
    private String TAG = MovieOutWishDataCollector.class.getSimpleName();
    /**
     * Created once in the constructor and reused, so a value set for one report stays in place
     * until a setter replaces it.
     */
    private ReportOutMovieWish mrs = null;

    //单例
    public static MovieOutWishDataCollector getInstance() {
        return MovieOutWishDataCollectorHolder.collector;
    }

    private MovieOutWishDataCollector() {
        mrs = new ReportOutMovieWish();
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
        // If validation fails, the report is dropped and only a log line is written.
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
     * The duration is passed through as text, with no parsing or range check in this class.
     */
    public void setDuration(String Duration) {
        mrs.setDuration(Duration);
    }

    private static class MovieOutWishDataCollectorHolder {
        public static final MovieOutWishDataCollector collector = new MovieOutWishDataCollector();
    }
}
