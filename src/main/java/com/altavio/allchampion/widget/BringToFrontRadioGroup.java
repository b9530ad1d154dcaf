/*
 * A RadioGroup that draws the child holding focus above the other buttons without reordering them,
 * through its own BringToFrontHelper. Both constructors enable custom drawing order so
 * getChildDrawingOrder is consulted. Unlike the layout variants, it leaves child clipping at the
 * RadioGroup setting.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class BringToFrontRadioGroup extends RadioGroup {
	/**
	 * Created with each instance, so it exists before any constructor body runs.
	 */
	private final BringToFrontHelper bringToFrontHelper = new BringToFrontHelper();

	public BringToFrontRadioGroup(Context context) {
		super(context);
		setChildrenDrawingOrderEnabled(true);
	}

	public BringToFrontRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// bringToFront reaches this group's bringChildToFront, so the focused child is drawn above
		// its neighbours while staying in place.
		child.bringToFront();
		super.requestChildFocus(child, focused);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return bringToFrontHelper.getChildDrawingOrder(childCount, i);
	}

	@Override
	public void bringChildToFront(View child) {
		bringToFrontHelper.bringChildToFront(this, child);
	}

}
