package com.cyvenor.tv.ott.pay.util;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

/**
 * User actions on the pay page, written to the log as CollectReporter does: clicks by position
 * (2 login, 3 upgrade page, 4 VIP card, 5 single title page) and a completed payment.
 */
public class PayReporter {
    private static final String TAG = "PayModule";

    public static void reportClick(int pos, String extra) {
        Logger.i(TAG, "pay click pos=" + pos + ";extra=" + extra);
    }

    public static void reportPaySuccess(PayJumperParams params, PayProductsBean product, VipDynamicEntryNewBean entry) {
        Logger.i(TAG, "pay success productId=" + (product == null ? "" : product.getProductId())
                + ";vodId=" + (params == null ? "" : params.getVodId())
                + ";entry=" + (entry == null ? "" : entry.getJumpPara()));
    }
}
