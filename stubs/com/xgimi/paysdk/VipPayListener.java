/*
 * Stand-in for the XGIMI pay SDK's result callback (com.xgimi.paysdk), written from JimiPay.
 */
package com.xgimi.paysdk;

public interface VipPayListener {
    void onPaySuccess();

    void onPayFail(String hint);
}
