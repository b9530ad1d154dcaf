package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * A text button of the account and reservation lists: white while focused, grey otherwise.
 */
public class HighLightTextView extends TextView {

	public HighLightTextView(Context context) {
		super(context);
		setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_focused}, {}},
				new int[]{0xffffffff, 0xffb0b0b0}));
	}
}
