/*
 * Creates the NewDetailedView subclass that matches a media asset type code. It also passes the
 * exit-app flag to the view. Codes 2 to 6 select a specific view, and every other code gives the
 * movie view. Each branch assigns a view, so setExitApp is always called on a non-null object.
 */
package com.dalnorix.hunan.factory;

import android.content.Context;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.widget.NewAnimationDetailed;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.hunan.widget.NewDocumentaryDetailed;
import com.dalnorix.hunan.widget.NewMoiveDetailed;
import com.dalnorix.hunan.widget.NewMusicDetailed;
import com.dalnorix.hunan.widget.NewTVSeriesDetailed;
import com.dalnorix.hunan.widget.NewVarietyDetailed;

public class NewDetailedFactory {

    public static NewDetailedView getDetailedView(final Context context, int layoutId, final int mediaAssetType) {
        // The short form passes gravity 15 unchanged and isExitApp false.
        return getDetailedView(context, layoutId, mediaAssetType, 15,false);
    }

    public static NewDetailedView getDetailedView(final Context context, int layoutId, final int mediaAssetType, int gravity, boolean isExitApp) {
        NewDetailedView view = null;
        // Logged before the switch, so this always prints a null view.
        Logger.i("NewDetailedFactory", "1getDetailedView view:" + view);
        switch (mediaAssetType) {
            case 2:
                view = new NewTVSeriesDetailed(context, layoutId, gravity);
                break;
            case 3:
                view = new NewVarietyDetailed(context, layoutId, gravity);
                break;
            case 4:
                view = new NewAnimationDetailed(context, layoutId, gravity);
                break;
            case 5:
                Logger.i("NewDetailedFactory", "2getDetailedView view:" + view);
                view = new NewMusicDetailed(context, layoutId, gravity);
                break;
            case 6:
                view = new NewDocumentaryDetailed(context, layoutId, gravity);
                break;
            // Being the last case, the missing break does not cause fall-through.
            default:
                Logger.i("NewDetailedFactory", "3getDetailedView view:" + view);
                view = new NewMoiveDetailed(context, layoutId, gravity);
                Logger.i("NewDetailedFactory", "4getDetailedView view:" + view);

        }
        Logger.i("NewDetailedFactory", "5getDetailedView view:" + view);
        // Applied to every view created here, so the flag is set whatever the type code.
        view.setExitApp(isExitApp);
        return view;
    }


}
