package com.dalnorix.core.define;

/**
 * The pay channel codes of an order (buy_channel).
 */
public class PayChannelCode {
    public static final String ALIPAY = "ALIPAY";
    public static final String CH_ALIPAY = "CH_ALIPAY";
}
