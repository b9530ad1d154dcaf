package com.dalnorix.hunan.dialog;

import android.content.Context;

import com.dalnorix.hunan.widget.XULDialog;

import org.json.JSONObject;

/**
 * The cashier desk's pay agreement: its XUL page with the agreement's address ("url") as its
 * binding.
 */
public class PayAgreementDialog extends XULDialog {
    public PayAgreementDialog(Context context, String pageId, JSONObject bindingObj) {
        super(context, pageId, bindingObj);
    }
}
