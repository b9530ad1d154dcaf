/*
 * A plain holder for three strings: mac, ticket and deviceid. It extends no base bean, so it has
 * no error code fields, and each value stays null until its setter runs.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * Machine data that is signed for a machine card request.
 */
public class MachineInfoSignBean {
    private String mac;
    private String ticket;
    private String deviceid;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
