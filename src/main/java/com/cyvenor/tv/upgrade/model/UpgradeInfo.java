/*
 * Carries the server's answer to an upgrade request and turns its raw fields into decisions:
 * whether an upgrade exists, whether it is forced, manual or silent, and a numeric update type.
 * state starts at -1, so an object never filled from a response reads as having no upgrade. The
 * silent flag feeds into type through its setter, so the type-based checks also cover the silent
 * case.
 */
package com.cyvenor.tv.upgrade.model;

/**
 * 请求升级返回的内容
 */
public class UpgradeInfo {

    /**
     * Value of up_silent that marks a silent upgrade.
     */
    private static final String STATUS_TRUE = "1";
    private static final String TYPE_FORCE = "force";
    private static final String TYPE_MANUAL = "manual";
    private static final String TYPE_SILENT = "silent";

    /**
     * 状态(0 有新版本)
     */
    private int state = -1;
    /**
     * apk 下载地址（主）
     */
    private String url;
    /**
     * apk 下载地址（备）
     */
    private String url_backup;
    /**
     *            force-强制升级，manual-可选升级，silent-静默升级
     */
    private String type;
    /**
     * 升级信息描述
     */
    private String desc;
    /**
     * 待升级版本号
     */
    private String ver;
    /**
     * 静默升级标识（为1时表示静默升级）
     */
    private String up_silent;
    /**
     * apk的md5校验码
     */
    private String apkmd5;

    /**
     * Stored and returned as given; nothing in this class uses them in a decision.
     */
    private String operators;
    private String update_time;
    private String multicast_pid;
    private String multicast_url;
    private String upgrade_passage;

    /**
     * Returns the same field as getUrl_backup.
     */
    public String getUrlBackup() {
        return url_backup;
    }

    /**
     * 获取升级类型 int类型（3 强制升级，2 可选升级，其余为 1）
     */
    public int getUpdateType() {
        // Defaults to 1. Only state 0 with type force gives 3, and state 0 with manual gives 2. So
        // state 0 with silent gives 1, and so does any other state, such as -1 with force.
        int updateType = 1;
        if (state == 0) {
            if (TYPE_FORCE.equals(type)) {
                updateType = 3;
            } else if (TYPE_MANUAL.equals(type)) {
                updateType = 2;
            }
        }
        return updateType;
    }

    /**
     * 是否需要升级
     */
    public boolean isNeedUpdate() {
        // An upgrade is available only when the server returned state 0; the -1 default counts as
        // none.
        return state == 0;
    }

    /**
     * 是否强制升级
     */
    public boolean isForceUpdate() {
        // Checks type alone, not state, so it can be true even when isNeedUpdate is false.
        return TYPE_FORCE.equals(type);
    }

    /**
     * 是否静默升级
     */
    public boolean isSilentUpdate() {
        // Also true after setUp_silent received "1", since that overwrites type.
        return TYPE_SILENT.equals(type);
    }

    public String getUrl() {
        return url;
    }

    public String getApkmd5() {
        return apkmd5;
    }

    /**
     * 获取升级描述信息
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 获取升级版本号
     */
    public String getVer() {
        return ver;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_backup(String url_backup) {
        this.url_backup = url_backup;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setMulticast_pid(String multicast_pid) {
        this.multicast_pid = multicast_pid;
    }

    public void setMulticast_url(String multicast_url) {
        this.multicast_url = multicast_url;
    }

    public void setUpgrade_passage(String upgrade_passage) {
        this.upgrade_passage = upgrade_passage;
    }

    public void setApkmd5(String apkmd5) {
        this.apkmd5 = apkmd5;
    }

    public int getState() {
        return state;
    }

    public String getUrl_backup() {
        return url_backup;
    }

    public String getType() {
        return type;
    }

    public String getOperators() {
        return operators;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getMulticast_pid() {
        return multicast_pid;
    }

    public String getMulticast_url() {
        return multicast_url;
    }

    public String getUpgrade_passage() {
        return upgrade_passage;
    }

    public String getUp_silent() {
        return up_silent;
    }

    public void setUp_silent(String up_silent) {
        // Order matters: a later setType call replaces the silent value written here, and an
        // up_silent other than "1" leaves type unchanged.
        this.up_silent = up_silent;
        // 如果Up_silent为1，表示是静默升级，需要单独置位静默升级标识
        if (STATUS_TRUE.equals(up_silent)) {
            this.type = TYPE_SILENT;
        }
    }

    @Override
    public String toString() {
        // up_silent is not printed; its effect shows through type.
        return "UpdateInfo{" + "state=" + state + ", url='" + url + '\'' + ", url_backup='" + url_backup + '\''
                + ", type='" + type + '\'' + ", desc='" + desc + '\'' + ", ver='" + ver + '\'' + ", operators='"
                + operators + '\'' + ", update_time='" + update_time + '\'' + ", multicast_pid='" + multicast_pid + '\''
                + ", multicast_url='" + multicast_url + '\'' + ", upgrade_passage='" + upgrade_passage + '\''
                + ", apkmd5='" + apkmd5 + '\'' + '}';
    }
}
