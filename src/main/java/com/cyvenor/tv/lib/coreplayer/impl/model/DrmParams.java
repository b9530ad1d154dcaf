package com.cyvenor.tv.lib.coreplayer.impl.model;

/**
 * The DRM fields of a play: token, content id and whether a rooted device may play it.
 */
public class DrmParams {
    private String drmToken;
    private String drmCid;
    private boolean rootEnable;

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getDrmCid() {
        return drmCid;
    }

    public void setDrmCid(String drmCid) {
        this.drmCid = drmCid;
    }

    public boolean isDrmRootEnable() {
        return rootEnable;
    }

    public void setRootEnable(boolean rootEnable) {
        this.rootEnable = rootEnable;
    }
}
