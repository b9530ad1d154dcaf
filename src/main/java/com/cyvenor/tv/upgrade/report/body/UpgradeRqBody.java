/*
 * Holds the report for an upgrade-config request: the request URL, the expected package size, the
 * server's average speed and two flags kept as 0/1 ints, all filled by the constructor.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 升级参数配置接口请求上报body
 */
public class UpgradeRqBody {
    /**
     * 上报请求url地址
     */
    private String url;
    /**
     * 检查升级配置时1中APKSize字段的值
     */
    private long ctlg;
    /**
     * 服务器返回的平均下载速度
     */
    private int hpcd;
    /**
     * 如为1表示本次下载是断点续传
     */
    private int isres;
    /**
     * 如服务器返回的md5为空则为1，否则为0
     */
    private int is_mas;

    public UpgradeRqBody(String url, long ctlg, int hpcd, boolean isres,boolean mas) {
        this.url = url;
        this.ctlg = ctlg;
        this.hpcd = hpcd;
        // isres maps directly, with true becoming 1.
        this.isres = isres ? 1 : 0;
        // is_mas maps inverted: mas true stores 0 and mas false stores 1, the opposite of isres on
        // the line above.
        this.is_mas = mas ? 0 : 1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCtlg() {
        return ctlg;
    }

    public void setCtlg(long ctlg) {
        this.ctlg = ctlg;
    }

    public int getHpcd() {
        return hpcd;
    }

    public void setHpcd(int hpcd) {
        this.hpcd = hpcd;
    }

    public int getIsres() {
        return isres;
    }

    public void setIsres(int isres) {
        this.isres = isres;
    }

    public int getIs_mas() {
        return is_mas;
    }

    public void setIs_mas(int is_mas) {
        this.is_mas = is_mas;
    }
}
