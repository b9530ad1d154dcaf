/*
 * Defines a response payload type by fixing BaseJsonResponse's type parameter to MygiftBean,
 * adding no members of its own. MygiftBean gathers an int exp, a background image path, a
 * CheckBean with account, code and day counters, a ConsumerClassBean with account-level ints, and
 * a list of GoodsListBean records. All accessors get or set one field without checks or copying,
 * so unset objects and lists are null and unset ints are 0.
 */
package com.altavio.allchampion.entity;

import java.util.List;

/**
 * Only the generic argument matters here; changing MygiftBean's structure changes what this
 * response type carries.
 */
public class MygiftResponse extends BaseJsonResponse<MygiftResponse.MygiftBean> {


    public static class MygiftBean {

        /**
         * A standalone int; nothing in this class ties it to ConsumerClassBean's expVal.
         */
        private int exp;
        private String bgImgPath;
        private CheckBean check;
        private ConsumerClassBean consumerClass;
        private List<GoodsListBean> goodsList;

        public String getBgImgPath() {
            return bgImgPath;
        }

        public void setBgImgPath(String bgImgPath) {
            this.bgImgPath = bgImgPath;
        }

        public CheckBean getCheck() {
            return check;
        }

        public void setCheck(CheckBean check) {
            this.check = check;
        }
        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public ConsumerClassBean getConsumerClass() {
            return consumerClass;
        }

        public void setConsumerClass(ConsumerClassBean consumerClass) {
            this.consumerClass = consumerClass;
        }

        /**
         * Returns the stored list reference; callers iterating it must handle null when goodsList
         * was never set.
         */
        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Every field is independent: continuous and daily are separate ints and no method updates
         * one from the other.
         */
        public static class CheckBean {

            /**
             * account appears in both CheckBean and ConsumerClassBean as separate strings; nothing
             * here checks that they match.
             */
            private String account;
            private String code;
            private int continuous;
            private String createdAt;
            private int daily;
            /**
             * Gold, like the other ints here, reads 0 when absent, so a zero cannot tell a missing
             * value from a real zero.
             */
            private int gold;
            private int id;
            private int ors;
            private String updatedAt;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getContinuous() {
                return continuous;
            }

            public void setContinuous(int continuous) {
                this.continuous = continuous;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public int getDaily() {
                return daily;
            }

            public void setDaily(int daily) {
                this.daily = daily;
            }

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrs() {
                return ors;
            }

            public void setOrs(int ors) {
                this.ors = ors;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }
        }

        /**
         * Holds account-level counters; createdAt and updatedAt are strings with no parsing, so
         * ordering two records by time needs a parse step first.
         */
        public static class ConsumerClassBean {

            private String account;
            private int answersNumber;
            private int classVal;
            private String createdAt;
            /**
             * diamond and expVal are independent ints; neither setter checks for negatives or caps
             * the value.
             */
            private int diamond;
            private int expVal;
            private int id;
            /**
             * mgAnswersNumber and answersNumber are two separate counters with their own setters;
             * neither is derived from the other.
             */
            private int mgAnswersNumber;
            private int mgIntegral;
            private String updatedAt;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public int getAnswersNumber() {
                return answersNumber;
            }

            public void setAnswersNumber(int answersNumber) {
                this.answersNumber = answersNumber;
            }

            public int getClassVal() {
                return classVal;
            }

            public void setClassVal(int classVal) {
                this.classVal = classVal;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public int getDiamond() {
                return diamond;
            }

            public void setDiamond(int diamond) {
                this.diamond = diamond;
            }

            public int getExpVal() {
                return expVal;
            }

            public void setExpVal(int expVal) {
                this.expVal = expVal;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMgAnswersNumber() {
                return mgAnswersNumber;
            }

            public void setMgAnswersNumber(int mgAnswersNumber) {
                this.mgAnswersNumber = mgAnswersNumber;
            }

            public int getMgIntegral() {
                return mgIntegral;
            }

            public void setMgIntegral(int mgIntegral) {
                this.mgIntegral = mgIntegral;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }
        }

        /**
         * The field getGoodsChannel yields accessors getGetGoodsChannel and setGetGoodsChannel,
         * and getGoodsTime does the same; under JavaBeans naming the properties are
         * getGoodsChannel and getGoodsTime, so renaming the fields changes those property names.
         */
        public static class GoodsListBean {

            private String getGoodsChannel;
            private String getGoodsTime;
            /**
             * goodsImgPath is a path string stored as given; no resolution or validation happens
             * here.
             */
            private String goodsImgPath;
            private String goodsName;
            /**
             * The send state is a String rather than a boolean or enum, so callers compare its
             * text with equals.
             */
            private String sendGoodsState;

            public String getGetGoodsChannel() {
                return getGoodsChannel;
            }

            public void setGetGoodsChannel(String getGoodsChannel) {
                this.getGoodsChannel = getGoodsChannel;
            }

            public String getGetGoodsTime() {
                return getGoodsTime;
            }

            public void setGetGoodsTime(String getGoodsTime) {
                this.getGoodsTime = getGoodsTime;
            }

            public String getGoodsImgPath() {
                return goodsImgPath;
            }

            public void setGoodsImgPath(String goodsImgPath) {
                this.goodsImgPath = goodsImgPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSendGoodsState() {
                return sendGoodsState;
            }

            /**
             * Stores null as is, so getSendGoodsState can return null even after this call.
             */
            public void setSendGoodsState(String sendGoodsState) {
                this.sendGoodsState = sendGoodsState;
            }
        }
    }
}
