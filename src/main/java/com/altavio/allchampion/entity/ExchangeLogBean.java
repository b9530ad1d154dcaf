package com.altavio.allchampion.entity;

public class ExchangeLogBean {

    public static class ExLogSubBean {
        private String goodName;

        public String getGoodName() {
            return goodName;
        }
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
        private String id;

        public String getId() {
            return id;
        }
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    private String list;

    public String getList() {
        return list;
    }
}
