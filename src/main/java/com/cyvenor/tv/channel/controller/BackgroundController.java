/*
 * Shows channel background images in a CrossFadeDrawable and reports their colors to a
 * BackgroundListener. scheduleImage and applyPendingImage record a URL and post loadImageTask
 * after a 300 ms debounce. The task loads the image through ImageLoader2 at a size scaled to the
 * screen, drops results whose URL is no longer current, then reports the drawable, extracts a
 * color from bitmaps and sets the image on the view. resetBackground shows a lazily built
 * top-to-bottom gradient instead, either at once or after the same delay. Every scheduling call
 * first removes gradientTask, loadImageTask and imageTask from the shared handler, so only the
 * latest request runs; while the drawable is locked, every color report except showFallback's is
 * suppressed.
 */
package com.cyvenor.tv.channel.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.CrossFadeDrawable;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.sdk.templateview.BitmapUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class BackgroundController {
    private static final String TAG = "BackgroundController";
    /**
     * Debounce delay in ms for loadImageTask and for a delayed gradientTask.
     */
    private static final int DELAY_MILLIS = 300;

    /**
     * Resolved once, when the class is loaded, from the application context.
     */
    public static final int DEFAULT_BG_COLOR = ViewHelper2.getColor2(AppContext.getContext(),
            R.color.sdk_templateview_default_bg_color);

    private CrossFadeDrawable backgroundView;
    private Handler mHandler;
    /**
     * Last color taken from a loaded bitmap, or DEFAULT_BG_COLOR after a reset; showFallback
     * reports it.
     */
    private int fallbackColor;

    private Drawable gradientDrawable;
    private Drawable defaultDrawable;

    private BackgroundListener listener;

    private String imageUrl; //记载背景加载图
    private String pendingImageUrl; //设置还未回调的背景，不一定会run的
    private String scheduledUrl; //设置了延时任务的背景
    private Context context;

    /**
     * With a null handler, the scheduling methods only record URLs and never post anything.
     */
    BackgroundController(CrossFadeDrawable backgroundView, Handler mHandler,
                         BackgroundListener listener, Context context) {
        this.backgroundView = backgroundView;
        this.mHandler = mHandler;
        this.listener = listener;
        this.context = context;
    }

    void setPendingImage(String url) {
        pendingImageUrl = url;
    }

    /**
     * pendingImageUrl is not cleared here, so calling again reschedules the same URL;
     * loadBackImage then skips it if it is already current.
     */
    void applyPendingImage() {
        if (StringUtils2.isEmpty(pendingImageUrl)) {
            return;
        }
        scheduledUrl = pendingImageUrl;
        if (mHandler != null) {
            mHandler.removeCallbacks(gradientTask);
            mHandler.removeCallbacks(loadImageTask);
            mHandler.removeCallbacks(imageTask);
            // Each call restarts the 300 ms wait: with calls at 0 ms and 200 ms, the first task is
            // cancelled and only the second URL loads, at about 500 ms.
            mHandler.postDelayed(loadImageTask, DELAY_MILLIS);
        }
    }

    /**
     * 刷新背景图
     *
     * @param bgUrl 图
     */
    void scheduleImage(final String bgUrl) {
        // An empty URL is ignored and does not cancel a load that is already scheduled.
        if (StringUtils2.isEmpty(bgUrl)) {
            return;
        }

        scheduledUrl = bgUrl;
        if (mHandler != null) {
            mHandler.removeCallbacks(gradientTask);

            mHandler.removeCallbacks(loadImageTask);
            mHandler.removeCallbacks(imageTask);
            mHandler.postDelayed(loadImageTask, DELAY_MILLIS);
        }
    }

    private Runnable loadImageTask = new Runnable() {
        @Override
        public void run() {
            // Reads scheduledUrl when it runs, so the URL set last before the delay ends is the
            // one loaded.
            loadBackImage(scheduledUrl);
        }
    };

    void loadBackImage(final String url) {
        // Because imageUrl is set before the load finishes, a repeat call for a URL that is still
        // loading is skipped too.
        if (imageUrl != null && imageUrl.equals(url)) {
            //检测前后背景图是否一样, 一样则不赋值
            return;
        }
        Logger.d(TAG, "setBackImage imageUrl : " + url);
        // A new imageUrl, or null from resetBackground, makes the callback of any earlier load
        // drop its result.
        imageUrl = url;

        if (StringUtils2.isEmpty(url)) {
            Logger.i(TAG, "setBackImge image is null ---");
            return;
        }
        // Targets the screen's scaled size: with both scales at 0.5 it loads 960 by 540, and with
        // a long-side scale above 1 it loads 1920 by 1080 whatever the scale.
        boolean isFiexd1080Scale = ScaleManager.getInstance().getLongSideScale() <= 1;
        int w = !isFiexd1080Scale ? 1920 : (int) (ScaleManager.getInstance().getLongSideScale() * 1920);
        int h = !isFiexd1080Scale ? 1080 : (int) (ScaleManager.getInstance().getShortSideScale() * 1080);
        ImageLoader2.getInstance().loadArgbDrawableSized(AppContext.getContext(),
                url, w, h, new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable resource) {
                        // Drops the result when a newer URL or a reset replaced imageUrl during
                        // the load.
                        if (url == null || !url.equals(imageUrl)) {
                            Logger.d(TAG, "setBackImage ImageLoader2 is ok but imageUrl don't equals!");
                            return;
                        }
                        Logger.d(TAG, "setBackImage ImageLoader2 is ok ");
                        if (resource != null && backgroundView != null) {
                            if (resource instanceof GifDrawable) {
                                ((GifDrawable) resource).start();
                            }
                            // The listener gets the drawable before it is set on the view.
                            if (listener != null) {
                                listener.onImageChanged(resource, url);
                            }
                            if (resource instanceof BitmapDrawable) {
                                BitmapUtils.extractColors(((BitmapDrawable) resource).getBitmap(),
                                        new BitmapUtils.OnColorExtractedListener() {
                                    @Override
                                    public void onColorExtracted(final int[] colors, Bitmap bitmap) {
                                        // colors[0] becomes the fallback even while the drawable
                                        // is locked; only the listener call depends on the lock.
                                        fallbackColor = colors[0];
                                        if (listener != null && backgroundView != null &&
                                                !backgroundView.isLocked()) {
                                            listener.onColorChanged(colors[0]);
                                        }
                                    }
                                });
                            }
                            backgroundView.setDrawableWithOptions(resource, false, true);
                        }
                    }
                });
    }



    /**
     * 重置背景色为默认颜色
     */
    void resetBackground(boolean noDelay) {
        // Clearing imageUrl lets the same URL load again later and discards any load still
        // running.
        imageUrl = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(gradientTask);

            mHandler.removeCallbacks(loadImageTask);
            mHandler.removeCallbacks(imageTask);
            if (noDelay) {
                // With noDelay, the gradient is applied on the caller's thread at once; otherwise
                // it is applied after 300 ms. With no handler, neither happens.
                gradientTask.run();
            } else {
                mHandler.postDelayed(gradientTask, DELAY_MILLIS);
            }
        }
    }

    /**
     * 渐变色补充
     */
    private Runnable gradientTask = new Runnable() {

        @Override
        public void run() {
            if (backgroundView == null) {
                return;
            }
            // Built once and reused until clearAll drops it.
            if (gradientDrawable == null) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{
                        DEFAULT_BG_COLOR, ViewHelper2.getColor2(context,
                        R.color.sdk_templateview_default_bg_end_color)});
            }
            backgroundView.setDrawable(gradientDrawable, true);
            fallbackColor = DEFAULT_BG_COLOR;
            if (listener != null && !backgroundView.isLocked()) {
                listener.onColorChanged(DEFAULT_BG_COLOR);
            }
        }
    };

    /**
     * 显示默认颜色背景色。
     */
    void showDefaultColor() {
        if (backgroundView == null) {
            return;
        }
        // Built once and reused; unlike gradientTask, this leaves fallbackColor unchanged.
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(-16777216);
        }
        backgroundView.setDrawable(defaultDrawable);
        if (listener != null && !backgroundView.isLocked()) {
            listener.onColorChanged(-16777216);
        }
    }

    void showFallback() {
        if (backgroundView != null) {
            backgroundView.restoreDefault();
        }
        // Reports fallbackColor whether or not the drawable is locked.
        if (listener != null) {
            listener.onColorChanged(fallbackColor);
        }
    }

    void setBackgroundShown(boolean visible) {
        if (backgroundView != null) {
            // Locking stops the color reports from image loads, the gradient and the default
            // color.
            backgroundView.setLocked(visible);
        }
    }

    private BackgroundTask imageTask = new BackgroundTask() {

        @Override
        public void run() {
            // view and bitmap are the BackgroundTask fields; with no view, the task shows the
            // fallback instead.
            if (view == null) {
                showFallback();
                return;
            }
            BitmapUtils.extractGradientColors(bitmap, new BitmapUtils.OnColorExtractedListener() {
                @Override
                public void onColorExtracted(final int[] c, Bitmap b) {
                    // The extracted colors are applied only if they belong to the bitmap the task
                    // still holds.
                    if (b == bitmap && backgroundView != null) {
                        if (listener != null &&
                                !backgroundView.isLocked()) {
                            listener.onColorChanged(c[0]);
                        }
                        backgroundView.setDrawableWithOptions(
                                BitmapUtils.createGradientDrawable(c), false, false);
                    }
                }
            });
        }
    };

    void clearAll() {
        // Handler tasks are not removed; tasks already posted still run, and their drawing steps
        // check backgroundView first.
        backgroundView = null;
        scheduledUrl = null;
        imageUrl = null;
        gradientDrawable = null;
    }

    /**
     * Holds the fields that imageTask reads when it runs.
     */
    abstract static class BackgroundTask implements Runnable {

        View view;
        Bitmap bitmap;
    }
    public interface BackgroundListener {

        /**
         * 背景图片变化回调
         */
        void onImageChanged(Drawable bitmap, String url);

        /**
         * 背景色变化回调
         */
        void onColorChanged(int color);
    }
}
