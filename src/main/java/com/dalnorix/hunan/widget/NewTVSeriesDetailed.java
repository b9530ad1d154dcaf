/*
 * Builds the TV series detail block inside the inherited NewDetailedView. It adds, in order, a
 * left-aligned director row, an actor row whose label sits beside a horizontal scroll strip, and a
 * description capped at descMaxWidth. It differs from the movie block in three ways: the gravity
 * stays LEFT, the actor label gets 1.2 line spacing, and the actor row, scroll view and inner
 * layout keep their default focusability.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewTVSeriesDetailed extends NewDetailedView {
    public NewTVSeriesDetailed(Context context, int detailType) {
        super(context, detailType);
    }

    public NewTVSeriesDetailed(Context context, int detailType, int maxWidth) {
        super(context, detailType, maxWidth);
    }

    @Override
    public void initViews() {
        layout_director = getDefaultLayout();
        layout_director.setGravity(Gravity.LEFT);
        director = getDefaultViewV2();
        director.setAlpha(0.6f);

        addView(layout_director, LayoutParams.MATCH_PARENT, App.Operation(30));
        layout_director.addView(director, LayoutParams.WRAP_CONTENT, App.Operation(30));
        UITools.setViewMargin(layout_director, 0, App.Operation(10), 0, 0);

        actor = getDefaultViewV2();
        // Wrapping mode stays on, but at most one line of the actor label shows.
        actor.setSingleLine(false);
        actor.setAlpha(0.6f);
        actor.setMaxLines(1);
        actor.setLineSpacing(1.0f, 1.2f);
        hScrollVew = new HorizontalScrollView(context);
        actorLayout = new LinearLayout(context);
        layout_actor = new LinearLayout(context);

        actorLayout.setOrientation(HORIZONTAL);

        addView(actorLayout, LayoutParams.MATCH_PARENT, App.Operation(30));
        actorLayout.addView(actor, LayoutParams.WRAP_CONTENT, App.Operation(30));
        actorLayout.addView(hScrollVew, LayoutParams.MATCH_PARENT, App.Operation(30));
        hScrollVew.addView(layout_actor, LayoutParams.MATCH_PARENT, App.Operation(30));

        UITools.setViewMargin(actor, 0, App.Operation(1), 0, 0);

        description = getDescriptionViewV2();
        // The description's width is held at descMaxWidth while its height follows the text.
        addView(description, descMaxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(description, 0, App.Operation(15), 0, 0);
    }
}
