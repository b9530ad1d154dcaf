package com.cyvenor.tv.loft.vod.data.model.auth;

/**
 * The seek index file that comes with an auth answer.
 */
public class SeekData {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
