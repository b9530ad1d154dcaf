package com.cyvenor.tv.ott.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyvenor.tv.ott.pay.R;

/**
 * After a payment by an account without a mobile number (HX flavor): asks the user to bind one.
 */
public class BindMobileDialog extends Dialog {

    public BindMobileDialog(Activity activity) {
        super(activity);
        TextView message = new TextView(activity);
        message.setText(R.string.ott_pay_bind_mobile_tips);
        setContentView(message);
    }
}
