/*
 * Lays out an animation detail block as three stacked rows: the type, then area and time side by
 * side, then the number, each with a 6-unit top margin. The fields type, area, time, number,
 * maxWidth and context come from DetailedView, and each text view comes from its getDefaultView.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class AnimationDetailed extends DetailedView
{

	public AnimationDetailed(Context context, int maxWidth) {
		super(context, maxWidth);
	}
	
	public AnimationDetailed(Context context, int maxWidth,int maxHeight) {
		super(context, maxWidth,maxHeight);
	}
	
	@Override
	public void initViews() 
	{
		type = getDefaultView();
		addView(type,maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(type, 0, App.Operation(6), 0, 0);
		
		// A new LinearLayout is horizontal by default, which is what puts area and time on one
		// row.
		LinearLayout layout = new LinearLayout(context);
		addView(layout,maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(layout, 0, App.Operation(6), 0, 0);
		
		area = getDefaultView();
		layout.addView(area, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		time = getDefaultView();
		layout.addView(time, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The cast holds because LinearLayout.addView with a width and height wraps them in
		// LinearLayout.LayoutParams, which extends MarginLayoutParams. The margin changed here
		// takes effect at the next layout pass.
		ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) time.getLayoutParams();
		timeParams.leftMargin = App.Operation(40);
		
		number = getDefaultView();
		addView(number, maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(number, 0, App.Operation(6), 0, 0);
	}
}
