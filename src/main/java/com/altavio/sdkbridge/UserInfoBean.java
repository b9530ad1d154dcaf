package com.altavio.sdkbridge;

/**
 * The host account handed to the quiz when it binds a signed-in user.
 */
public class UserInfoBean {
    private String ticket;
    private String uuid;
    private String nikeName;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
