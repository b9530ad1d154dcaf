package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class BringToFrontRadioGroup extends RadioGroup {
	public BringToFrontRadioGroup(Context context) {
		super(context);
	}

	public BringToFrontRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Uses the stock bringChildToFront, which moves the focused child to the end of the child
		// list.
		child.bringToFront();
		super.requestChildFocus(child, focused);
	}

}
