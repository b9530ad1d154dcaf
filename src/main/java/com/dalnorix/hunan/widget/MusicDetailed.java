/*
 * Lays out the music detail lines of a DetailedView as three stacked lines, artist, area and type,
 * each at maxWidth with wrap-content height (the -2) and the same small top margin.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class MusicDetailed extends DetailedView {

    public MusicDetailed(Context context, int year) {
        super(context, year);
    }

    public MusicDetailed(Context context, int year, int duration) {
        super(context, year, duration);
    }

    @Override
    public void initViews() {
        artist = getDefaultView();
        addView(artist, maxWidth, -2);
        UITools.setViewMargin(artist, 0, App.Operation(6f), 0, 0);
        area = getDefaultView();
        addView(area, maxWidth, -2);
        UITools.setViewMargin(area, 0, App.Operation(6f), 0, 0);
        type = getDefaultView();
        addView(type, maxWidth, -2);
        UITools.setViewMargin(type, 0, App.Operation(6f), 0, 0);
    }
}
