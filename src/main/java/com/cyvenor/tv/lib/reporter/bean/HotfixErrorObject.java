/*
 * Plain holder for a hotfix error's code and message, both null until set. toString shows both on
 * one line.
 */
package com.cyvenor.tv.lib.reporter.bean;

/**
 * An error of the hotfix SDK, reported through ErrorReporter.reportHotfixError.
 */
public class HotfixErrorObject {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // A null field prints as the word null, so an unset code shows as errorCode='null'.
        return "HotfixErrorObject{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
    }
}
