/*
 * Lays out a detail block with a left-aligned row holding a partly transparent host view, followed
 * by a description view whose width is capped at descMaxWidth.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewVarietyDetailed extends NewDetailedView {
	public NewVarietyDetailed(Context context, int descMaxWidth) {
		super(context, descMaxWidth);
	}

	public NewVarietyDetailed(Context context, int descMaxWidth, int mode) {
		super(context, descMaxWidth, mode);
	}

	@Override
	public void initViews() {
		layout_host = getDefaultLayout();
		layout_host.setGravity(Gravity.LEFT);
		host = getDefaultViewV2();
		host.setAlpha(0.6f);
		addView(layout_host, ViewGroup.LayoutParams.MATCH_PARENT, App.Operation(30));
		layout_host.addView(host, ViewGroup.LayoutParams.WRAP_CONTENT, App.Operation(30));
		UITools.setViewMargin(layout_host, 0, App.Operation(10), 0, 0);
		description = getDescriptionViewV2();
		// The description gets the fixed width descMaxWidth rather than the parent's width, so its
		// content is confined to that width.
		addView(description, descMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(description, 0, App.Operation(15), 0, App.Operation(1));
	}
}
