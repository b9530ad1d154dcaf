package com.altavio.allchampion.entity;

import java.io.Serializable;

/**
 * Every answer of the quiz server: a result code ("0000" is success) and a message.
 */
public class BaseResponse implements Serializable {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
