/*
 * Singleton wrapper over Glide for ad images. showImage builds one Glide request from the options,
 * loading either a drawable resource or a URL, applies a crop or fit transform and reports the
 * outcome to an optional listener. With an ImageView it loads into that view; otherwise it only
 * preloads into Glide's cache. getImageBitmap blocks until a decoded bitmap of the asked size is
 * ready.
 */
package com.cyvenor.tv.ad.library.imageloader.baseimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

/**
 * Loads the ad images with Glide and tells the listener whether the image came.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader get() {
        return INSTANCE;
    }

    public void showImage(ImageLoaderOptions options, LoaderEnum loader, final ImageResultListener listener) {
        // Missing options or a missing context fail at once through onError, so the caller still
        // gets a result callback.
        if (options == null || options.getContext() == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // A non-zero resource id wins over the URL; 0 is the builder's default and means no
        // resource was set.
        RequestBuilder<Drawable> request = options.getResId() != 0
                ? Glide.with(options.getContext()).load(options.getResId())
                : Glide.with(options.getContext()).load(options.getUrl());
        // Crop type 2 fills the view and trims what overflows; any other value, including the
        // default 0, fits the whole image inside.
        RequestOptions requestOptions = options.getCropType() == 2 ? RequestOptions.centerCropTransform()
                : RequestOptions.fitCenterTransform();
        request = request.apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                AdMGLog.e("ImageLoader", "load failed: " + model + ", " + e);
                if (listener != null) {
                    listener.onError();
                }
                // Returning false lets Glide go on with its own handling, such as showing an error
                // drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    // Glide calls this on the main thread once the drawable is ready, before it is
                    // shown.
                    listener.onSuccess();
                }
                return false;
            }
        });
        if (options.getView() instanceof ImageView) {
            request.into((ImageView) options.getView());
        } else {
            // preload fetches and caches the image without a view, and the listener still fires
            // when it is done.
            request.preload();
        }
    }

    /**
     * Fetches the image at the given size on the calling thread, which must not be the main
     * thread; null when it cannot be had.
     */
    public Bitmap getImageBitmap(LoaderEnum loader, Context context, String url, int width, int height) {
        try {
            // submit(width, height).get() blocks until Glide finishes; any failure or interruption
            // is caught, logged and returned as null.
            return Glide.with(context).asBitmap().load(url).submit(width, height).get();
        } catch (Exception e) {
            AdMGLog.e("ImageLoader", "get bitmap failed: " + url + ", " + e);
            return null;
        }
    }
}
