/*
 * Loads two drawables from resources on the first request and keeps them for reuse until clear
 * drops them. Each provide method uses the given context and falls back to the application context
 * when it is null. When neither exists it returns whatever is already cached, which is null before
 * the first successful load.
 */
package com.cyvenor.tv.shortvideo.data.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.shortvideo.R;

/**
 * 缓存阴影底图和占位图.
 */
public class SourceProvider {
    private static final SourceProvider sInstance = new SourceProvider();

    private Drawable mShadowDrawable;
    private Drawable mPlaceDrawable;

    private SourceProvider() {
    }

    public static SourceProvider getInstance() {
        return sInstance;
    }

    /**
     * 阴影底图．黑-透明渐变
     *
     * @param context context
     */
    public Drawable provideShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        if (context == null) {
            return mShadowDrawable;
        }

        if (mShadowDrawable == null) {
            mShadowDrawable = context.getResources().getDrawable(R.drawable.short_video_shape_gradient_black_to_transparent);
        }
        return mShadowDrawable;
    }

    public Drawable providePlaceDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        if (context == null) {
            return mPlaceDrawable;
        }

        if (mPlaceDrawable == null) {
            mPlaceDrawable = context.getResources().getDrawable(R.drawable.sdk_templateview_defalut_img);
        }
        return mPlaceDrawable;
    }

    /**
     * After clearing, the next provide call reloads from resources, or returns null if no context
     * is available at that time.
     */
    public void clear() {
        mPlaceDrawable = null;
        mShadowDrawable = null;
    }
}
