package com.dalnorix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.dalnorix.hunan.App;

/**
 * Small view helpers: toasts, sizes of the 1280x720 design, margins in pixels.
 */
public class UITools {
	public static void ShowCustomToast(String msg) {
		ShowCustomToast(App.getAppContext(), msg);
	}

	public static void ShowCustomToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Width and height are lengths of the 1280x720 design. */
	public static void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(App.Operation(width), App.Operation(height));
		} else {
			lp.width = App.Operation(width);
			lp.height = App.Operation(height);
		}
		view.setLayoutParams(lp);
	}

	/** Margins in pixels, for a view whose parent keeps margins. */
	public static void setViewMargin(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
			view.setLayoutParams(lp);
		}
	}

	/** The first focusable view under parent, depth first, or null. */
	public static View getFirstFocusableView(ViewParent parent) {
		if (!(parent instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) parent;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
				return child;
			}
			View found = child instanceof ViewGroup ? getFirstFocusableView((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
