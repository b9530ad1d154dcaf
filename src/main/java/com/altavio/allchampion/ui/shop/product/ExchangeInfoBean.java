/*
 * Read-only record of one exchange: its lottery result, the gift and good involved with names,
 * price and images, the recipient's name, phone and address parts, the delivery type and the check
 * time. There are no setters or constructors that assign fields, so each field is null unless
 * filled from outside through reflection.
 */
package com.altavio.allchampion.ui.shop.product;

public class ExchangeInfoBean {
    private String lotteryResult;

    public String getLotteryResult() {
        return lotteryResult;
    }
    /**
     * A plain string; this class defines no set of allowed values for it.
     */
    private String goodType;

    public String getGoodType() {
        return goodType;
    }
    private String address;

    public String getAddress() {
        return address;
    }
    private String province;

    public String getProvince() {
        return province;
    }
    private String realName;

    public String getRealName() {
        return realName;
    }
    private String phone;

    public String getPhone() {
        return phone;
    }
    private String city;

    public String getCity() {
        return city;
    }
    private String country;

    public String getCountry() {
        return country;
    }
    private String deliveryType;

    public String getDeliveryType() {
        return deliveryType;
    }
    private String giftName;

    public String getGiftName() {
        return giftName;
    }
    private String goodName;

    public String getGoodName() {
        return goodName;
    }
    private String checkTime;

    public String getCheckTime() {
        return checkTime;
    }
    /**
     * Kept as text, so any arithmetic on the price needs parsing first.
     */
    private String goodPrice;

    public String getGoodPrice() {
        return goodPrice;
    }
    private String giftImg;

    public String getGiftImg() {
        return giftImg;
    }
    private String goodImg;

    public String getGoodImg() {
        return goodImg;
    }
}
