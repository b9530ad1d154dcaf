package com.dalnorix.hunan.interfaces;

/**
 * Gets the data a request brought back; its failure goes to an ErrorCallBack.
 */
public interface SuccessCallBack<Result> {

    void getDataSuccess(Result data);
}
