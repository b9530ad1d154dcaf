package com.cyvenor.tv.third.common.mi;

import com.cyvenor.tv.adapter.userpay.pay.PayBase;

/**
 * 渠道 MI 的登录与支付. The device maker's account and pay SDK is not in this build, so the
 * provider keeps PayBase's answers: nothing is supported and nothing is paid.
 */
public class MiPayProvider extends PayBase {

    private static MiPayProvider instance;

    private MiPayProvider() {
    }

    public static synchronized MiPayProvider getInstance() {
        if (instance == null) {
            instance = new MiPayProvider();
        }
        return instance;
    }
}
