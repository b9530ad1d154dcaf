/*
 * Plain mutable holder for one file to fetch: its URL, its kind, the patch id, the expected size
 * and the MD5.
 */
package com.cyvenor.nunai.hotfix.download;

/**
 * 下载请求，downloadType 0：补丁包，2：其他文件
 */
public class DownloadRequest {
    public String downloadUrl;
    public int downloadType;
    public String patchId;
    public long size;
    public String md5;
    /**
     * Starts as true, so a caller has to clear it to mark a request as not needing an MD5 check.
     */
    public boolean verifyMd5 = true;

    @Override
    public String toString() {
        return "DownloadRequest{downloadUrl=" + downloadUrl + ", downloadType=" + downloadType + ", patchId=" + patchId + "}";
    }
}
