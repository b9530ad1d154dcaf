package com.cyvenor.tv.live.util;

import android.content.Context;

import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.live.R;

/**
 * 吐司工具类
 *
 */
public class ToastUtils {

    private static final int toastIconRes = R.drawable.ottlive_icon_toast;

    /**
     * showToast
     *
     * @param context
     *            context
     * @param msg
     *            msg
     */
    public static void showToast(Context context, CharSequence msg) {

        // Uses theme 0 and the module's default toast icon.
        showToastWithStyle(context, msg, 0, toastIconRes);
    }

    /**
     * showToastWithStyle
     * @param context
     *            context
     * @param msg
     *            msg
     * @param theme
     *            主题
     * @param icon
     *            图片
     */
    public static void showToastWithStyle(Context context, CharSequence msg, int theme, int icon) {
        // The toast is built and shown at once; context is passed straight through, and only
        // showOfflineToast checks it for null.
        GradientToast.makeToast(context, msg, theme, icon).show();
    }

    /**
     * showOfflineToast
     *
     * @param context
     *            context
     */
    public static void showOfflineToast(Context context) {
        // The message text needs the context for the string lookup, so a null context shows no
        // toast.
        if (context == null) {
            return;
        }
        showToast(context, context.getString(R.string.ottlive_tip_offline));
    }
}
