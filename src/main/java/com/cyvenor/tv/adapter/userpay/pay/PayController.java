/*
 * Receives dialog, reset, user-info and product notifications from payment code; every method body
 * is empty, so calls have no effect unless a subclass overrides them.
 */
package com.cyvenor.tv.adapter.userpay.pay;

import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class PayController {
    
    public void showDialog(JumpParams2 bean, String flag) {
    }
    
    public void reset() {
    }
    
    public void setUserInfo(PayUserInfo info) {
    }
    
    public void setUserInfoFlagged(PayUserInfo info, boolean show) {
    }
    
    public void updateUserInfo(int mode, PayUserInfo info) {
    }
    
    public void notifyProduct(PayDetailInfo payDetailInfo, String contentType, String modeName) {
    }
    
}
