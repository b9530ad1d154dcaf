/*
 * Holds one CRC check report: the product and current version strings, the expected CRC taken from
 * the package and the CRC computed locally, all set together by the constructor and read or
 * changed through getters and setters.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 升级包crc校验body
 */
public class UpgradeCrcBody {
    /**
     * 产品标识
     */
    private String pn;
    /**
     * 当前版本号
     */
    private String aver1;
    /**
     * 包中的标准CRC
     */
    private long crc_std;
    /**
     * 本地计算的实际CRC
     */
    private long crc_cal;

    /**
     * Both CRC values are stored exactly as given; no comparison between them is done here.
     */
    public UpgradeCrcBody(String pn, String aver1, long crc_std, long crc_cal) {
        this.pn = pn;
        this.aver1 = aver1;
        this.crc_std = crc_std;
        this.crc_cal = crc_cal;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getAver1() {
        return aver1;
    }

    public void setAver1(String aver1) {
        this.aver1 = aver1;
    }

    public long getCrc_std() {
        return crc_std;
    }

    public void setCrc_std(long crc_std) {
        this.crc_std = crc_std;
    }

    public long getCrc_cal() {
        return crc_cal;
    }

    public void setCrc_cal(long crc_cal) {
        this.crc_cal = crc_cal;
    }
}
