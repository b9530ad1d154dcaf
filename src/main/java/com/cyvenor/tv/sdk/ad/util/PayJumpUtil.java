/*
 * Sends the user to a QR code pay page by one of two paths. `gotoPay` picks the path from
 * `UserPayManager`'s pay type and readiness. The router path builds `PayJumperParams` and opens
 * "pay/qrcodepay" through `ClassRouter`. The Uri path builds a Uri with `ServerBurrowTools` and
 * opens it through `IntentUtils`. Both paths send `productType` "-1" and `ftype` "2" with
 * `partId`, `vodId` and `clocation`. Only the router path also sets `pos` 4 and, when
 * `FlavorUtil.isLetvFlavor()` is true, reports a widget click.
 */
package com.cyvenor.tv.sdk.ad.util;

import android.net.Uri;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.lib.jumper.burrow.ServerBurrowTools;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.sdk.ad.jumper.PayJumperParams;

import java.util.HashMap;

public class PayJumpUtil {

    public static void gotoPay(String partId, String vodId, String clocation) {

        // 有支付方式且已就绪时通过 Uri 跳转，否则走页面路由
        int payType = UserPayManager.getInstance().getPayType();
        // When `payType` is 0, `isReady` is never called because of short-circuit evaluation.
        if (payType == 0 || !UserPayManager.getInstance().isReady()) {
            gotoPayByJump(partId, vodId, clocation);
        } else {
            gotoPayByUri(partId, vodId, clocation);
        }
    }

    /**
     * This method is public, so callers can use the router path directly and skip the pay-type
     * check.
     */
    public static void gotoPayByJump(String partId, String vodId, String clocation) {
        PayJumperParams.PayJumperParamsBuilder builder = new PayJumperParams.PayJumperParamsBuilder();
        // `uniqueNum` is not set here, so `build` fills it with a random UUID.
        builder.productType("-1").ftype("2").partId(partId).vodId(vodId).clocation(clocation).pos(4);
        // The log label says "vid" but the value printed is `partId`.
        Logger.i("JumperUtils", "---> gotoPayByJump, vid: " + partId);
        ClassRouter.getInstance().open("pay/qrcodepay", builder.build(), AppContext.getContext());
        if(FlavorUtil.isLetvFlavor()){
            WidgetTracker.reportClick(4);
        }
    }


    /**
     * The Uri carries no `pos` or `uniqueNum` and triggers no widget tracking.
     */
    private static void gotoPayByUri(String partId, String vodId, String clocation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productType", "-1");
        params.put("ftype", "2");
        params.put("partId", partId);
        params.put("vodId", vodId);
        params.put("clocation", clocation);

        Uri uri = ServerBurrowTools.buildUri("userpayapp",
                "pay", "qrcodepay", params);
        Logger.i("JumperUtils", "---> gotoPayByUri, uri: " + uri.toString());
        IntentUtils.openUri(uri);
    }
}
