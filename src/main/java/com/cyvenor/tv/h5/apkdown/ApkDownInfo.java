/*
 * Holds one app's download details as a plain bean with a getter and setter per field.
 * ApkDownRequest fills it from the "data" object of the server's answer, so fastjson matches the
 * answer's keys to these property names. filePath is the only field the answer need not carry; it
 * is set separately once a file exists.
 */
package com.cyvenor.tv.h5.apkdown;

/**
 * 应用下载信息：下载地址（主、备）、包名与 md5，下载完成后记录文件路径
 */
public class ApkDownInfo {
    private String downloadAppId;
    private String appPackage;
    private String appMd5;
    private String downloadUrl1;
    private String downloadUrl2;
    private String filePath;

    public String getDownloadAppId() {
        return downloadAppId;
    }

    public void setDownloadAppId(String downloadAppId) {
        this.downloadAppId = downloadAppId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public String getDownloadUrl1() {
        return downloadUrl1;
    }

    public void setDownloadUrl1(String downloadUrl1) {
        this.downloadUrl1 = downloadUrl1;
    }

    public String getDownloadUrl2() {
        return downloadUrl2;
    }

    public void setDownloadUrl2(String downloadUrl2) {
        this.downloadUrl2 = downloadUrl2;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // The text covers the id, the package, both URLs and the file path, and leaves the md5
        // out.
        return "ApkDownInfo{downloadAppId=" + downloadAppId + ", appPackage=" + appPackage + ", downloadUrl1=" + downloadUrl1
                + ", downloadUrl2=" + downloadUrl2 + ", filePath=" + filePath + "}";
    }
}
