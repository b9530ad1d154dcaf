/*
 * Outcome of one sent report; onFail gets the HTTP status, or -1 when none came.
 */
package com.dalnorix.report.newreport;

import com.dalnorix.report.newreport.datanode.ReportableData;

public interface ReportCallback {
    void onSuccess(ReportableData reportData);

    void onFail(ReportableData reportData, int failCode, String msg);
}
