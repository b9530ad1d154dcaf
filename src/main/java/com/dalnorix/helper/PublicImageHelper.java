package com.dalnorix.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

/**
 * The app's shared pictures (marks several screens draw, such as the player's bullet-screen
 * hint), looked up by name among its drawables.
 */
public class PublicImageHelper {
    private static final String TAG = PublicImageHelper.class.getSimpleName();

    /** The picture of this name, or null when the app has none. */
    public static Drawable getPublicImageDrawable(String name) {
        Context context = App.getAppContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            Logger.w(TAG, "no public image: " + name);
            return null;
        }
        return context.getResources().getDrawable(id);
    }
}
