package com.cyvenor.tv.third.common.fun;

import com.cyvenor.tv.adapter.userpay.pay.PayBase;

/**
 * 渠道 FUN 的登录与支付. The device maker's account and pay SDK is not in this build, so the
 * provider keeps PayBase's answers: nothing is supported and nothing is paid.
 */
public class FunPayProvider extends PayBase {

    private static FunPayProvider instance;

    private FunPayProvider() {
    }

    public static synchronized FunPayProvider getInstance() {
        if (instance == null) {
            instance = new FunPayProvider();
        }
        return instance;
    }
}
