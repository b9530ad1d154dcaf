/*
 * Handles a D-pad down press while the view is scrolled to its bottom: it searches the whole
 * window for the next focusable view below this one and requests focus there. The key is then
 * handed to the superclass in every case.
 */
package com.cyvenor.tv.upgrade.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleScrollView;

/**
 * 按下方向下键且已滚动到底部时，将焦点移到下方的下一个可聚焦控件
 */
public class FocusDownScrollView extends ScaleScrollView {
	
	public FocusDownScrollView(Context context) {
		super(context);
	}

	public FocusDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusDownScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getChildCount() > 0) {
				// This is the bottom edge of the visible area in content coordinates. For example,
				// scrolled 300 with a height of 500 gives 800, so a first child 800 tall or
				// shorter counts as fully shown.
				int scrollY = getScrollY() + getHeight();
				//已经到底
				if(getChildAt(0).getHeight() <= scrollY) {
					if(getRootView() != null) {
						// The search starts from this view in the root, so it can land on any
						// focusable view in the window that lies below this one.
						View downView = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), this, FOCUS_DOWN);
						if(downView != null) {
							downView.requestFocus();
						}
					} 
				}
			}
			
		}
		// Reached for every event, including after focus has moved, so normal scrolling and key
		// handling still happen.
		return super.dispatchKeyEvent(event);
	}
}
