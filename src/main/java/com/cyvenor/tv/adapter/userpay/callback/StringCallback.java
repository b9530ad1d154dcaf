/*
 * Single-method callback; PayBase.dispatchResult hands it the mapped result string.
 */
package com.cyvenor.tv.adapter.userpay.callback;

public interface StringCallback {
   void onResult(String result);
}
