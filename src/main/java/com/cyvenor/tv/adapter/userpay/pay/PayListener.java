/*
 * Payment outcome listener: result or error with params, plain success, or failure hint.
 */
package com.cyvenor.tv.adapter.userpay.pay;

import com.cyvenor.tv.adapter.userpay.pay.model.PayParams;

public interface PayListener {
      void onPayResult(PayParams params);
    
      void onPayError(PayParams params,int statusType);

      void onPaySuccess();

      void onPayFail(String hint);

}
