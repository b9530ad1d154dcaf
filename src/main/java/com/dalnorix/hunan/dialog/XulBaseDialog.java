package com.dalnorix.hunan.dialog;

import android.content.Context;

import com.dalnorix.hunan.R;
import com.dalnorix.hunan.widget.XULDialog;

/**
 * The base of the app's own XUL dialogs: one XUL page by its id, on the undimmed dialog style.
 */
public class XulBaseDialog extends XULDialog {
    protected final String TAG = getClass().getSimpleName();

    public XulBaseDialog(Context context, String pageId) {
        super(context, pageId, null, R.style.DialogNoDark);
    }
}
