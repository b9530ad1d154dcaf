/*
 * Contract for a serializable feedback response exposing its code, success flag, message and typed
 * payload.
 */
package com.cyvenor.tv.network.check.feedback.model;

import java.io.Serializable;

public interface IOttFeedbackBaseModel<T> extends Serializable {
    String getRealCode();

    boolean isRealOk();

    String getRealMsg();

    T getRealData();
}
