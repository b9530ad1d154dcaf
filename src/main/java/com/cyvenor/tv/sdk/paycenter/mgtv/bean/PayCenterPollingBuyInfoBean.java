/*
 * A data holder for the purchase part of a QR poll answer: status, message, order number and
 * channel, each a String with a getter and setter and no checks.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

/**
 * Purchase state inside a pay QR code poll: 0 paid, -1 waiting.
 */
public class PayCenterPollingBuyInfoBean {
    /**
     * Because the status is a String, the states are the texts "0" and "-1"; compare with equals,
     * not as numbers.
     */
    private String buyStatus;
    private String buyMsg;
    private String orderNo;
    private String channel;

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getBuyMsg() {
        return buyMsg;
    }

    public void setBuyMsg(String buyMsg) {
        this.buyMsg = buyMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
