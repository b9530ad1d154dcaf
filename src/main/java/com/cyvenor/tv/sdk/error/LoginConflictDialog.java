/*
 * Builds an error TipsDialog in the constructor for a login conflict. It has a single "login
 * again" positive button wired to the caller's listener. The message prefers errorMessage;
 * otherwise it depends on the code. show releases UserPayManager before displaying, and a null
 * context leaves dialog null.
 */
package com.cyvenor.tv.sdk.error;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.sdk.templateview.R;

public class LoginConflictDialog {

    private TipsDialog dialog;

    public LoginConflictDialog(Context context, String errorCode,
                               String errorMessage, TipsDialog.ButtonClickListener listener) {
        if (context == null) {
            return;
        }

        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, (TipsDialog.DialogType.TYPE_ERROR));

        if (!StringUtils2.isEmpty(errorMessage)) { // 优先采用自定义的错误message
            builder.setContentMsg(errorMessage);
        } else {
            // Code 2040341 gets the ticket-expired text; any other code gets the
            // logged-in-elsewhere text.
            if ("2040341".equals(errorCode)) {
                builder.setContentMsg(context.getResources().getString(R.string.adapter_userpay_user_ticket_expire));
            } else {
                builder.setContentMsg(context.getResources().getString(R.string.adapter_userpay_user_login_by_other));
            }
        }

        builder.setPositiveText(context.getResources().getString(R.string.adapter_userpay_user_login_again));

        builder.setListener(listener);
        builder.setCancelableOnTouchOutside(false);
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }
        dialog = builder.build();
    }

    /**
     * 设置弹框Cancel监听事件
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener == null || dialog == null) {
            return;
        }
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        // The release runs even when no dialog was built.
        UserPayManager.getInstance().release();
        if (dialog != null) {
            dialog.show();
        }
    }
}
