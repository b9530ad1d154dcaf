/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask and TclLogin call.
 */
package com.ralsadex.usercenter.sdk;

/** One purchase as the app hands it to the user centre's pay page. */
public class TradeInfo {
    private String productName;
    private String productId;
    private String productDesc;
    private int totalAmount;
    private String notifyUrl;
    private String merchantCode;
    private String outTradeNo;
    private String orderTime;
    private String thirduserParams;
    private boolean creditPay;
    private String appPkgname;
    private String currency;
    private String timeExpire;

    public String getproduct_name() { return productName; }
    public void setproduct_name(String name) { productName = name; }
    public String getproduct_id() { return productId; }
    public void setproduct_id(String id) { productId = id; }
    public String getproduct_desc() { return productDesc; }
    public void setproduct_desc(String desc) { productDesc = desc; }
    public int gettotal_amount() { return totalAmount; }
    public void settotal_amount(int amount) { totalAmount = amount; }
    public String getnotify_url() { return notifyUrl; }
    public void setnotify_url(String url) { notifyUrl = url; }
    public String getmerchant_code() { return merchantCode; }
    public void setmerchant_code(String code) { merchantCode = code; }
    public String getout_trade_no() { return outTradeNo; }
    public void setout_trade_no(String no) { outTradeNo = no; }
    public String getorder_time() { return orderTime; }
    public void setorder_time(String time) { orderTime = time; }
    public String getthirduser_params() { return thirduserParams; }
    public boolean getCreditPayFlag() { return creditPay; }
    public String getapp_pkgname() { return appPkgname; }
    public void setapp_pkgname(String pkgname) { appPkgname = pkgname; }
    public String getcurrency() { return currency; }
    public void setcurrency(String value) { currency = value; }
    public String gettime_expire() { return timeExpire; }

    @Override
    public String toString() {
        return "TradeInfo[" + productId + ", " + productName + ", " + totalAmount + ", " + outTradeNo + "]";
    }
}
