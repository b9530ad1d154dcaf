/*
 * Holds one order as four strings: pName, cName, price and payTime. Price and pay time are kept as
 * text, so a caller that sums prices or sorts by time has to parse them first; unset fields are
 * null.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * One order of the user's purchases.
 */
public class UserOrderItemBean {
    private String pName;
    private String cName;
    private String price;
    private String payTime;

    public String getpName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getcName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
