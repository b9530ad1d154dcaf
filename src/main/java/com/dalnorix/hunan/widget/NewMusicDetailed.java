/*
 * Builds the music detail block inside the inherited NewDetailedView. It adds an artist row, whose
 * label is followed by a horizontal scroll strip holding an empty inner layout, and then a
 * description capped at descMaxWidth. Unlike the movie and series blocks, it has no director row.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class NewMusicDetailed extends NewDetailedView {

    public NewMusicDetailed(Context context, int detailType) {
        super(context, detailType);
    }

    public NewMusicDetailed(Context context, int detailType, int maxWidth) {
        super(context, detailType, maxWidth);
    }

    @Override
    public void initViews() {
        artist = getDefaultViewV2();
        // Single-line mode is off but at most one line shows, and the 1.2 line-spacing multiplier
        // applies within that limit.
        artist.setSingleLine(false);
        artist.setAlpha(0.6f);
        artist.setMaxLines(1);
        artist.setLineSpacing(1.0f, 1.2f);

        hArtistScrollVew = new HorizontalScrollView(context);
        artistLayout = new LinearLayout(context);
        layout_artist = new LinearLayout(context);

        artistLayout.setOrientation(HORIZONTAL);

        addView(artistLayout, LayoutParams.MATCH_PARENT, App.Operation(30));
        artistLayout.addView(artist, LayoutParams.WRAP_CONTENT, App.Operation(30));
        artistLayout.addView(hArtistScrollVew, LayoutParams.MATCH_PARENT, App.Operation(30));
        hArtistScrollVew.addView(layout_artist, LayoutParams.MATCH_PARENT, App.Operation(30));

        description = getDescriptionViewV2();

        addView(description, descMaxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(description, 0, App.Operation(15), 0, 0);
    }
}
