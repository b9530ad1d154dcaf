package com.cyvenor.tv.lib.function.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs; each subclass sets up its own window and content.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
