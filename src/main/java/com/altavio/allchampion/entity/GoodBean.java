/*
 * Wraps a list of goods entries. Each entry holds an id, gold and diamond amounts, a stock count,
 * a type id, image and detail-image paths, a name, a news flag, a price and exchange conditions.
 * There is no logic: unset ints and the price read as 0, and unset strings and the list read as
 * null.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class GoodBean {


    /**
     * Package-private, unlike the nested fields, so classes in this package can read and replace
     * it without the accessors. The setter stores the given list itself, not a copy.
     */
    List<GoodsBean> goodsList;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public static class GoodsBean {

        private int id;
        private int goodGold;
        private int goodDiamond;
        private int goodNum;
        private int goodTypeId;
        private String goodImgPath;
        private String goodName;
        /**
         * A String rather than a boolean, so callers compare its text instead of testing a flag.
         */
        private String isNews;
        /**
         * The only floating-point field. GoodDetailBean.GoodsInfosBean keeps its price and amounts
         * as Strings, so copying values between the two needs conversion.
         */
        private double goodPrice;
        private String exchangeConditions;
        private String detailsImgOne;

        public String getExchangeConditions() {
            return exchangeConditions;
        }

        public void setExchangeConditions(String exchangeConditions) {
            this.exchangeConditions = exchangeConditions;
        }

        public String getDetailsImgOne() {
            return detailsImgOne;
        }

        public void setDetailsImgOne(String detailsImgOne) {
            this.detailsImgOne = detailsImgOne;
        }

        public int getGoodDiamond() {
            return goodDiamond;
        }

        public void setGoodDiamond(int goodDiamond) {
            this.goodDiamond = goodDiamond;
        }

        public int getGoodGold() {
            return goodGold;
        }

        public void setGoodGold(int goodGold) {
            this.goodGold = goodGold;
        }

        public String getGoodImgPath() {
            return goodImgPath;
        }

        public void setGoodImgPath(String goodImgPath) {
            this.goodImgPath = goodImgPath;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public double getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(double goodPrice) {
            this.goodPrice = goodPrice;
        }

        public int getGoodTypeId() {
            return goodTypeId;
        }

        public void setGoodTypeId(int goodTypeId) {
            this.goodTypeId = goodTypeId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsNews() {
            return isNews;
        }

        public void setIsNews(String isNews) {
            this.isNews = isNews;
        }
    }
}
