package com.dalnorix.hunan.dialog;

import android.content.Context;

import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.xul.XulView;

/**
 * The main page's exit prompt (page_exit_dialog): its "exit" action confirms leaving the app,
 * "cancel" closes it and "setting" asks for the setting its command names.
 */
public class ExitDialog extends XULDialog {
    public interface ExitDialogListener {
        void onConfirmClick();

        void onSetting(String type);
    }

    private final ExitDialogListener listener;

    public ExitDialog(Context context, ExitDialogListener listener) {
        super(context, "page_exit_dialog", null);
        this.listener = listener;
    }

    @Override
    protected boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        if ("exit".equals(action)) {
            dismiss();
            if (listener != null) {
                listener.onConfirmClick();
            }
            return true;
        }
        if ("cancel".equals(action)) {
            dismiss();
            return true;
        }
        if ("setting".equals(action)) {
            if (listener != null) {
                listener.onSetting(command);
            }
            return true;
        }
        return super.xulDoAction(view, action, type, command, userdata);
    }
}
