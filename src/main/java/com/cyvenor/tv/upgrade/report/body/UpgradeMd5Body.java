/*
 * Holds one MD5 check report: product, current version, the expected MD5 from the package, the
 * locally computed MD5 and an int flag about deleting the package, all set by the constructor.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 升级包md5校验body
 */
public class UpgradeMd5Body {
    /**
     * 产品标识
     */
    private String pn;
    /**
     * 当前版本号
     */
    private String aver1;
    /**
     * 包中的标准md5
     */
    private String md5_std;
    /**
     * 本地计算的实际md5
     */
    private String md5_cal;
    /**
     * 如果MD5值不一致，如为1代表本地删除MD5错误的升级包成功，为0代表安装新的升级包前升级包被替换，删除失败
     */
    private int is_mas;

    public UpgradeMd5Body(String pn, String aver1, String md5_std, String md5_cal, boolean mas) {
        this.pn = pn;
        this.aver1 = aver1;
        this.md5_std = md5_std;
        this.md5_cal = md5_cal;
        // The boolean is inverted when stored: mas true gives is_mas 0 and mas false gives 1. A
        // caller must pass the opposite of the int it wants reported.
        this.is_mas = mas ? 0 : 1;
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

    public String getMd5_std() {
        return md5_std;
    }

    public void setMd5_std(String md5_std) {
        this.md5_std = md5_std;
    }

    public String getMd5_cal() {
        return md5_cal;
    }

    public void setMd5_cal(String md5_cal) {
        this.md5_cal = md5_cal;
    }

    public int getIs_mas() {
        return is_mas;
    }

    public void setIs_mas(int is_mas) {
        this.is_mas = is_mas;
    }
}
