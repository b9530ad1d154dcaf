/*
 * Lays out the animation detail block of NewDetailedView: type, a row with area and time side by
 * side, a number line, and a description below them that uses the wider descMaxWidth and a larger
 * top margin.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewAnimationDetailed extends NewDetailedView {

    public NewAnimationDetailed(Context context, int year) {
        super(context, year);
    }

    public NewAnimationDetailed(Context context, int year, int duration) {
        super(context, year, duration);
    }

    @Override
    public void initViews() {
        type = getDefaultView();
        addView(type, maxWidth, -2);
        UITools.setViewMargin(type, 0, App.Operation(1f), 0, 0);

        LinearLayout area_time = new LinearLayout(context);
        addView(area_time, maxWidth, -2);
        UITools.setViewMargin(area_time, 0, App.Operation(1f), 0, 0);

        area = getDefaultView();
        area_time.addView(area, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        time = getDefaultView();
        area_time.addView(time, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // time gets LinearLayout params from the row's addView, so the cast to MarginLayoutParams
        // holds; the 40 left margin spaces it from area.
        ViewGroup.MarginLayoutParams time_cuty = (ViewGroup.MarginLayoutParams) time.getLayoutParams();
        time_cuty.leftMargin = App.Operation(40f);

        number = getDefaultView();
        addView(number, maxWidth, -2);
        UITools.setViewMargin(number, 0, App.Operation(1f), 0, 0);

        // type is GONE and leaves no space, while area, time and number are INVISIBLE and keep
        // theirs, so the description sits at the same height whether or not those lines are shown
        // later.
        type.setVisibility(View.GONE);
        area.setVisibility(View.INVISIBLE);
        time.setVisibility(View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);

        description = getDescriptionViewV2();
        addView(description, descMaxWidth, -2);
        UITools.setViewMargin(description, 0, App.Operation(10f), 0, 0);
    }
}
