/*
 * Sends N600 account reports, gated by the FUNCTION_ENABLE_FJYD_REPORT config flag. The account id
 * is stored in the shared account collector, and the collector packs it. The resulting parameter
 * data is then handed to the N600 reporter, which starts the upload task.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import com.dalnorix.core.utils.Logger;

public class N600ReportManager {
    private static N600ReportManager instance = null;
    private String TAG = N600ReportManager.class.getSimpleName();

    //单例
    public static N600ReportManager getInstance() {
        // Created lazily on the first call and returned on every later call.
        if (instance == null) {
            instance = new N600ReportManager();
        }
        return instance;
    }

    private N600ReportManager() {

    }

    //福建移动账号上报
    public void N600AccountReport(String account_id) {
        //不是福建移动版本，不上报
        if (!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT) {
            Logger.i(TAG, "非福建移动版本禁用福建移动的上报");
            return;
        }
        N600AccountCollector collector = N600AccountCollector.getInstance();
        collector.setAccount_id(account_id);
        // FillData runs before getParamData is read, so the packed data includes the account id
        // just set.
        collector.FillData();

        // If the parameter data is null, nothing is sent and nothing is logged. If the reporter is
        // null, nothing is sent and that case is logged.
        if (collector.getParamData() != null) {
            Logger.i(TAG, "N600DataReporter param=" + collector.getParamData().getData());
            if (N600DataReporter.getInstance() != null) {
                N600DataReporter.getInstance().startN600ReportTask(collector.getParamData());
            } else {
                Logger.i(TAG, "N600DataReporter.getInstance() is null");
            }
        }
    }
}
