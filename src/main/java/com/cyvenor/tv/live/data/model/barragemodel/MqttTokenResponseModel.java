/*
 * Holder for connection details: the account, clientId, password and topic strings, syringe_addr
 * with its int syringe_port, and the ints ping and tryInterval. Each value is set and read back
 * unchanged, and nothing limits any range.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class MqttTokenResponseModel {
    private String account;
    private String clientId;
    private String password;
    /**
     * ping and tryInterval are primitive ints, so a missing value reads as 0; their units are not
     * fixed by this class.
     */
    private int ping;
    private String syringe_addr;
    /**
     * An int kept apart from syringe_addr; nothing joins the two or limits the port's range.
     */
    private int syringe_port;
    private String topic;
    private int tryInterval;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public String getSyringe_addr() {
        return syringe_addr;
    }

    public void setSyringe_addr(String syringe_addr) {
        this.syringe_addr = syringe_addr;
    }

    public int getSyringe_port() {
        return syringe_port;
    }

    public void setSyringe_port(int syringe_port) {
        this.syringe_port = syringe_port;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getTryInterval() {
        return tryInterval;
    }

    public void setTryInterval(int tryInterval) {
        this.tryInterval = tryInterval;
    }
}
