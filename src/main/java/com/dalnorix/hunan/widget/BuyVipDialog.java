package com.dalnorix.hunan.widget;

import android.content.Context;

/** The message dialog that offers to buy the VIP service (its button opens the purchase). */
public class BuyVipDialog extends CommDialog {
	public BuyVipDialog(Context context, int theme) {
		super(context, theme);
	}
}
