/*
 * Holds a storage-space report: the request URL, the expected package size and the free space
 * measured at check time, all supplied to the constructor.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 升级下载空间上报body
 */
public class UpgradeSpaceBody {
    /**
     * 上报请求url地址
     */
    private String url;
    /**
     * 检查升级配置时1中APKSize字段的值
     */
    private long ctlg;
    /**
     * 上报检查时存储系统的剩余空间
     */
    private long frsp;

    /**
     * Argument order is url, ctlg, frsp. Both sizes are longs, so the compiler cannot catch them
     * being swapped.
     */
    public UpgradeSpaceBody(String url, long ctlg, long frsp) {
        this.url = url;
        this.ctlg = ctlg;
        this.frsp = frsp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFrsp() {
        return frsp;
    }

    public void setFrsp(long frsp) {
        this.frsp = frsp;
    }

    public long getCtlg() {
        return ctlg;
    }

    public void setCtlg(long ctlg) {
        this.ctlg = ctlg;
    }
}
