/*
 * Shows the short-video module's dialogs: an error-code dialog on the current activity, and a VIP
 * prompt and a generic prompt on a given context. Error dialogs look up their text from
 * ErrorDialogUtils2 by code and are logged. The VIP dialog also reports an exposure in one build
 * flavor. Callers supply the button and cancel listeners, and the dialogs receive them directly.
 */
package com.cyvenor.tv.shortvideo.util;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.error.LoginConflictDialog;
import com.cyvenor.tv.shortvideo.R;

/**
 * 弹错误框、警告框使用的工具类
 * 
 */

public class ShortVideoDialogUtil {

    private static final String TAG = "ShortVideoDialogUtil";

    /**
     * 展示错误码弹框
     * 
     * @param errorCode 错误码
     */
    public static void showErrorDialog(String errorCode) {
        // An empty or null code falls back to the default code, so the message lookup never runs
        // on an empty code.
        if (StringUtils2.isEmpty(errorCode)) {
            errorCode = "2010301";
        }
        showErrorDialogWithAction(errorCode, null);
    }

    private static void showErrorDialogWithAction(String errorCode, String action) {
        // The dialog attaches to BaseActivity.currentActivity() and takes its message from the
        // lookup by code.
        ErrorDialogHelper dialogHelper = new ErrorDialogHelper(BaseActivity.currentActivity(),
                errorCode, ErrorDialogUtils2.getErrorMessage(errorCode),false);
        ErrorDialogHelper.ErrorJumpObject jump = new ErrorDialogHelper.ErrorJumpObject();
        // A null action, as passed by showErrorDialog, still sets a jump object, just with no
        // server URL.
        jump.setServerUrl(action);
        dialogHelper.setJumpObject(jump);
        dialogHelper.show();
        Logger.log(TAG, "异常报错弹框 ：" + errorCode);
    }

    /**
     * 展示VIP提示框
     */
    public static void showVipDialog(Context context, TipsDialog.ButtonClickListener listener,
            DialogInterface.OnCancelListener cancelListener) {
        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context,
                TipsDialog.DialogType.TYPE_ERROR);
        // Taps outside this dialog never dismiss it.
        builder.setTitle(context.getString(R.string.short_video_dialog_prompt))
                .setContentMsg(context.getString(R.string.short_video_dialog_dear_user))
                .setContentSubMsg(context.getString(R.string.short_video_dialog_open_a_member))
                .setListener(listener)
                .setCancelableOnTouchOutside(false);
        // In debug mode the title message is hidden.
        if(GlobalConfig.getDebugMode()){
            builder.hideTitleMsg();
        }

        TipsDialog dialog = builder.build();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // The exposure report is sent only when FlavorUtil.isLetvFlavor() is true, and only after
        // the dialog is shown.
        if (FlavorUtil.isLetvFlavor()) {
            WidgetTracker.reportExpose(2);
        }
    }

    /**
     * 展示提示框
     */
    public static void showPromptDialog(Context context, String contentTitle, TipsDialog.ButtonClickListener listener,
            DialogInterface.OnCancelListener cancelListener) {
        // The prompt reuses LoginConflictDialog with the given title and null as its third
        // argument.
        LoginConflictDialog dialog = new LoginConflictDialog(context, contentTitle, null, listener);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
