package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Common head of the channel responses: code 0 is success, msg tells why not.
 */
public class BaseChannelBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
