/*
 * Callback reporting a tag, a type and an order id together.
 */
package com.cyvenor.tv.adapter.userpay.callback;

public interface TripleStringCallback {
    void onResultDetail(String tag,String type,String orderId);
}
