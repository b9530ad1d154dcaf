/*
 * Creates the detail view that matches a media asset type code. Codes 2 to 6 select a specific
 * view, and any other code falls back to the movie view, so the result is never null.
 */
package com.dalnorix.hunan.factory;

import android.content.Context;
import android.view.Gravity;

import com.dalnorix.hunan.widget.AnimationDetailed;
import com.dalnorix.hunan.widget.DetailedView;
import com.dalnorix.hunan.widget.DocumentaryDetailed;
import com.dalnorix.hunan.widget.MoiveDetailed;
import com.dalnorix.hunan.widget.MusicDetailed;
import com.dalnorix.hunan.widget.TVSeriesDetailed;
import com.dalnorix.hunan.widget.VarietyDetailed;

public class DetailedFactory {

    public static DetailedView getDetailedView(final Context context, int layoutId, final int mediaAssetType) {
        // Uses centered gravity when the caller gives none.
        return getDetailedView(context, layoutId, mediaAssetType, Gravity.CENTER);
    }

    public static DetailedView getDetailedView(final Context context, int layoutId, final int mediaAssetType, int gravity) {
        DetailedView view = null;
        // Example: 2 gives TVSeriesDetailed and 6 gives DocumentaryDetailed. Codes such as 0, 1 or
        // 7 reach the default branch.
        switch (mediaAssetType) {
            case 2:
                view = new TVSeriesDetailed(context, layoutId, gravity);
                break;
            case 3:
                view = new VarietyDetailed(context, layoutId, gravity);
                break;
            case 4:
                view = new AnimationDetailed(context, layoutId, gravity);
                break;
            case 5:
                view = new MusicDetailed(context, layoutId, gravity);
                break;
            case 6:
                view = new DocumentaryDetailed(context, layoutId, gravity);
                break;
            default:
                view = new MoiveDetailed(context, layoutId, gravity);
                break;
        }
        return view;
    }
}
