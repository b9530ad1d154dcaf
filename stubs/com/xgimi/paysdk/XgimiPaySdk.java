/*
 * Stand-in for the XGIMI pay SDK (com.xgimi.paysdk), which no registry serves, written from
 * JimiPay's calls. A billing service is not rebuilt: the VIP page cannot be opened here, so every
 * purchase ends unpaid (onPayFail).
 */
package com.xgimi.paysdk;

import android.content.Context;

import com.xgimi.paysdk.model.bean.PaymentInfo;

public class XgimiPaySdk {

    private static XgimiPaySdk instance;

    public static synchronized XgimiPaySdk getInstance(Context context) {
        if (instance == null) {
            instance = new XgimiPaySdk();
        }
        return instance;
    }

    public void launchVipPage(PaymentInfo info, VipPayListener listener) {
        if (listener != null) {
            listener.onPayFail("pay service not available");
        }
    }

    public void onDestroy() {
    }
}
