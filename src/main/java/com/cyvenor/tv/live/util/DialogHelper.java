/*
 * Shows the live module's dialogs: error dialogs keyed by an error code, and tip dialogs for
 * retrying the category list, membership, VIP viewing and general prompts. Error paths converge on
 * showErrorDialogInternal, which builds an ErrorDialogHelper on the current activity, attaches the
 * caller's listeners and the failing request URL, shows it, logs the code and sends a
 * player-loading-hide event. Most tip dialogs are built with TipsDialog.TipsDialogBuilder, and
 * debug mode hides their title message.
 */
package com.cyvenor.tv.live.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.function.view.TipsDialog.ButtonClickListener;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.error.LoginConflictDialog;

public class DialogHelper {
    /**
     * Not read by any method shown here.
     */
    private static final int blackColorRes = R.color.ottlive_black;

    public static void showErrorMessage(String message) {
        showErrorWithCallback(message, null, null);
    }

    public static void showErrorWithCallback(String message, ButtonClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        // An empty message is swapped for the fixed fallback code, so the error lookup always
        // receives a non-empty code.
        if (StringUtils2.isStringEmpty(message)) {
            message = "2010301";
        }
        showErrorDialogInternal(message, null, false, listener, onCancelListener);
    }

    public static void showRequestError(ErrorObject error, ServerErrorObject serverError) {
        String errorCode = "2010301";
        String requestUrl = null;
        // The client-side ErrorObject wins whenever present; the server error is used only when
        // error is null and its own code is non-empty. With both null, or an empty server code,
        // the fallback code is shown with no request URL.
        if (error != null || serverError != null) {
            if (error != null) {
                // The error type is converted to a report code, and that code is what selects the
                // dialog text.
                errorCode = ReportCodes.getReportCode(error.getErrorType());
                requestUrl = error.getRequestUrl();
            } else if (!StringUtils2.isStringEmpty(serverError.getErrorCode())) {
                errorCode = serverError.getErrorCode();
                requestUrl = serverError.getRequestUrl();
            }
        }
        showErrorDialog(errorCode, requestUrl);
    }

    private static void showErrorDialog(String errorCode, String requestUrl) {
        showErrorDialogInternal(errorCode, requestUrl, false, null, null);
    }

    private static void showErrorDialogInternal(String errorCode, String requestUrl, boolean otherAppAlive,
                                                ButtonClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is attached to whichever activity is current, not to a caller-supplied
        // context; the text shown is looked up from the error code. Every caller in this class
        // passes false for otherAppAlive.
        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(BaseActivity.currentActivity(),
                errorCode, ErrorDialogUtils2.getErrorMessage(errorCode), otherAppAlive);
        errorDialogHelper.setDialogListener(listener);
        errorDialogHelper.setOnCancelListener(onCancelListener);
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        // The request URL, possibly null, travels with the dialog through the jump object.
        errorJumpObject.setServerUrl(requestUrl);
        errorDialogHelper.setJumpObject(errorJumpObject);
        errorDialogHelper.show();
        Logger.log("DialogHelper", ">>>>>>>> 异常报错弹框 ：" + errorCode);
        // Hiding the player's loading indicator after showing the dialog keeps a spinner from
        // staying on screen behind the error.
        LiveEventHelper.sendPlayerLoadingHide();
    }

    public static void showRetryCategoryDialog(Context context, ButtonClickListener listener) {
        TipsDialog.TipsDialogBuilder tipsDialogBuilder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR);
        tipsDialogBuilder
                .setTitle(context.getString(R.string.ottlive_dialog_prompt))
                .setContentSubMsg(context.getString(R.string.ottlive_dialog_retry_category_list))
                .setCancelableOnTouchOutside(false)
                .setListener(listener);
        // In debug mode the title message is hidden on every tip dialog built in this class.
        if (GlobalConfig.getDebugMode()) {
            tipsDialogBuilder.hideTitleMsg();
        }
        TipsDialog dialog = tipsDialogBuilder.build();
        // Touching outside does nothing, but setCancelable(true) still lets the back key cancel
        // the dialog. No cancel listener is attached here, so only the button listener reports the
        // outcome.
        dialog.setCancelable(true);
        dialog.show();
        // As with error dialogs, the player loading indicator is hidden once the retry prompt is
        // up.
        LiveEventHelper.sendPlayerLoadingHide();
    }

    public static void showMemberDialog(Context context,
                                        ButtonClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        TipsDialog.TipsDialogBuilder tipsDialogBuilder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR);
        tipsDialogBuilder
                .setTitle(context.getString(R.string.ottlive_dialog_prompt))
                .setContentMsg(context.getString(R.string.ottlive_dialog_dear_user))
                .setContentSubMsg(context.getString(R.string.ottlive_dialog_open_a_member))
                .setListener(listener).setCancelableOnTouchOutside(false);
        if (GlobalConfig.getDebugMode()) {
            tipsDialogBuilder.hideTitleMsg();
        }
        TipsDialog dialog = tipsDialogBuilder.build();
        // The caller's cancel listener is attached after build(), so cancelling by the back key is
        // reported separately from button clicks.
        dialog.setOnCancelListener(onCancelListener);
        dialog.setDimAmount2(1);
        dialog.show();
    }

    public static void showCustomDialog(Context context, String errorCode, ButtonClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        LoginConflictDialog loginConflictDialog = new LoginConflictDialog(context, errorCode, null, listener);
        loginConflictDialog.setOnCancelListener(onCancelListener);
        loginConflictDialog.show();
    }

    public static void showVipWatchDialog(String vipType, Context context,
                                          ButtonClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        // A null context returns silently, with no dialog shown.
        if (context == null) {
            return;
        }
        // The VIP type is formatted into the string resource before the span is applied, so the
        // coloured range is counted in the final text.
        String vipString = context.getString(R.string.ottlive_dialog_vip_watch, vipType);
        int vipTypeColor = context.getResources().getColor(R.color.ottlive_dialog_vip_color);
        SpannableString spannableString = new SpannableString(vipString);
        // Colours characters at indices 2, 3 and 4 of the formatted text (the end index 5 is
        // exclusive); the indices are fixed and do not depend on the length of vipType.
        spannableString.setSpan(new ForegroundColorSpan(vipTypeColor), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TipsDialog.TipsDialogBuilder tipsDialogBuilder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_TIPS);
        tipsDialogBuilder
                .setContentMsg(spannableString)
                .setPositiveText(context.getString(R.string.ottlive_dialog_click_ok_open))
                .setListener(listener);
        if (GlobalConfig.getDebugMode()) {
            tipsDialogBuilder.hideTitleMsg();
        }
        TipsDialog dialog = tipsDialogBuilder.build();
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }

    public static void showTipDialog(Context context, String title, ButtonClickListener listener) {
        TipsDialog.TipsDialogBuilder tipsDialogBuilder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR);
        tipsDialogBuilder
                .setTitle(context.getString(R.string.ottlive_dialog_prompt)).
                setContentMsg(title).
                setCancelableOnTouchOutside(false)
                .setListener(listener);
        if (GlobalConfig.getDebugMode()) {
            tipsDialogBuilder.hideTitleMsg();
        }
        TipsDialog dialog = tipsDialogBuilder.build();
        // The same cancel rules as the retry dialog apply: back key cancels, touching outside does
        // not.
        dialog.setCancelable(true);
        dialog.show();
    }
}
