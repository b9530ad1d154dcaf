/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

/** Keys of a direct payment's order fields and the pay types and channels. */
public class Consts {
    public static final int isPay = 1;
    public static final String IS_THIRD_PART = "is_third_part";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_DESC = "product_desc";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String NOTIFY = "notify_url";
    public static final String MERCHANT_CODE = "merchant_code";
    public static final String ORDER_TIME = "order_time";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String ATTACH = "attach";
    public static final String SPEND_TYPE = "spend_type";
    public static final String OTHER_BILL = "other_bill";
    public static final String PAY_CHANNEL = "pay_channel";
    public static final String ALI_PAYTYPE = "alipay";
    public static final String WECHAT_PAYTYPE = "wechat";
    public static final String ALIPAY_PAY_CHANNEL = "alipay";
    public static final String WECHAT_PAY_CHANNEL = "wechat";
}
