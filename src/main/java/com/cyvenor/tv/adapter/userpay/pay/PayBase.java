/*
 * Base payment strategy in which every hook other than getChecker, isEnabled and dispatchResult
 * does nothing or returns false or an empty string, so a subclass overrides only the steps it
 * supports. dispatchResult is the one method with logic: it maps the raw result through getResult
 * and passes the mapped string to the callback, doing nothing when the callback is null. With the
 * base getResult the mapped string is always empty. The checker field is not assigned here, so
 * getChecker returns null unless a subclass sets it; enabled starts true and nothing here changes
 * it.
 */
package com.cyvenor.tv.adapter.userpay.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.adapter.userpay.callback.StringCallback;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class PayBase {
    protected PayAvailabilityChecker checker;
    protected boolean enabled = true;

    public PayAvailabilityChecker getChecker() {
        return checker;
    }

    public void dispatchResult(String result, StringCallback callback) {
        if (callback != null) {
            callback.onResult(getResult(result));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Override point for dispatchResult's mapping; the base ignores its input.
     */
    public String getResult(String result) {
        return "";
    }

    public String getPayType() {
        return "";
    }

    public String getPayTag() {
        return "";
    }

    public boolean openPage(Activity activity, PayController payController, String url) {
        return false;
    }

    public boolean doPay(Activity activity, String orderNo) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
    
    public void onPause() {
    }
    
    public void attach(PayController controller) {
    }
    
    public boolean isSupported(int payAvailabilitySupportType) {
        return false;
    }
    
    /**
     * Overload taking a controller and a product id instead of an order number.
     */
    public boolean doPay(Activity activity, PayController controller, String productId) {
        return false;
    }
    
    /**
     * Overload taking the jump parameters as a string rather than a controller and url.
     */
    public boolean openPage(Activity context, String jumpParams) {
        return false;
    }
    
    public boolean isAvailable(Context context) {
        return false;
    }
    
    public boolean handleLogin(Context activity, boolean forceLogin) {
        return false;
    }
    
    public void init() {
    }
    
    public void detach(PayController controller) {
    }
    
    public boolean canPay(Context context) {
        return false;
    }
    
    public void notifyMessage(String uniqueTag) {
    }
    
    public boolean isBuying(PayController controller, Context activity) {
        return false;
    }
    
    public boolean startPay(PayController controller, Context activity, JumpParams2 bean, String key) {
        return false;
    }
    
    public boolean checkPay(PayController controller, Context mContext) {
        return false;
    }
    
    public void removePayListener(PayListener listener) {
    }
    
    public void setPayListener(PayListener listener) {
    }
}
