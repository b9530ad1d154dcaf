/*
 * Holds the id and jump URI of an app download the page asks for; JsExtObject.sendApkDownload
 * passes both values to the remote manager.
 */
package com.cyvenor.tv.h5.bean;

/**
 * 下载其他APP bean
 */

public class WebApkDownBean {

    private String apkDownId;
    private String jumpUri;

    public String getApkDownId() {
        return apkDownId;
    }

    public void setApkDownId(String apkDownId) {
        this.apkDownId = apkDownId;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    @Override
    public String toString() {
        return "WebApkDownBean{" +
                "apkDownId='" + apkDownId + '\'' +
                ", jumpUri='" + jumpUri + '\'' +
                '}';
    }
}
