package com.cyvenor.nunai.hotfix.reporter;

/**
 * Turns Tinker's numeric reports into error codes for doErrorReport.
 */
public abstract class AHotFixErrorReport {

    public abstract void doErrorReport(String errorCode, String errorMessage);

    public void onErrorReport(int code) {
        doErrorReport(String.valueOf(code), "");
    }

    public void onErrorReport(int code, String message) {
        doErrorReport(String.valueOf(code), message);
    }
}
