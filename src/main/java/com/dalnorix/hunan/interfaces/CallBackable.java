/*
 * Callback contract delivering a typed result, or an error message with a status code.
 */
package com.dalnorix.hunan.interfaces;

public interface CallBackable<Result> {

    void getDataSuccess(Result result);
    void getDataFailed(String errorMessage, int statusCode);
}
