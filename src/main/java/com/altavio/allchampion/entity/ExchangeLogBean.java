/*
 * Read-only holder for an exchange log page: a background image path and a list of entries, each
 * with a goods name, a quantity, an exchange type, a time, a delivery type and an id.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class ExchangeLogBean {

    public static class ExLogSubBean {
        private String goodName;

        public String getGoodName() {
            return goodName;
        }
        /**
         * The only int field of an entry, so a missing quantity reads as 0, not null.
         */
        private int quantity;

        public int getQuantity() {
            return quantity;
        }
        private String exchangeType;

        public String getExchangeType() {
            return exchangeType;
        }
        private String exchangeTime;

        public String getExchangeTime() {
            return exchangeTime;
        }
        private String deliveryType;

        public String getDeliveryType() {
            return deliveryType;
        }
        /**
         * The id is a String, unlike the int ids of some other beans.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    private List<ExLogSubBean> list;

    public List<ExLogSubBean> getList() {
        return list;
    }
}
