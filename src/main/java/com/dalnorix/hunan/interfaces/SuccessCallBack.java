package com.dalnorix.hunan.interfaces;

/**
 * Gets the data a request brought back, or (as an ErrorCallBack) its failure.
 */
public interface SuccessCallBack<Result> extends ErrorCallBack {

    void getDataSuccess(Result data);
}
