/*
 * Records one install attempt (the package version being installed, the app version before
 * install, upgrade type, attempt count and upgrade flow id) so it can be stored as JSON before
 * installing. A later upgrade check reads it back to report whether the install took effect.
 * Otherwise it is a plain bean of getters and setters.
 */
package com.cyvenor.tv.upgrade.model;

public class ReportInstallSaveBean {
    /**
     * 上次包ver
     */
    private String lastPkgVer;

    /**
     * 安装包ver
     */
    private String instPkgVer;

    /**
     * 类型
     */
    private String type;

    /**
     * 次数
     */
    private int count;

    /**
     * 升级流程id
     */
    private String upid;

    public ReportInstallSaveBean() {
    }

    /**
     * Argument order differs from field order: the version being installed comes first and the
     * pre-install version comes last, which matches how the install-start code passes them.
     */
    public ReportInstallSaveBean(String installPkgVer, String type, int count, String upid, String lastPkgVer) {
        this.instPkgVer = installPkgVer;
        this.type = type;
        this.count = count;
        this.upid = upid;
        this.lastPkgVer = lastPkgVer;
    }

    public String getLastPkgVer() {
        return lastPkgVer;
    }

    public void setLastPkgVer(String lastPkgVer) {
        this.lastPkgVer = lastPkgVer;
    }

    public String getInstPkgVer() {
        return instPkgVer;
    }

    public void setInstPkgVer(String installPkgVer) {
        this.instPkgVer = installPkgVer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    @Override
    public String toString() {
        return "ReportInstallSaveBean{" +
                "lastPkgVer='" + lastPkgVer + '\'' +
                ", instPkgVer='" + instPkgVer + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", upid='" + upid + '\'' +
                '}';
    }
}
