/*
 * Shows error dialogs built on TipsDialog and maps server error codes to localized message
 * strings. The three showErrorDialog overloads funnel into the eight-argument one. The shortest
 * overload fills in the feedback and press-back-to-exit texts from resources, and the middle one
 * passes no positive text. The last overload builds a TYPE_ERROR dialog, attaches whichever
 * listeners are given and shows it. getErrorMessage reads its strings through AppContext, so it
 * needs no activity.
 */
package com.cyvenor.tv.lib.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.lib.function.view.TipsDialog;

/**
 * 错误提示框
 * 
 */
public class ErrorDialogUtils2 {

    /**
     * show error dialog
     * 
     * @param activity
     *            activity
     * @param title
     *            title of the tips
     * @param errorMessage
     *            the content message of the error
     * @param onCancelListener
     *            cancel listener
     * @param listener
     *            button click listener
     */
    public static void showErrorDialog(Activity activity, String title, String errorMessage,
             DialogInterface.OnCancelListener onCancelListener, TipsDialog.ButtonClickListener listener) {
        // invalid params
        if (activity == null || activity.isFinishing()) {
            // Showing a dialog on a finishing activity can throw, so the call is silently skipped.
            // The full overload repeats this check for callers that reach it directly.
            return;
        }

        // positive button text
        String btnText = activity.getString(R.string.lib_baseView_feedback_button_text);

        // This press-back text is passed on as closeText, which the full overload places in the
        // dialog's title slot, not on a button.
        String btnCancelText = activity.getString(R.string.lib_baseView_press_back_exit_app);

        // show error dialog
        showErrorDialog(activity, title, errorMessage, btnText, btnCancelText, onCancelListener,
                listener);
    }

    /**
     * show error dialog
     * 
     * @param activity
     *            activity
     * @param title
     *            title of the tips
     * @param errorMessage
     *            the content message of the error
     * @param btnText
     *            negative button text
     * @param closeText
     *            close text
     * @param onCancelListener
     *            cancel listener
     * @param listener
     *            button click listener
     */
    public static void showErrorDialog(Activity activity, String title, String errorMessage,
            String btnText, String closeText, DialogInterface.OnCancelListener onCancelListener,
            TipsDialog.ButtonClickListener listener) {
        // Passes null as the positive text, so only the negative button text and the close text
        // are given to the builder.
        showErrorDialog(activity, title, errorMessage, btnText, null, closeText, onCancelListener,
                listener);
    }

    /**
     * show error dialog
     * 
     * @param activity
     *            activity
     * @param title
     *            title of the tips
     * @param errorMessage
     *            the content message of the error
     * @param negativeBtnText
     *            negative button text
     * @param positiveBtnText
     *            positive button text
     * @param closeText
     *            close text
     * @param onCancelListener
     *            cancel listener
     * @param listener
     *            button click listener
     */
    public static void showErrorDialog(Activity activity, String title, String errorMessage,
            String negativeBtnText, String positiveBtnText, String closeText,
            DialogInterface.OnCancelListener onCancelListener, TipsDialog.ButtonClickListener listener) {
        // invalid params
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // create dialog
        TipsDialog.TipsDialogBuilder errDialog = new TipsDialog.TipsDialogBuilder(activity,
                TipsDialog.DialogType.TYPE_ERROR);
        // The texts are placed as follows: title goes to the content message, errorMessage to the
        // sub message, and closeText to the title message. Swapping these setters changes where
        // each text appears in the dialog.
        errDialog.setContentMsg(title);
        errDialog.setContentSubMsg(errorMessage);
        errDialog.setNegativeText(negativeBtnText);
        errDialog.setPositiveText(positiveBtnText);
        errDialog.setTitleMsg(closeText);
        TipsDialog dialog = errDialog.build();

        // show
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        if (listener != null) {
            dialog.setListener(listener);
        }
        dialog.show();
    }

    /**
     * Empty codes and any code not listed fall back to the generic 2010101 text. The code must be
     * decimal text within int range, because Integer.valueOf otherwise throws
     * NumberFormatException, and nothing here catches it. For example, "2010263" maps to
     * lib_baseView_error_2010263, while "2010299" falls to the default.
     */
    public static String getErrorMessage(String errorcode) {
        Resources resources = AppContext.getContext().getResources();
        if (StringUtils2.isEmpty(errorcode)) {
            return resources.getString(R.string.lib_baseView_error_2010101);
        }
        // The boxed Integer is unboxed for the switch. Each case returns the string resource whose
        // name carries the same number as the code.
        switch (Integer.valueOf(errorcode)) {
            case 2010101:
                return resources.getString(R.string.lib_baseView_error_2010101);
            case 2010201:
                return resources.getString(R.string.lib_baseView_error_2010201);
            case 2010202:
                return resources.getString(R.string.lib_baseView_error_2010202);
            case 2010203:
                return resources.getString(R.string.lib_baseView_error_2010203);
            case 2010204:
                return resources.getString(R.string.lib_baseView_error_2010204);
            case 2010205:
                return resources.getString(R.string.lib_baseView_error_2010205);
            case 2010206:
                return resources.getString(R.string.lib_baseView_error_2010206);
            case 2010261:
                return resources.getString(R.string.lib_baseView_error_2010261);
            case 2010262:
                return resources.getString(R.string.lib_baseView_error_2010262);
            case 2010263:
                return resources.getString(R.string.lib_baseView_error_2010263);
            case 2010264:
                return resources.getString(R.string.lib_baseView_error_2010264);
            case 2010265:
                return resources.getString(R.string.lib_baseView_error_2010265);
            case 2010301:
                return resources.getString(R.string.lib_baseView_error_2010301);
            case 2010302:
                return resources.getString(R.string.lib_baseView_error_2010302);
            case 2010303:
                return resources.getString(R.string.lib_baseView_error_2010303);
            case 2010304:
                return resources.getString(R.string.lib_baseView_error_2010304);
            case 2010305:
                return resources.getString(R.string.lib_baseView_error_2010305);
            case 2010306:
                return resources.getString(R.string.lib_baseView_error_2010306);
            case 2010307:
                return resources.getString(R.string.lib_baseView_error_2010307);
            case 2010308:
                return resources.getString(R.string.lib_baseView_error_2010308);
            case 2010401:
                return resources.getString(R.string.lib_baseView_error_2010401);
            case 2010402:
                return resources.getString(R.string.lib_baseView_error_2010402);
            case 2010601:
                return resources.getString(R.string.lib_baseView_error_2010601);
            case 2010602:
                return resources.getString(R.string.lib_baseView_error_2010602);
            default:
                return resources.getString(R.string.lib_baseView_error_2010101);
        }
    }

}
