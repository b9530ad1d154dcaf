/*
 * Pairs an int code with a message. Setting a code, directly or through the int constructor, also
 * replaces the message with the text AdErrorMessages gives for that code. The string constructor
 * leaves the code at 0.
 */
package com.cyvenor.tv.ad.api.impl.error;

import com.cyvenor.tv.ad.api.AdErrorMessages;

/**
 * An ad error: a code from AdErrorMessages and its message.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;

    public AdError() {
    }

    public AdError(int errorCode) {
        setErrorCode(errorCode);
    }

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * For example, setErrorCode(200002) also sets errorMsg to the message AdErrorMessages gives
     * for 200002.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        this.errorMsg = AdErrorMessages.getErrorMessage(errorCode);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
