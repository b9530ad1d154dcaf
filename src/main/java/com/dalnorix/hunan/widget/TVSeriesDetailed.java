/*
 * Lays out the detail text fields inherited from DetailedView as a vertical stack: director, a
 * two-line actor field with 1.2 line spacing, type, a row holding area and time side by side, and
 * number. Each stacked entry gets a 6 scaled unit top margin.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class TVSeriesDetailed extends DetailedView {
    public TVSeriesDetailed(Context context, int width) {
        super(context, width);
    }

    public TVSeriesDetailed(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * The order of the addView calls fixes the display order; stacked views span maxWidth, while
     * the area and time cells wrap their content.
     */
    @Override
    public void initViews() {
        director = getDefaultView();
        addView(director, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(director, 0, App.Operation(6.0f), 0, 0);

        actor = getDefaultView();
        actor.setSingleLine(false);
        actor.setMaxLines(2);
        actor.setLineSpacing(1, 1.2f);
        addView(actor, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(actor, 0, App.Operation(6.0f), 0, 0);

        type = getDefaultView();
        addView(type, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(type, 0, App.Operation(6.0f), 0, 0);
        // A plain LinearLayout is horizontal by default, so area and time share one line, with
        // time pushed 40 scaled units to the right.
        LinearLayout ll2 = new LinearLayout(context);
        addView(ll2, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(ll2, 0, App.Operation(6.0f), 0, 0);
        area = getDefaultView();
        ll2.addView(area, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        time = getDefaultView();
        ll2.addView(time, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) time.getLayoutParams()).leftMargin = App.Operation(40.0f);

        number = getDefaultView();
        addView(number, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(number, 0, App.Operation(6.0f), 0, 0);
    }
}
