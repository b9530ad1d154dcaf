package com.cyvenor.tv.sdk.plugin.download;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.plugin.data.PluginInfoModel;

import java.io.File;

/**
 * Builds a plug-in's download task and the paths its file goes to.
 */
public class DownloadTaskFactory {

    /** The plug-in's download: its address, backup address, one task per plug-in name. */
    public static DownloadInfo2 create(PluginInfoModel model) {
        DownloadInfo2 info = new DownloadInfo2(model.getPluginName());
        info.setUrl(model.getDownloadUrl());
        info.setBackupUrl(model.getDownloadUrl2());
        return info;
    }

    /** The folder of one plug-in's downloads. */
    public static String getDefaultPath(String recordId) {
        return new File(new File(AppContext.getContext().getFilesDir(), "plugin"), String.valueOf(recordId)).getPath();
    }

    /** The file of a download: the address's last path segment (or its size) in the folder. */
    public static String buildFilePath(String url, int contentLength, String downloadPath) {
        String name = url == null ? "" : url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = contentLength + ".apk";
        }
        return new File(downloadPath, name).getPath();
    }

    public static String getErrorDetail(Exception e) {
        return e.getClass().getSimpleName() + ":" + e.getMessage();
    }
}
