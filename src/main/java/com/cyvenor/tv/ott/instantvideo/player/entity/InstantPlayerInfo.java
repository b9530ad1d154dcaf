package com.cyvenor.tv.ott.instantvideo.player.entity;

import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;

/**
 * What the feed's player plays: the media item of an authorized video, with the feed's own
 * fields for its reports (the video's uuid in the list, the codec tag, the DRM maker and flag,
 * whether the stream is a preview).
 */
public class InstantPlayerInfo extends MediaItem {
    private String uuid;
    private String vtxt;
    private String drmFirm;
    private String drmFlag;
    private boolean trySee;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVtxt() {
        return vtxt;
    }

    public void setVtxt(String vtxt) {
        this.vtxt = vtxt;
    }

    public String getDrmFirm() {
        return drmFirm;
    }

    public void setDrmFirm(String drmFirm) {
        this.drmFirm = drmFirm;
    }

    public String getDrmFlag() {
        return drmFlag;
    }

    @Override
    public void setDrmFlag(String drmFlag) {
        super.setDrmFlag(drmFlag);
        this.drmFlag = drmFlag;
    }

    public boolean isTrySee() {
        return trySee;
    }

    public void setTrySee(boolean trySee) {
        this.trySee = trySee;
    }
}
