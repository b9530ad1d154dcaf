package com.cyvenor.tv.live.data.model;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable. All four fields are Strings and are null
 * until set.
 */
public class DrmInfoModel implements Serializable {
    private String mDrmToken;
    private String mDrmFlag;
    private String mDrmCid;
    private String mDrmFirm;

    /**
     * drm token
     * @return token
     */
    public String getDrmToken() {
        return mDrmToken;
    }

    /**
     * set drm token.
     * @param drmToken token
     */
    public void setDrmToken(String drmToken) {
        mDrmToken = drmToken;
    }

    /**
     * drm flag.
     * @return flag
     */
    public String getDrmFlag() {
        return mDrmFlag;
    }

    /**
     * drm flag.
     * @param drmFlag flag
     */

    public void setDrmFlag(String drmFlag) {
        mDrmFlag = drmFlag;
    }

    /**
     * drm cid.
     * @return cid value
     */
    public String getDrmCid() {
        return mDrmCid;
    }

    /**
     * set drm cid.
     * @param drmCid cid
     */
    public void setDrmCid(String drmCid) {
        mDrmCid = drmCid;
    }

    /**
     * drm firm.
     * @return drm firm
     */
    public String getDrmFirm() {
        return mDrmFirm;
    }

    /**
     * set drm firm.
     * @param drmFirm drmFirm
     */
    public void setDrmFirm(String drmFirm) {
        mDrmFirm = drmFirm;
    }

}
