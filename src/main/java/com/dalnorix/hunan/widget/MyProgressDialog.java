package com.dalnorix.hunan.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The pages' loading dialog; with a clock it shows how long the wait has lasted.
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context, boolean hasClock) {
        super(context);
        if (hasClock) {
            setProgressNumberFormat("%1d s");
        }
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
