package com.cyvenor.tv.sdk.plugin.data;

import com.cyvenor.tv.base.core.StringUtils2;

/**
 * One plug-in of the server's list, as the plug-in manager reads it: installType "1" means it is
 * to be installed (else uninstalled), upSilent "1" that an update installs without asking.
 */
public class PluginInfoModel {
    private PluginInfo info;

    public void init(PluginInfo info) {
        this.info = info;
    }

    public String getPluginName() {
        return info.getPluginName();
    }

    public String getProvider() {
        return info.getProvider();
    }

    public String getPluginEnter() {
        return info.getPluginEnter();
    }

    public String getDownloadUrl() {
        return info.getDownloadUrl();
    }

    public String getDownloadUrl2() {
        return info.getDownloadUrl2();
    }

    public String getApkmd5() {
        return info.getApkmd5();
    }

    public boolean isInstallType() {
        return "1".equals(info.getInstallType());
    }

    public boolean isUpSilent() {
        return "1".equals(info.getUpSilent());
    }

    /** True when the server's version code is newer than the installed version. */
    public boolean needUpdate(int installedVersion) {
        String versionCode = info.getVersionCode();
        if (StringUtils2.isEmpty(versionCode)) {
            return false;
        }
        try {
            return Integer.parseInt(versionCode.trim()) > installedVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "PluginInfoModel{" + info + '}';
    }
}
