/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

import java.util.HashMap;

/** The order fields of a direct payment, keyed by the Consts names. */
public class OrderData {
    private HashMap<String, String> orderData;

    public void setOrderData(HashMap<String, String> data) {
        orderData = data;
    }

    public HashMap<String, String> getOrderData() {
        return orderData;
    }
}
