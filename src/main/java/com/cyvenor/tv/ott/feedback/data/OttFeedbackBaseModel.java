/*
 * Wraps a feedback API answer and exposes it through IOttFeedbackBaseModel: the real code, message
 * and data are the stored errCode, errMsg and data fields, unchanged.
 */
package com.cyvenor.tv.ott.feedback.data;

/**
 * 反馈接口的返回：errCode 为 "0" 时成功，data 为结果
 */
public class OttFeedbackBaseModel<T> implements IOttFeedbackBaseModel<T> {
    private String errCode;
    private String errMsg;
    private T data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String getRealCode() {
        return errCode;
    }

    @Override
    public String getRealMsg() {
        return errMsg;
    }

    @Override
    public T getRealData() {
        return data;
    }

    /**
     * Only the exact string "0" counts as success, so a null code or any other text, such as "00",
     * is a failure.
     */
    @Override
    public boolean isRealOk() {
        return "0".equals(errCode);
    }
}
