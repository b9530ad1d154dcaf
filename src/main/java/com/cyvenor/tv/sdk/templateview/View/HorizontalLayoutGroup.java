/*
 * Lays visible children out in one row from the left padding edge, each at its left margin and
 * shifted right by the widths and margins of earlier children. onMeasure first lets the base class
 * size the group, then measures each visible child against the width still left over. onLayout
 * reads those measured sizes, so it depends on a measure pass having run first.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.view.View;
import android.view.ViewGroup;

class HorizontalLayoutGroup extends ViewOverlay.OverlayViewGroup {
	
	public HorizontalLayoutGroup(View hostView) {
		super(hostView);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int totalWidth = getMeasuredWidth();
		// The vertical spec comes from the group's own measured height as an EXACTLY spec, so that
		// height bounds every child.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		int axisWidth = 0;
		
		int childCount = getChildCount();
		for (int index=0;index<childCount;index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Each child is offered the width not yet taken by earlier children, floored at zero
			// rather than going negative; for example a total of 300 with 120 used gives an exact
			// spec of 180.
			int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, totalWidth-axisWidth), MeasureSpec.EXACTLY);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				measureChildWithMargins(
					child, widthSpec, 0,
					childWidthSpec, 0
				);
			} else {
				measureChild(child, widthSpec, childWidthSpec);
			}
			int realWidth = axisWidth + child.getMeasuredWidth();
			
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
				realWidth += marginParams.leftMargin + marginParams.rightMargin;
			}
			axisWidth = Math.max(axisWidth, realWidth);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		int childCount = getChildCount();
		for (int index=0;index<childCount;index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
				int realTop = top + params.topMargin;
				int realLeft = left + params.leftMargin;
				child.layout(realLeft, realTop, realLeft+width, realTop+height);
				left += width + params.leftMargin + params.rightMargin;
			} else {
				child.layout(left, top, left+width, top+height);
				left += width;
			}
		}
	}
}
