/*
 * Builds the movie detail block inside the inherited NewDetailedView. It stacks, in order, a
 * director row, an actor row whose label sits beside a horizontal scroll strip, and a description
 * capped at descMaxWidth. initViews only creates and arranges views stored in fields of the base
 * class and sets no text.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewMoiveDetailed extends NewDetailedView {

    public NewMoiveDetailed(Context context, int detailType) {
        super(context, detailType);
    }

    public NewMoiveDetailed(Context context, int detailType, int maxWidth) {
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

        // This call replaces the LEFT gravity set above, leaving the director row aligned to the
        // bottom.
        layout_director.setGravity(Gravity.BOTTOM);
        UITools.setViewMargin(layout_director, 0, App.Operation(10), 0, 0);

        actor = getDefaultViewV2();
        actor.setAlpha(0.6f);
        // Turning single-line mode off and then setting a maximum of one line keeps the label to
        // one line without single-line mode.
        actor.setSingleLine(false);
        actor.setMaxLines(1);

        hScrollVew = new HorizontalScrollView(context);
        actorLayout = new LinearLayout(context);
        layout_actor = new LinearLayout(context);
        // Focus is turned off on the inner layout, and below on the actor row and the scroll view,
        // so key navigation does not stop on them.
        layout_actor.setFocusable(false);

        actorLayout.setOrientation(HORIZONTAL);

        addView(actorLayout, LayoutParams.MATCH_PARENT, App.Operation(30));
        actorLayout.addView(actor, LayoutParams.WRAP_CONTENT, App.Operation(30));
        actorLayout.addView(hScrollVew, LayoutParams.MATCH_PARENT, App.Operation(30));
        actorLayout.setFocusable(false);
        hScrollVew.addView(layout_actor, LayoutParams.MATCH_PARENT, App.Operation(30));
        hScrollVew.setFocusable(false);
        hScrollVew.setHorizontalScrollBarEnabled(false);
        hScrollVew.setVerticalScrollBarEnabled(false);

        UITools.setViewMargin(actor, 0, App.Operation(1), 0, 0);

        description = getDescriptionViewV2();
        // The wrap-content height lets the description grow with its text while its width is held
        // at descMaxWidth.
        addView(description, descMaxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(description, 0, App.Operation(15), 0, 0);
        Logger.i("NewMoiveDetailed", "initViews2");
    }
}
