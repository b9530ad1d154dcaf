/*
 * Carries the figures of one upgrade download report: free space when the download started, the
 * expected package size, two byte totals, the average speed returned by the server, the duration
 * in seconds and whether the download resumed. The constructor fills every field at once, and
 * setters allow later changes.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 升级包下载上报body
 */
public class UpgradeDlBody {
    /**
     * 开始下载时存储系统的剩余空间(byte单位)
     */
    private long frsp;
    /**
     * 检查升级配置时1中APKSize字段的值(byte单位)
     */
    private long ctlg;
    /**
     * 文件下载的总大小
     */
    private long bs;
    /**
     * 文件下载生效的总包长
     */
    private long ps;
    /**
     * 服务器返回的平均下载速度
     */
    private int hpcd;
    /**
     * 下载完成共耗时 (单位:秒)
     */
    private long dt;
    /**
     * 如为1表示本次下载是断点续传
     */
    private int isres;

    /**
     * Parameter order differs from field order, with ctlg, bs and ps before frsp. Because all four
     * are longs, swapping two of these arguments still compiles.
     */
    public UpgradeDlBody(long ctlg, long bs, long ps, long frsp, int hpcd, long dt, boolean isres) {
        this.frsp = frsp;
        this.ctlg = ctlg;
        this.bs = bs;
        this.ps = ps;
        this.hpcd = hpcd;
        this.dt = dt;
        // The resume flag is stored as an int: true becomes 1 and false becomes 0.
        this.isres = isres ? 1 : 0;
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

    public long getBs() {
        return bs;
    }

    public void setBs(long bs) {
        this.bs = bs;
    }

    public long getPs() {
        return ps;
    }

    public void setPs(long ps) {
        this.ps = ps;
    }

    public int getHpcd() {
        return hpcd;
    }

    public void setHpcd(int hpcd) {
        this.hpcd = hpcd;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getIsres() {
        return isres;
    }

    public void setIsres(int isres) {
        this.isres = isres;
    }
}
