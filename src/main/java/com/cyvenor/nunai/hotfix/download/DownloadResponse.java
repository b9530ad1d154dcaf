/*
 * Plain mutable holder for the outcome of one download: a code, the source URL, the saved file
 * path, the patch id and a ResultInfo with status detail.
 */
package com.cyvenor.nunai.hotfix.download;

/**
 * 下载结果
 */
public class DownloadResponse {
    public int downloadCode;
    public String downloadUrl;
    public String filePath;
    public String patchId;
    public ResultInfo resultInfo;

    @Override
    public String toString() {
        // resultInfo is printed through its own toString, or as null when it is unset.
        return "DownloadResponse{downloadCode=" + downloadCode + ", downloadUrl=" + downloadUrl
                + ", filePath=" + filePath + ", patchId=" + patchId + ", resultInfo=" + resultInfo + "}";
    }
}
