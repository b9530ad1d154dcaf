package com.dalnorix.hunan.interfaces;

/**
 * Gets a request's failure: what failed (or the error's message) and its code.
 */
public interface ErrorCallBack {

    void getDataError(String parameter, int errCode);
}
