/*
 * Holds P2P control settings, namely a control value, an idle-memory floor and cache bounds, in
 * one shared record for the P2P reporter. FillDataReport packs the record through the base class.
 * getP2PType always names it "ctrl", and getParams returns the record's toString text and also
 * logs it.
 */
package com.dalnorix.core.statistics.collectors;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.collectors.base.BaseP2PDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportP2PCtrl;

public class P2PCtrlCollector extends BaseP2PDataCollector {
    private static final String TAG = P2PCtrlCollector.class.getSimpleName();
    private ReportP2PCtrl ctrl = null;

    //单例
    public static P2PCtrlCollector getInstance() {
        return CollectorHolder.collector;
    }

    private P2PCtrlCollector() {
        ctrl = new ReportP2PCtrl();
    }

    public void FillDataReport() {
        FillDataPocket(ctrl);
    }

    public String getP2PType() {
        return "ctrl";
    }

    /**
     * Returns null only when ctrl is null, which cannot happen here because the constructor always
     * assigns it; otherwise returns the record's string form.
     */
    public String getParams() {
        if (ctrl == null) return null;
        Logger.i(TAG, "getParams=" + ctrl.toString());
        return ctrl.toString();
    }


    public void setMaxP2PCache(String maxP2PCache) {
        ctrl.setMaxP2PCache(maxP2PCache);
    }


    public void setMinP2PCache(String minP2PCache) {
        ctrl.setMinP2PCache(minP2PCache);
    }


    public void setMinSysIdleMem(String minSysIdleMem) {
        ctrl.setMinSysIdleMem(minSysIdleMem);
    }


    public void setP2PCtl(String p2PCtl) {
        ctrl.setP2PCtl(p2PCtl);
    }

    private static class CollectorHolder {
        public static final P2PCtrlCollector collector = new P2PCtrlCollector();
    }
}
