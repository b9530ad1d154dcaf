/*
 * Snapshots the device values for an ad request. Each field is read from ApiDataProvider once,
 * when the object is built, and the getters return those values unchanged.
 */
package com.cyvenor.tv.ad.http;

import com.cyvenor.tv.ad.http.config.ApiDataProvider;

/**
 * The device part of an ad request, read from the app's data provider when made.
 */
public class ReqDeviceInfo {
    /**
     * If the object is built before the app sets its provider, every string here is "" and sdk is
     * 0. Later provider changes do not update an existing object.
     */
    private String mac = ApiDataProvider.getInstance().getMacAddress();
    private String model = ApiDataProvider.getInstance().getDeviceModel();
    private String mf = ApiDataProvider.getInstance().getManufacturer();
    private String os = ApiDataProvider.getInstance().getOSVersion();
    private int sdk = ApiDataProvider.getInstance().getAndroidSDKVersion();
    private String ch = ApiDataProvider.getInstance().getChannelName();
    private String version = ApiDataProvider.getInstance().getCdnReportVerName();

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getMf() {
        return mf;
    }

    public String getOs() {
        return os;
    }

    public int getSdk() {
        return sdk;
    }

    public String getCh() {
        return ch;
    }

    public String getVersion() {
        return version;
    }
}
