package com.cyvenor.tv.sdk.jump;

import android.content.Context;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

/**
 * The error dialog's second button: the network check page, given the failed request's data, or
 * the feedback page.
 */
public class JumpHelper {

    public static void jumpWithData(JumpParams2 params, Context context) {
        TvAppJumper.gotoNetworkCheck(params);
    }

    public static void jump(JumpParams2 params, Context context) {
        TvAppJumper.gotoFeedback(params);
    }
}
