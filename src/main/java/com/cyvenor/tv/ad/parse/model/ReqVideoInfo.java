/*
 * Wraps one ReqMediaInfo under the field v. The FloatAdsInfo, MidAdsInfo, OriginAdsInfo and
 * PauseAdsInfo holders each keep it as their request context.
 */
package com.cyvenor.tv.ad.parse.model;

/**
 * The video part of an ad request.
 */
public class ReqVideoInfo {
    private ReqMediaInfo v;

    public ReqMediaInfo getV() {
        return v;
    }

    public void setV(ReqMediaInfo v) {
        this.v = v;
    }

    /**
     * Holds the media ids and the pay, preview and clip type values as plain ints, each 0 until
     * set. The field names keep their spelling, including clip_type, so the accessors follow them
     * as getClip_type and setClip_type.
     */
    public static class ReqMediaInfo {
        private int id;
        private int hid;
        private int ispay;
        private int ispreview;
        private int clip_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public int getIspay() {
            return ispay;
        }

        public void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public int getIspreview() {
            return ispreview;
        }

        public void setIspreview(int ispreview) {
            this.ispreview = ispreview;
        }

        public int getClip_type() {
            return clip_type;
        }

        public void setClip_type(int clip_type) {
            this.clip_type = clip_type;
        }
    }
}
