package com.cyvenor.tv.loft.live.data.apibase;

/**
 * The live API's answer: its code, message and data.
 */
public class LFMBaseResponseModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
