/*
 * A plain holder that does not extend UserCenterBaseBean: the user's uuid and ticket, the device's
 * MAC and id, and the product id, all strings and null until set. The setters only store their
 * values, so nothing here checks that any field is filled.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * Data block of a machine card bind, signed before it is sent.
 */
public class DataForMachineBindBean {
    private String uuid;
    private String ticket;
    private String mac;
    private String deviceid;
    private String product_id;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
