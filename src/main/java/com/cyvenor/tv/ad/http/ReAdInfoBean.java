/*
 * Holds the ad position of a home-page ad request. It is read through getters and filled only
 * through its Builder. The height and width values are strings in two numbered pairs.
 */
package com.cyvenor.tv.ad.http;

/**
 * The ad position of a home-page (huge screen) ad request, with the H.264 and H.265 video sizes
 * the device plays.
 */
public class ReAdInfoBean {
    private String aids;
    private int p;
    private String ptype;
    private String h1;
    private String w1;
    private String h2;
    private String w2;

    public String getAids() {
        return aids;
    }

    public int getP() {
        return p;
    }

    public String getPtype() {
        return ptype;
    }

    public String getH1() {
        return h1;
    }

    public String getW1() {
        return w1;
    }

    public String getH2() {
        return h2;
    }

    public String getW2() {
        return w2;
    }

    /**
     * Every setter writes to the one bean that build returns as it is. Calling build twice gives
     * the same object, and setters called after build still change it.
     */
    public static class Builder {
        private final ReAdInfoBean bean = new ReAdInfoBean();

        public Builder setAids(String aids) {
            bean.aids = aids;
            return this;
        }

        public Builder setP(int p) {
            bean.p = p;
            return this;
        }

        public Builder setPtype(String ptype) {
            bean.ptype = ptype;
            return this;
        }

        public Builder setH1(String h1) {
            bean.h1 = h1;
            return this;
        }

        public Builder setW1(String w1) {
            bean.w1 = w1;
            return this;
        }

        public Builder setH2(String h2) {
            bean.h2 = h2;
            return this;
        }

        public Builder setW2(String w2) {
            bean.w2 = w2;
            return this;
        }

        /**
         * No field is checked: unset strings stay null and p stays 0.
         */
        public ReAdInfoBean build() {
            return bean;
        }
    }
}
