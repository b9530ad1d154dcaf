package com.cyvenor.tv.third.common.sharp;

import com.cyvenor.tv.adapter.userpay.pay.PayBase;

/**
 * 渠道 SHARP 的登录与支付. The device maker's account and pay SDK is not in this build, so the
 * provider keeps PayBase's answers: nothing is supported and nothing is paid.
 */
public class SharpPayProvider extends PayBase {

    private static SharpPayProvider instance;

    private SharpPayProvider() {
    }

    public static synchronized SharpPayProvider getInstance() {
        if (instance == null) {
            instance = new SharpPayProvider();
        }
        return instance;
    }
}
