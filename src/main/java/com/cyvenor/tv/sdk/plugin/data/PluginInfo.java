/*
 * Plain data holder describing one downloadable plugin: identifiers, display name, provider,
 * entry, version, two download addresses, a checksum and install options, all kept as strings.
 * Each field has a getter and a setter with no validation, so any field may be null or empty, and
 * toString prints every field in declaration order for logging.
 */
package com.cyvenor.tv.sdk.plugin.data;

public class PluginInfo {
    private String pluginId;
    private String pkgName; //插件包名
    private String pluginName;
    private String provider;
    private String pluginEnter;
    /**
     * Stored as a String, so comparing versions needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    private String versionCode;//插件版本
    private String downloadUrl;//首选download地址
    private String downloadUrl2; //备用download地址
    /**
     * Nothing here checks its length, hex format or letter case.
     */
    private String apkmd5; //用于校验的md5值
    /**
     * upSilent and installType are free strings; this class does not restrict their values.
     */
    private String upSilent;
    private String installType;
    /**
     * ext1 and ext2 are given no meaning anywhere in this class.
     */
    private String ext1;
    private String ext2;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPluginEnter() {
        return pluginEnter;
    }

    public void setPluginEnter(String pluginEnter) {
        this.pluginEnter = pluginEnter;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl2() {
        return downloadUrl2;
    }

    public void setDownloadUrl2(String downloadUrl2) {
        this.downloadUrl2 = downloadUrl2;
    }

    public String getApkmd5() {
        return apkmd5;
    }

    public void setApkmd5(String apkmd5) {
        this.apkmd5 = apkmd5;
    }

    public String getUpSilent() {
        return upSilent;
    }

    public void setUpSilent(String upSilent) {
        this.upSilent = upSilent;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null', the same as a
     * field holding the text null.
     */
    @Override
    public String toString() {
        return "PluginInfo{" +
                "pluginId='" + pluginId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", provider='" + provider + '\'' +
                ", pluginEnter='" + pluginEnter + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadUrl2='" + downloadUrl2 + '\'' +
                ", apkmd5='" + apkmd5 + '\'' +
                ", upSilent='" + upSilent + '\'' +
                ", installType='" + installType + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                '}';
    }
}
