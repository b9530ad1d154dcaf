/*
 * Shared base for floating overlay ads: bindView adds an invisible, scaled ImageView to the given
 * root, placed at the model's position or in the bottom-right corner. show checks canPlay and then
 * calls the subclass's start; subclasses time their steps with messages on handler and use
 * onLoadSuccess or onLoadError to show the image and report an impression, or to hide it. stop and
 * pause drop pending messages; release also removes the view and forgets the model, so bindView
 * must run again before reuse.
 */
package com.cyvenor.tv.ad.api.advertising.floating;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvenor.tv.ad.api.advertising.floating.view.FloatAdView;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.parse.model.FloatAdModel;

/**
 * A floating ad over the video: an image view placed in the player's layout at the ad's
 * position, hidden until its image has loaded. Subclasses decide when it can play and what it
 * shows.
 */
public abstract class FloatAdBasePlayer implements FloatAdView {
    /**
     * In design units; scaled the same way as the model's sizes before it is used as the right and
     * bottom margins.
     */
    private static final int DEFAULT_MARGIN = 40;
    protected FloatAdModel adModel;
    protected Context context;
    protected ImageView imageView;
    protected ViewGroup rootView;
    protected AdReportEventListener reportListener;
    /**
     * Routes every message to the abstract handleMessage; returning true marks the message as
     * handled.
     */
    protected WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            FloatAdBasePlayer.this.handleMessage(msg);
            return true;
        }
    });
    /**
     * Set by show once canPlay passes and cleared by stop; it tells whether the ad was started,
     * apart from whether it is visible.
     */
    private boolean running;
    /**
     * True only between startDisplay and clearAd.
     */
    private boolean visible;

    public FloatAdBasePlayer(AdReportEventListener reportListener) {
        this.reportListener = reportListener;
    }

    protected abstract boolean canPlay();

    protected abstract void start();

    public abstract void handleMessage(Message msg);

    @Override
    public void bindView(ViewGroup rootView, FloatAdModel model) {
        // Both are stored before the null check, so a null model still replaces the old one and
        // the player is left without a view.
        this.rootView = rootView;
        this.adModel = model;
        if (rootView == null || model == null) {
            return;
        }
        context = rootView.getContext();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts invisible, so nothing shows before startDisplay runs.
        imageView.setVisibility(View.INVISIBLE);
        int width = AdPxScaleCalculator.getInstance().scaleWidth(model.getWidth());
        int height = AdPxScaleCalculator.getInstance().scaleHeight(model.getHeight());
        // A scaled size of 0 or less falls back to WRAP_CONTENT, for that side only.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left and top of the rect are used; its right and bottom are ignored.
        Rect pos = model.getFloatAdPos();
        if (pos != null) {
            lp.leftMargin = AdPxScaleCalculator.getInstance().scaleWidth(pos.left);
            lp.topMargin = AdPxScaleCalculator.getInstance().scaleHeight(pos.top);
        } else {
            // With no position, the ad sits in the bottom-right corner, DEFAULT_MARGIN design
            // units from both edges.
            lp.gravity = android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM;
            lp.rightMargin = AdPxScaleCalculator.getInstance().scaleWidth(DEFAULT_MARGIN);
            lp.bottomMargin = AdPxScaleCalculator.getInstance().scaleHeight(DEFAULT_MARGIN);
        }
        rootView.addView(imageView, lp);
    }

    @Override
    public void show() {
        // canPlay gates the whole start; when it fails, running is left as it was.
        if (!canPlay()) {
            return;
        }
        // Set before start, so the subclass sees isRunning as true while it starts.
        running = true;
        start();
    }

    @Override
    public void stop() {
        running = false;
        // Passing null removes all pending callbacks and messages, so no queued step runs after
        // stop.
        handler.removeCallbacksAndMessages(null);
        clearAd();
    }

    /**
     * Unlike stop, this leaves running and visibility as they are, so the image stays on screen.
     */
    protected void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        // stop runs first so it hides the view and cancels messages while the view still exists.
        stop();
        if (rootView != null && imageView != null) {
            rootView.removeView(imageView);
        }
        // Once these are cleared, the view steps in startDisplay, clearAd and onLoadSuccess are
        // skipped until bindView runs again.
        imageView = null;
        rootView = null;
        adModel = null;
    }

    @Override
    public FloatAdModel getFloatAd() {
        return adModel;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows the image view and reports the impression.
     */
    protected void startDisplay() {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        // Set even when there is no view, so isVisible can be true with nothing on screen.
        visible = true;
        if (reportListener != null) {
            // Runs on every startDisplay, so each call reports one impression.
            reportListener.onImpression(adModel);
        }
    }

    protected void clearAd() {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        visible = false;
    }

    /**
     * The image has been fetched: it is put in the view, which is then shown.
     */
    protected void onLoadSuccess() {
        if (imageView != null && adModel != null) {
            // Handed to the image loader with the view and the URL and no callback; startDisplay
            // follows at once, without waiting for any result from the loader.
            ImageLoader.get().showImage(ImageLoaderOptions.createImageOptions(imageView, adModel.getImgUrl()).build(),
                    LoaderEnum.GLIDE, null);
        }
        startDisplay();
    }

    protected void onLoadError() {
        // A failed load only hides the view; running stays set.
        clearAd();
    }

    protected void dispatchEvent(AdEventType eventType) {
        // Only logs the event; since it is protected and not final, a subclass can override it.
        AdMGLog.i("FloatAdBasePlayer", "event:" + eventType);
    }
}
