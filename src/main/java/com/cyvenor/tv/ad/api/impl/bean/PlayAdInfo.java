package com.cyvenor.tv.ad.api.impl.bean;

/**
 * The pre-roll media to open: its path, start position, whether it is preloaded, and the video it
 * was requested for.
 */
public class PlayAdInfo {
    private String path;
    private int startPos;
    private boolean pre;
    private String vid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public boolean isPre() {
        return pre;
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
