package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Button;

/**
 * A menu button of the account pages: white text while focused, grey otherwise.
 */
public class HighLightButton extends Button {

	public HighLightButton(Context context) {
		super(context);
		setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_focused}, {}},
				new int[]{0xffffffff, 0xffb0b0b0}));
	}
}
