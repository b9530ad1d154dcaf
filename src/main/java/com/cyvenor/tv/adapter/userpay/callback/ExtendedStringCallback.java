/*
 * Callback taking a single result string alongside the three-string detail.
 */
package com.cyvenor.tv.adapter.userpay.callback;

public interface ExtendedStringCallback extends TripleStringCallback {
   void onResult(String result);
}
