/*
 * Singleton that holds one ReportP2PStatus object for the P2P reporting base class. It gives
 * "status" as its P2P type and the status object's toString text as its parameters. FillDataReport
 * hands the same object to FillDataPocket, so setP2PStatus should be called first.
 */
package com.dalnorix.core.statistics.collectors;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.collectors.base.BaseP2PDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportP2PStatus;

public class P2PStatusCollector extends BaseP2PDataCollector {
    private static final String TAG = P2PStatusCollector.class.getSimpleName();
    private ReportP2PStatus status = null;

    private P2PStatusCollector() {
        status = new ReportP2PStatus();
    }

    public static P2PStatusCollector getInstance() {
        return CollectorHolder.collector;
    }

    public String getP2PType() {
        return "status";
    }

    public String getParams() {
        // Returns null when there is no status object; otherwise the same text is logged and
        // returned.
        if (status == null) {
            return null;
        }
        Logger.i(TAG, "getParams=" + status.toString());
        return status.toString();
    }

    /**
     * 添加数据
     */
    public void FillDataReport() {
        FillDataPocket(status);
    }

    public void setP2PStatus(String status) {
        // The parameter hides the field, so this.status is needed to reach the report object.
        this.status.setP2PStatus(status);
    }

    private static class CollectorHolder {
        public static final P2PStatusCollector collector = new P2PStatusCollector();
    }
}
