/*
 * Loads an image at a chosen size and cross-fades it into an ImageView over what the view
 * currently shows. startFadeIn requests the main URL. If that yields null it tries the fallback
 * URL, and if that also fails it fades to a transparent drawable. Each step checks the shared
 * cancelled flag, so cancel() stops later steps but does not abort a request already in flight.
 */
package com.cyvenor.tv.channel.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.ModUtil;
import com.cyvenor.tv.base.core.log.Logger;

/**
 * 实现图片的渐显动画
 */

public class FadeInDrawableTool {

    private static final String TAG = "FadeInDrawableTool";

    private final static int DEFAULT_FADE_IN_DURATION = 400;

    private int width;
    private int height;

    private String newUrl ;
    private String fallbackUrl;
    private ImageView imageView;
    private Context context;
    /**
     * Never reset to false, so an instance cannot be reused after cancel().
     */
    private boolean cancelled = false;


    public FadeInDrawableTool(Context context, String newUrl, String mUrl, ImageView imageView) {
        this.context = context;
        this.newUrl = newUrl;
        this.fallbackUrl = mUrl;
        this.imageView = imageView;
        // The size is taken at construction, so a view not yet measured gives 0 x 0. With the mod
        // flag the size is cut to two thirds using integer division: 300 x 450 becomes 200 x 300,
        // and 100 becomes 66.
        this.width = this.imageView.getMeasuredWidth();
        this.height = this.imageView.getMeasuredHeight();
        if (ModUtil.fixFullImageSize()) {
            this.width = this.width * 2 / 3;
            this.height = this.height * 2 / 3;
        }
    }

    /**
     * 正式开始进行渐显效果
     */
    public void startFadeIn() {

        Logger.info(TAG, "startFadeIn, mNewUrl is :" + this.newUrl);

        ImageLoader2.getInstance().loadDrawableSized(context, this.newUrl, width, height, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable result) {
                if (cancelled) {
                    return;
                }
                if (result != null) {
                    applyTransition(result, false);
                } else {
                    loadFallbackImage();
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    private void loadFallbackImage() {
        if (cancelled) {
            return;
        }
        ImageLoader2.getInstance().loadDrawableSized(context, fallbackUrl, width, height, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable result) {
                if (cancelled) {
                    return;
                }
                if (result != null) {
                    applyTransition(result, false);
                } else {
                    Logger.error(TAG, "showErrorImage failed, get result null.");
                    applyTransition(null, true);
                }
            }
        });
    }

    private void applyTransition(Drawable resultDrawable, boolean isError) {
        // A null result, reached only on the error path, becomes a fully transparent drawable.
        if (resultDrawable == null) {
            resultDrawable = new ColorDrawable(0x00000000);
        }

        Drawable originDrawable = imageView.getDrawable();
        // If an earlier fade left a TransitionDrawable in the view, its top layer becomes the
        // start layer, so transitions do not nest inside each other.
        if (originDrawable instanceof TransitionDrawable) {
            TransitionDrawable originTransitionDrawable = (TransitionDrawable) originDrawable;
            if (originTransitionDrawable.getNumberOfLayers() > 0) {
                originDrawable = originTransitionDrawable.getDrawable(originTransitionDrawable.getNumberOfLayers() - 1);
            }
        }
        if (originDrawable == null) {
            originDrawable = new ColorDrawable(0x00000000);
        }

        TransitionDrawable resultTransitionDrawable = new TransitionDrawable(new Drawable[]{originDrawable, resultDrawable});
        // With cross-fade off, TransitionDrawable keeps the old layer drawn while the new one
        // fades in over it. On error the new layer is transparent, so cross-fade is turned on to
        // make the old image fade out.
        resultTransitionDrawable.setCrossFadeEnabled(isError);
        imageView.setImageDrawable(resultTransitionDrawable);

        // The fade runs for 400 ms.
        resultTransitionDrawable.startTransition(DEFAULT_FADE_IN_DURATION);

    }
}
