package com.cyvenor.tv.adapter.userpay.userpayobserver;

/**
 * The result of a purchase, handed to the pay observers.
 */
public class PayResultInfo {
}
