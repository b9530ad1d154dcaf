package com.cyvenor.tv.ad.library.imageloader.baseimage;

import android.content.Context;
import android.view.View;

/**
 * What to load (a URL or a drawable) and into which view; without a view the image is only
 * fetched into the cache.
 */
public class ImageLoaderOptions {
    private View view;
    private Context context;
    private String url;
    private int resId;
    private int cropType;

    public static Builder createImageOptions(View view, String url) {
        Builder builder = new Builder();
        builder.options.view = view;
        builder.options.context = view == null ? null : view.getContext();
        builder.options.url = url;
        return builder;
    }

    public static Builder createImageOptions(View view, int resId) {
        Builder builder = createImageOptions(view, (String) null);
        builder.options.resId = resId;
        return builder;
    }

    public static Builder createImageOptions(Context context, String url) {
        Builder builder = new Builder();
        builder.options.context = context;
        builder.options.url = url;
        return builder;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    /**
     * 2 crops the image to fill the view; 0 fits it inside.
     */
    public int getCropType() {
        return cropType;
    }

    public static class Builder {
        private final ImageLoaderOptions options = new ImageLoaderOptions();

        public Builder setCropType(int cropType) {
            options.cropType = cropType;
            return this;
        }

        public ImageLoaderOptions build() {
            return options;
        }
    }
}
