package com.dalnorix.hunan.dialog;

import android.content.Context;

/**
 * Shown when the main page's Kumiao entry is chosen and the Kumiao app is not installed: the
 * common dialog with one button that closes it.
 */
public class KumiaoDialog extends XulCommonDialog {
    public KumiaoDialog(Context context) {
        super(context, "请先安装酷喵应用后再观看", true, false);
    }
}
