package com.cyvenor.tv.adapter.userpay.userpayobserver;

/**
 * The result of a purchase, handed to the pay observers: paySucResult 1 means paid.
 */
public class PayResultInfo {

    private int paySucResult;
    private String uniqueNum;

    public int getPaySucResult() {
        return paySucResult;
    }

    public void setPaySucResult(int paySucResult) {
        this.paySucResult = paySucResult;
    }

    public String getUniqueNum() {
        return uniqueNum;
    }

    public void setUniqueNum(String uniqueNum) {
        this.uniqueNum = uniqueNum;
    }
}
