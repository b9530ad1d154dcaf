/*
 * Lays out this DetailedView subclass as three rows, each spaced by a 6-unit top margin and added
 * at maxWidth. Host is on top, area and time share the middle row, and type is at the bottom.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class VarietyDetailed extends DetailedView {

	public VarietyDetailed(Context context, int maxWidth) {
		super(context, maxWidth);
	}
	
	public VarietyDetailed(Context context, int maxWidth, int maxRow) {
		super(context, maxWidth, maxRow);
	}
	
	@Override
	public void initViews()
	{
		host = getDefaultView();
		addView(host, maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(host, 0, App.Operation(6.0F), 0, 0);
		
		// area and time go into one LinearLayout, whose default horizontal orientation places them
		// side by side.
		LinearLayout area_time = new LinearLayout(context);
		addView(area_time, maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(area_time, 0, App.Operation(6.0F), 0, 0);
		
		area = getDefaultView();
		area_time.addView(area, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// time's 40-unit left gap is set after addView, because its layout params exist only from
		// then on.
		time = getDefaultView();
		area_time.addView(time, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		((ViewGroup.MarginLayoutParams)time.getLayoutParams()).leftMargin = App.Operation(40.0F);
		
		
		type = getDefaultView();
		addView(type, maxWidth,LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(type, 0, App.Operation(6.0F), 0, 0);
	}
}
