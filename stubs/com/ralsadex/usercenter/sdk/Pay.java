/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * A direct Alipay or WeChat payment. Billing is not had here: every payment answers unpaid, sent
 * as the user centre's pay-failure broadcast that LoginPayTask hands to its pay listener.
 */
public class Pay {
    private final Context context;
    private final OrderData data;

    public Pay(Context context, OrderData data, boolean isThirdPart, Object callback) {
        this.context = context;
        this.data = data;
    }

    public void aliPay() {
        refuse();
    }

    public void wechatPay() {
        refuse();
    }

    private void refuse() {
        Intent intent = new Intent(LoginPayTask.PAY_FAIL);
        intent.putExtra("reason", "unpaid: " + data.getOrderData().get(Consts.OUT_TRADE_NO));
        context.sendBroadcast(intent);
    }
}
