/*
 * Reports the install outcome for an APK version. The status is held as an int, matching one of
 * the three codes declared here: 1 for success, 2 for failure, 3 for timeout.
 */
package com.cyvenor.tv.upgrade.report.body;

/**
 * 系统升级模块安装状态上报
 */
public class UpgradeInstBody {
    /**
     * 安装成功
     */
    public static final int INSTALL_SUCCESS = 1;
    /**
     * 安装失败
     */
    public static final int INSTALL_FAILED = 2;
    /**
     * 安装超时
     */
    public static final int INSTALL_TIMEOUT = 3;

    /**
     * 当前APK版本号
     */
    private String aver1;

    /**
     * 安装状态
     */
    private int install;

    /**
     * Any int is accepted for install; the constructor does not check it against the declared
     * codes.
     */
    public UpgradeInstBody(String aver1, int install) {
        this.install = install;
        this.aver1 = aver1;
    }

    public String getAver1() {
        return aver1;
    }

    public void setAver1(String aver1) {
        this.aver1 = aver1;
    }

    public int getInstall() {
        return install;
    }

    public void setInstall(int install) {
        this.install = install;
    }
}
