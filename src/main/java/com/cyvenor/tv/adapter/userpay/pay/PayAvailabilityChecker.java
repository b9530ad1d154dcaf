/*
 * Checker whose login-required and payable queries both return false for any context.
 */
package com.cyvenor.tv.adapter.userpay.pay;

import android.content.Context;

public class PayAvailabilityChecker {
    public boolean isLoginRequired(Context context) {
        return false;
    }
    
    public boolean isPayable(Context context) {
        return false;
    }
}
