/*
 * Shows the sports-appointment dialogs. These are short confirmations (appointment made,
 * cancelled, game ended), a game-start prompt whose positive button runs a ConfirmCallback, and
 * error dialogs that close the activity. The confirmations and the prompt all go through
 * showTipDialogWithButton, which builds a tips dialog with no negative button and a hidden title
 * message. The error variants turn a network or server error into a code and a message and hand
 * them to showMessageDialog.
 */
package com.cyvenor.tv.channel.sports.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

/**
 * @ClassName AppointDialogs
 */
public class AppointDialogs {

    /**
     * Confirmations pass a null callback, so their positive button runs nothing from here.
     */
    public static void showAppointSuccess(final Activity activity) {
        showTipDialog(activity, activity.getString(R.string.channel_sports_game_appoint_success), null);
    }

    public static void showCancelSuccess(final Activity activity) {
        showTipDialog(activity, activity.getString(R.string.channel_sports_game_cancel_success), null);
    }

    public static void showGameEnd(final Activity activity) {
        showTipDialog(activity, activity.getString(R.string.channel_sports_game_end), null);
    }

    public static void showStartTip(final Activity activity, String title, ConfirmCallback callback) {
        // The title is formatted into the start-tip string, which is then parsed as HTML, so the
        // resource may carry markup. The positive button gets its own label.
        String msg = activity.getString(R.string.channel_sports_game_start_tip, title);
        String posText = activity.getString(R.string.channel_sports_game_start_positive);

        showTipDialogWithButton(activity, FocusUtils.parseHtml(msg), callback, posText);
    }

    public static void showErrorDialog(Activity activity, ErrorObject error, String currentRequestUrl) {

        // A network error carries only a type, so a report code is derived from it and the message
        // is looked up by that code. The error's request URL is passed on with them.
        String errorCode = ReportCodes.getReportCode(error.getErrorType());
        String message = ErrorDialogUtils2.getErrorMessage(errorCode) ;

        showMessageDialog(activity, errorCode, message, error.getRequestUrl());
    }

    public static void showServerErrorDialog(Activity activity, ServerErrorObject error) {

        // A server error already carries its own code and message, which are used as they are.
        String errorCode = error.getErrorCode();
        String  message = error.getErrorMessage();

        showMessageDialog(activity, errorCode, message, error.getRequestUrl());
    }

    public static void showMessageDialog(final Activity activity, String errorCode, String message, final String serverUrl){
        // Does nothing without an activity. Otherwise, positive, negative and cancel all finish
        // the activity.
        if (activity == null){
            return;
        }

        ErrorDialogHelper helper = new ErrorDialogHelper(activity, message, errorCode, false);
        helper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                activity.finish();
            }

            @Override
            public void onNegativeClick() {
                activity.finish();
            }
        });
        helper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });

        // The jump object carries the failing request URL to the error dialog helper.
        ErrorDialogHelper.ErrorJumpObject jumpObject = new ErrorDialogHelper.ErrorJumpObject();
        jumpObject.setServerUrl(serverUrl);

        helper.setJumpObject(jumpObject);

        helper.show();

    }

    private static void showTipDialog(Activity activity, CharSequence msg, ConfirmCallback callback) {
        showTipDialogWithButton(activity, msg, callback, null);
    }

    private static void showTipDialogWithButton(Activity activity, CharSequence msg,
                                                final ConfirmCallback callback,
                                                CharSequence textOfPos) {

        TipsDialog.TipsDialogBuilder tipsDialogBuilder = new TipsDialog.TipsDialogBuilder(
                activity, TipsDialog.DialogType.TYPE_TIPS);
        // Touching outside does not dismiss the dialog, but setCancelable(true) below still lets
        // it be cancelled, for example with the back key. Only the positive button is enabled, and
        // it calls the callback when one is given.
        tipsDialogBuilder.setDimAmount3(0.6f)
                .setTitle(activity.getString(R.string.lib_baseView_dialog_title_name))
                .setContentMsg(msg)
                .setCancelableOnTouchOutside(false)
                .setListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                })
                .setNegativeEnabled(false);

        tipsDialogBuilder.hideTitleMsg();

        // A null label keeps the builder's default positive text.
        if (textOfPos != null) {
            tipsDialogBuilder.setPositiveText(textOfPos);
        }

        TipsDialog tipsDialog = tipsDialogBuilder.build();
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }
}
