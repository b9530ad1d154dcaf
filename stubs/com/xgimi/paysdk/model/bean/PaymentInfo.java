/*
 * Stand-in for the XGIMI pay SDK's order fields (com.xgimi.paysdk), written from JimiPay's calls.
 */
package com.xgimi.paysdk.model.bean;

public class PaymentInfo {
    private String ticket;
    private String deviceid;
    private String mac;
    private String uip;
    private String version;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUip(String uip) {
        this.uip = uip;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
