package com.cyvenor.tv.lib.coreplayer.impl.model;

/**
 * What a play attempt uses: its address and its index among the attempts (0 for the first).
 */
public class MediaData {
    private String url;
    private int index;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
