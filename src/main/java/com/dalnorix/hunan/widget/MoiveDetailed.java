/*
 * Lays out the movie detail lines of a DetailedView: director, actor, type, then one row holding
 * area and time side by side, each line at maxWidth with wrap-content height and a small top
 * margin.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class MoiveDetailed extends DetailedView {

    public MoiveDetailed(Context context, int year) {
        super(context, year);
    }

    public MoiveDetailed(Context context, int year, int duration) {
        super(context, year, duration);
    }

    @Override
    public void initViews() {
        director = getDefaultView();
        addView(director, maxWidth, -2);
        UITools.setViewMargin(director, 0, App.Operation(6f), 0, 0);
        actor = getDefaultView();
        // The actor line alone may wrap, up to two lines, with line spacing 1.2 times the normal
        // height.
        actor.setSingleLine(false);
        actor.setMaxLines(2);
        actor.setLineSpacing(1.0f, 1.2f);
        addView(actor, maxWidth, -2);
        UITools.setViewMargin(actor, 0, App.Operation(6f), 0, 0);
        type = getDefaultView();
        addView(type, maxWidth, -2);
        UITools.setViewMargin(type, 0, App.Operation(6f), 0, 0);

        // A new LinearLayout is horizontal by default, which is what puts area and time on one
        // line.
        LinearLayout area_time = new LinearLayout(context);
        addView(area_time, maxWidth, -2);
        UITools.setViewMargin(area_time, 0, App.Operation(6f), 0, 0);

        area = getDefaultView();
        area_time.addView(area, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        time = getDefaultView();
        area_time.addView(time, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The cast holds because the row's addView gave time LinearLayout params, which extend
        // MarginLayoutParams; the 40 left margin spaces time from area.
        ViewGroup.MarginLayoutParams time_cuty = (ViewGroup.MarginLayoutParams) time.getLayoutParams();
        time_cuty.leftMargin = App.Operation(40f);
    }

}
