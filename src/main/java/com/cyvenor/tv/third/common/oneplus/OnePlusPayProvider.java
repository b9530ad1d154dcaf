package com.cyvenor.tv.third.common.oneplus;

import com.cyvenor.tv.adapter.userpay.pay.PayBase;

/**
 * 渠道 ONEPLUS 的登录与支付. The device maker's account and pay SDK is not in this build, so the
 * provider keeps PayBase's answers: nothing is supported and nothing is paid.
 */
public class OnePlusPayProvider extends PayBase {

    private static OnePlusPayProvider instance;

    private OnePlusPayProvider() {
    }

    public static synchronized OnePlusPayProvider getInstance() {
        if (instance == null) {
            instance = new OnePlusPayProvider();
        }
        return instance;
    }
}
