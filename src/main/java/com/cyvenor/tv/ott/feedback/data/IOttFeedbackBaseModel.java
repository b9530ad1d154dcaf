/*
 * Contract for feedback response wrappers: code, message, payload and success flag, serializable.
 */
package com.cyvenor.tv.ott.feedback.data;

import java.io.Serializable;

/**
 * 用于反馈的请求dataModel接口
 */
public interface IOttFeedbackBaseModel<T> extends Serializable {
    String getRealCode();

    String getRealMsg();

    T getRealData();

    boolean isRealOk();
}
