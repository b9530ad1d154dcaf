package com.cyvenor.tv.ott.pay.util;

import android.widget.Toast;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;

/**
 * The tip shown once a payment has been checked (CH flavor): the result takes a moment to reach
 * the title the user paid for.
 */
public class PayTipsUtil {

    public static void showTips(PayJumperParams params) {
        Toast.makeText(AppContext.getContext(), R.string.ott_pay_result_tips, Toast.LENGTH_LONG).show();
    }
}
