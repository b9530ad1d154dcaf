/*
 * Read-only nesting of data, then buy_info, then an int buy_status; either object level can be
 * null, so reading buy_status needs two null checks, while a missing status itself reads as 0.
 */
package com.altavio.allchampion.http;

public class PollInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BuyInfoBean buy_info;

        public BuyInfoBean getBuy_info() {
            return buy_info;
        }
    }

    public static class BuyInfoBean {
        private int buy_status;

        public int getBuy_status() {
            return buy_status;
        }
    }
}
