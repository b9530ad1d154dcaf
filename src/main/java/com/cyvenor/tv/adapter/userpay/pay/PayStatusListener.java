/*
 * Listener told when the vip status changes, given as an int.
 */
package com.cyvenor.tv.adapter.userpay.pay;

public interface PayStatusListener {
    void onStatusChanged(int isVip);
}
