/*
 * Models a response with a status, a message, a sequence id and a DataBean payload. DataBean holds
 * end dates and times as unparsed strings, integer flags and counters, and a nested GrowthBean
 * with score, level and progress figures. Every accessor reads or replaces exactly one field with
 * no conversion, so dates must be parsed by whoever compares them, and any int that was never set
 * reads as 0. The status is a string too, so checking it means comparing text with equals rather
 * than ==.
 */
package com.altavio.allchampion.entity;

public class MgTvUserBean {

    private String status;
    private String msg;
    private String seqid;
    /**
     * Null until setData is called; callers that read nested fields must check it first to avoid a
     * NullPointerException.
     */
    private DataBean data;

    /**
     * Returns the status text exactly as stored; no code here maps it to success or failure.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * seqid is carried through unchanged and never read by any other method in this class.
     */
    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each date-like field in this payload is a plain String, so two end dates cannot be ordered
     * without parsing them in a known format first.
     */
    public static class DataBean {

        private int vip_id;
        private String first_recharge_time;
        /**
         * Null until set, so getGrowth().getScore() fails on a bean whose growth was never filled.
         */
        private GrowthBean growth;
        /**
         * The int fields renew_status, the two contract flags, bigscreen_vip_available and
         * vip_end_days default to 0 when unset, so 0 means either an explicit zero or a missing
         * value.
         */
        private int renew_status;
        private int contract_pc_mobile_flag;
        private String contract_pc_mobile_vip_end_date;
        private int contract_full_screen_vip_flag;
        private String contract_full_screen_vip_end_date;
        private String universal_pc_mobile_vip_end_date;
        private String universal_full_screen_vip_end_date;
        private String vip_end_date;
        private String vip_end_time_pc;
        private String vip_end_time_fs;
        private String bigscreen_vip_end_date;
        private int bigscreen_vip_available;
        /**
         * A day count held as an int; it is stored independently of the end-date strings and is
         * never recomputed from them here.
         */
        private int vip_end_days;

        public String getVip_end_time_pc() {
            return vip_end_time_pc;
        }

        public void setVip_end_time_pc(String vip_end_time_pc) {
            this.vip_end_time_pc = vip_end_time_pc;
        }

        public String getBigscreen_vip_end_date() {
            return bigscreen_vip_end_date;
        }

        public void setBigscreen_vip_end_date(String bigscreen_vip_end_date) {
            this.bigscreen_vip_end_date = bigscreen_vip_end_date;
        }

        public Object getVip_end_date() {
            return vip_end_date;
        }

        public void setVip_end_date(String vip_end_date) {
            this.vip_end_date = vip_end_date;
        }

        public String getContract_pc_mobile_vip_end_date() {
            return contract_pc_mobile_vip_end_date;
        }

        public void setContract_pc_mobile_vip_end_date(String contract_pc_mobile_vip_end_date) {
            this.contract_pc_mobile_vip_end_date = contract_pc_mobile_vip_end_date;
        }

        public GrowthBean getGrowth() {
            return growth;
        }

        public void setGrowth(GrowthBean growth) {
            this.growth = growth;
        }

        public String getContract_full_screen_vip_end_date() {
            return contract_full_screen_vip_end_date;
        }

        public void setContract_full_screen_vip_end_date(String contract_full_screen_vip_end_date) {
            this.contract_full_screen_vip_end_date = contract_full_screen_vip_end_date;
        }

        public String getUniversal_pc_mobile_vip_end_date() {
            return universal_pc_mobile_vip_end_date;
        }

        public void setUniversal_pc_mobile_vip_end_date(String universal_pc_mobile_vip_end_date) {
            this.universal_pc_mobile_vip_end_date = universal_pc_mobile_vip_end_date;
        }

        public String getFirst_recharge_time() {
            return first_recharge_time;
        }

        public void setFirst_recharge_time(String first_recharge_time) {
            this.first_recharge_time = first_recharge_time;
        }

        public String getUniversal_full_screen_vip_end_date() {
            return universal_full_screen_vip_end_date;
        }

        public void setUniversal_full_screen_vip_end_date(String universal_full_screen_vip_end_date) {
            this.universal_full_screen_vip_end_date = universal_full_screen_vip_end_date;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }

        public Object getVip_end_time_fs() {
            return vip_end_time_fs;
        }

        public void setVip_end_time_fs(String vip_end_time_fs) {
            this.vip_end_time_fs = vip_end_time_fs;
        }

        public int getContract_full_screen_vip_flag() {
            return contract_full_screen_vip_flag;
        }

        public void setContract_full_screen_vip_flag(int contract_full_screen_vip_flag) {
            this.contract_full_screen_vip_flag = contract_full_screen_vip_flag;
        }

        public int getRenew_status() {
            return renew_status;
        }

        public void setRenew_status(int renew_status) {
            this.renew_status = renew_status;
        }

        public int getContract_pc_mobile_flag() {
            return contract_pc_mobile_flag;
        }

        public void setContract_pc_mobile_flag(int contract_pc_mobile_flag) {
            this.contract_pc_mobile_flag = contract_pc_mobile_flag;
        }

        public int getBigscreen_vip_available() {
            return bigscreen_vip_available;
        }

        public void setBigscreen_vip_available(int bigscreen_vip_available) {
            this.bigscreen_vip_available = bigscreen_vip_available;
        }

        public int getVip_end_days() {
            return vip_end_days;
        }

        public void setVip_end_days(int vip_end_days) {
            this.vip_end_days = vip_end_days;
        }

        /**
         * Score, level, next_level_gap and daily_incr_score are ints, while upgrade_progress,
         * percentile and upgrade_time are strings that need parsing before any arithmetic.
         */
        public static class GrowthBean {

            private int score;
            /**
             * Kept as a String, so a value such as "0.5" must go through Double.parseDouble before
             * numeric comparison; a null or non-numeric value would throw at that point.
             */
            private String upgrade_progress;
            private String percentile;
            private int level;
            /**
             * Stored as given; nothing here checks that it agrees with score or level.
             */
            private int next_level_gap;
            private String upgrade_time;
            private int daily_incr_score;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getUpgrade_progress() {
                return upgrade_progress;
            }

            public void setUpgrade_progress(String upgrade_progress) {
                this.upgrade_progress = upgrade_progress;
            }

            public String getPercentile() {
                return percentile;
            }

            public void setPercentile(String percentile) {
                this.percentile = percentile;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getNext_level_gap() {
                return next_level_gap;
            }

            public void setNext_level_gap(int next_level_gap) {
                this.next_level_gap = next_level_gap;
            }

            public String getUpgrade_time() {
                return upgrade_time;
            }

            public void setUpgrade_time(String upgrade_time) {
                this.upgrade_time = upgrade_time;
            }


            /**
             * Plain accessor pair; the daily increment is not added to score anywhere in this
             * class.
             */
            public int getDaily_incr_score() {
                return daily_incr_score;
            }

            public void setDaily_incr_score(int daily_incr_score) {
                this.daily_incr_score = daily_incr_score;
            }
        }
    }
}
