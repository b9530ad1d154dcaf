package com.cyvenor.tv.ad.http;

/**
 * The ad part of an ad request: device (c), extra (ex), ad position (m) and user (u).
 */
public class ReqAdInfo {
    private ReqDeviceInfo c;
    private ReqExtraInfo ex;
    private ReqAdPosInfo m;
    private ReqAdUserInfo u;

    public ReqDeviceInfo getC() {
        return c;
    }

    public void setC(ReqDeviceInfo c) {
        this.c = c;
    }

    public ReqExtraInfo getEx() {
        return ex;
    }

    public void setEx(ReqExtraInfo ex) {
        this.ex = ex;
    }

    public ReqAdPosInfo getM() {
        return m;
    }

    public void setM(ReqAdPosInfo m) {
        this.m = m;
    }

    public ReqAdUserInfo getU() {
        return u;
    }

    public void setU(ReqAdUserInfo u) {
        this.u = u;
    }

    /**
     * The extra values: the user's VIP state.
     */
    public static class ReqExtraInfo {
        private int vip = com.cyvenor.tv.ad.http.config.ApiDataProvider.getInstance().getVip();

        public int getVip() {
            return vip;
        }
    }

    /**
     * The ad position asked for: its id (aid), page (p), slot type (ptype), whether ads are
     * allowed, and the second of the video it triggers at.
     */
    public static class ReqAdPosInfo {
        private int aid;
        private int p;
        private String ptype;
        private int allowad = 1;
        private int trigger_time;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public int getAllowad() {
            return allowad;
        }

        public void setAllowad(int allowad) {
            this.allowad = allowad;
        }

        public int getTrigger_time() {
            return trigger_time;
        }

        public void setTrigger_time(int trigger_time) {
            this.trigger_time = trigger_time;
        }
    }

    /**
     * The user part: the carousel start time of a live play.
     */
    public static class ReqAdUserInfo {
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
