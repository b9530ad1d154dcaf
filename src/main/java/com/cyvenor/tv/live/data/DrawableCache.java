/*
 * Keeps one process-wide cache of four playbill drawables. Each is loaded from resources on first
 * request, then handed back as the same Drawable instance to every caller. Every getter takes the
 * same path: a null context is replaced by the one from AppContext. If the context is still null,
 * the getter returns whatever is cached, null before the first load, without loading. Otherwise it
 * loads the drawable if absent and returns it. clear() nulls the default image, gradient and
 * playing icon, so the next call to their getters reloads them.
 */
package com.cyvenor.tv.live.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.live.R;

/**
 * drawable cache.
 */
public class DrawableCache {
    /**
     * Created eagerly at class load. With the private constructor, this is the only instance, so
     * every caller shares the cached drawables.
     */
    private static final DrawableCache instance = new DrawableCache();
    private Drawable defaultImageDrawable;
    private Drawable itemGradientDrawable;
    private Drawable playingIconDrawable;
    private Drawable liveIconDrawable;

    private DrawableCache() {

    }

    public static DrawableCache getInstance() {
        return instance;
    }

    public Drawable getItemGradientDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        // With no context at all nothing can be loaded, so the cached value is returned unchanged,
        // null if it was never loaded. The other three getters behave the same way.
        if (context == null) {
            return itemGradientDrawable;
        }
        // Loaded only once; later calls with any context skip the resource lookup and return the
        // stored instance.
        if (itemGradientDrawable == null) {
            itemGradientDrawable = context.getResources()
                    .getDrawable(R.drawable.ottlive_playbill_item_gradient_bg);
        }
        return itemGradientDrawable;
    }

    public Drawable getDefaultImageDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return defaultImageDrawable;
        }
        if (defaultImageDrawable == null) {
            defaultImageDrawable = context.getResources()
                    .getDrawable(R.drawable.sdk_templateview_defalut_img);
        }
        return defaultImageDrawable;
    }


    public Drawable getPlayingIconDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return playingIconDrawable;
        }
        if (playingIconDrawable == null) {
            playingIconDrawable =
                    context.getResources().getDrawable(R.drawable.ottlive_playbill_playing_icon);
        }
        return playingIconDrawable;
    }

    public Drawable getLiveIconDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return liveIconDrawable;
        }
        if (liveIconDrawable == null) {
            liveIconDrawable =
                    context.getResources().getDrawable(R.drawable.ottlive_playbill_live_little_icon);
        }
        return liveIconDrawable;
    }


    public void clear() {
        defaultImageDrawable = null;
        itemGradientDrawable = null;
        playingIconDrawable = null;
    }


}
