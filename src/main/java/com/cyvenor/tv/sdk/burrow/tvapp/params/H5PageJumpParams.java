/*
 * Collects the values an H5 page jump carries: the target url plus app, channel and device
 * identifiers. The no-arg constructor takes a snapshot of the configuration and channel values
 * once, so later changes in ServerSideConfigs or ChannelUtils do not show up unless the setters
 * are called again. Package name and MAC address are looked up lazily instead, on first read, and
 * then cached.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Description: H5页面跳转参数
 */

public class H5PageJumpParams extends JumpParams2 {

    private String url;

    private String packageName;

    private String appVerName;

    private String license;

    private String netId;

    private String macAddress;

    private String h5EncryptKeyStr;

    private String sver;

    private String mf;

    private String mod;

    /**
     * Each value is read once, at construction time. The order of these calls does not change the
     * result, because each setter only stores its argument.
     */
    public H5PageJumpParams() {
        setAppVerName(ServerSideConfigs.getAppVerName());
        setLicense(ServerSideConfigs.getLicense());
        setNetId(ServerSideConfigs.getNetId());
        setH5EncryptKeyStr(ServerSideConfigs.getH5EncryptKeyStr());
        setSver(ChannelUtils.getSver());

        setMf(ChannelUtils.getMf());
        setMod(ChannelUtils.getMod());
    }

    /**
     * Calls this() first so the config-derived fields are filled before the url is stored. A null
     * url is stored as it is.
     */
    public H5PageJumpParams(String url) {
        this();
        setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * There is no setter. The value comes from AppUtils on the first call and is reused
     * afterwards; if the lookup yields null, the lookup repeats on every call.
     */
    public String getPackageName() {
        if (packageName == null) {
            packageName = AppUtils.getPackageName(AppContext.getContext());
        }
        return packageName;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Follows the same lazy pattern as getPackageName: ChannelUtils is asked only while the cached
     * value is null, and no setter can override it.
     */
    public String getMacAddress() {
        if (macAddress == null) {
            macAddress = ChannelUtils.getMacAddress();
        }
        return macAddress;
    }

    public String getH5EncryptKeyStr() {
        return h5EncryptKeyStr;
    }

    public void setH5EncryptKeyStr(String h5EncryptKeyStr) {
        this.h5EncryptKeyStr = h5EncryptKeyStr;
    }

    public String getSver() {
        return sver;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public String getMf() {
        return mf;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }
}
