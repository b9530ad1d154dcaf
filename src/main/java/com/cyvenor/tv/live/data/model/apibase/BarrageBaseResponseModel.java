/*
 * Generic wrapper in which T sets the type of data; code and msg are strings that callers compare
 * themselves. It matches MqttBaseResponseModel in shape but is a separate, unrelated type.
 */
package com.cyvenor.tv.live.data.model.apibase;

/**
 * The barrage server's answer: its code, message and data.
 */
public class BarrageBaseResponseModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
