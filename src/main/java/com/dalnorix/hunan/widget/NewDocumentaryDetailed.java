/*
 * Sets up a documentary detail panel with three metadata rows and a description. No director,
 * actor, host or artist views are created, so fillDataV2 fills only the description here.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.View;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewDocumentaryDetailed extends NewDetailedView {

	public NewDocumentaryDetailed(Context context, int maxWidth) {
		super(context, maxWidth);
	}

	public NewDocumentaryDetailed(Context context, int maxWidth, int textSize) {
		super(context, maxWidth, textSize);
	}

	@Override
	public void initViews() {
		// One scaled unit of top margin between rows.
		int space = App.Operation(1);

		area = getDefaultView();
		addView(area, maxWidth, LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(area, 0, space, 0, 0);

		type = getDefaultView();
		addView(type, maxWidth, LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(type, 0, space, 0, 0);

		number = getDefaultView();
		addView(number, maxWidth, LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(number, 0, space, 0, 0);

		// INVISIBLE, unlike GONE, keeps the three rows' height, so the description stays in the
		// same position below them.
		area.setVisibility(View.INVISIBLE);
		type.setVisibility(View.INVISIBLE);
		number.setVisibility(View.INVISIBLE);

		// The description uses the narrower descMaxWidth and also gets a bottom margin.
		description = getDescriptionViewV2();
		addView(description, descMaxWidth, LayoutParams.WRAP_CONTENT);
		UITools.setViewMargin(description, 0, space, 0, space);
	}

}
