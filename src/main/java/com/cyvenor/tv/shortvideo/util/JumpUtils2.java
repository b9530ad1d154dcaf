/*
 * Routes the user to other app pages through TvAppJumper: a login jump forwards the caller's
 * parameters unchanged, while a pay jump builds its parameters here from a part id and a quality
 * plus fixed values.
 */
package com.cyvenor.tv.shortvideo.util;

import android.content.Context;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;

public class JumpUtils2 {

    public static void jumpToLogin(UserLoginJumpParams params, Context context) {
        TvAppJumper.jump(params);
    }

    public static void jumpToPay(Context context, String partId, String productQuality) {
        Logger.d("JumpUtils", "jump to pay page, partId :" + partId + " quality :" + productQuality);
        // Only partId and quality vary per call; product type, clocation, ftype and pos are the
        // same for every pay jump made from here.
        PayJumperParams.PayJumperParamsBuilder builder = new PayJumperParams.PayJumperParamsBuilder();
        PayJumperParams params = builder.partId(partId)
                .quality(productQuality)
                .productType("2")
                .clocation("10301")
                .ftype("3")
                .pos(2)
                .build();
        TvAppJumper.jump(params);
    }

}
