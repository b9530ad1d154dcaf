/*
 * Shows player overlays inside a caller-supplied container and switches them as the window state
 * changes. The overlays are middle and small progress bars, a wave indicator, a loading view, an
 * error tip and a cover background. The constructor creates each overlay view once, and they are
 * added or removed as needed, with a check through indexOfChild so none is added twice.
 * loadingTip, errorCode and coverUrl are set first and read later by showLoading, showErrorTips
 * and loadCover; reset clears them all.
 */
package com.cyvenor.tv.shortvideo.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.WaveIndicatorView;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.data.constant.ShortVideoConfig;
import com.cyvenor.tv.shortvideo.data.provider.PlayerRectProvider;
import com.cyvenor.tv.shortvideo.view.MiddleWindowProgressView;
import com.cyvenor.tv.shortvideo.view.SmallWindowProgressView;

public class PlayerOverlayView {
    /**
     * A non-null value means a cover load was requested. reset sets it to null, which makes a
     * pending image callback do nothing.
     */
    private String coverUrl;
    private String errorCode;
    private String loadingTip;

    private MiddleWindowProgressView middleProgress;
    private SmallWindowProgressView smallProgress;
    private WaveIndicatorView waveIndicator;
    private PlayLoadingView loadingView;
    private TextView tipView;

    private ViewGroup container;

    /**
     * The wave indicator is inflated with the container supplying layout params but is not
     * attached, since the last argument is false. The other views are built in code and attached
     * later.
     */
    public PlayerOverlayView(Context context, ViewGroup container) {
        this.container = container;
        waveIndicator = (WaveIndicatorView) LayoutInflater.from(this.container.getContext())
                .inflate(R.layout.ott_shortvideo_wave_indicator_view, this.container, false);
        smallProgress = new SmallWindowProgressView(context);
        middleProgress = new MiddleWindowProgressView(context);
        loadingView = new PlayLoadingView(context);
        tipView = new ScaleTextView(context);
        tipView.setBackgroundColor(Color.BLACK);
        tipView.setTextColor(context.getResources().getColor(R.color.short_video_white));
        tipView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.short_video_normal_text_size));
        tipView.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.short_video_normal_item_padding);
        tipView.setPadding(padding, 0, padding, 0);
    }

    public void setLoadingTip(String loadingTip) {
        this.loadingTip = loadingTip;
    }

    /**
     * Switching to the middle window removes the small progress bar and the wave indicator. A
     * loading view that is already shown stays.
     */
    public void showMiddleProgress() {
        container.removeView(smallProgress);
        container.removeView(waveIndicator);
        if (!isChildAttached(middleProgress)) {
            ViewGroup.LayoutParams numLp = middleProgress.getLayoutParams();
            // Reuses FrameLayout params if the view has them; otherwise copies width and height
            // into new FrameLayout params so gravity can be set. BOTTOM gravity takes effect when
            // the container is a FrameLayout.
            FrameLayout.LayoutParams lp = numLp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) numLp : new FrameLayout.LayoutParams(numLp);
            lp.gravity = Gravity.BOTTOM;
            middleProgress.setLayoutParams(lp);
            container.addView(middleProgress);
        }
    }

    /**
     * The reverse of showMiddleProgress: removes the middle progress bar and the loading view,
     * then attaches the small progress bar at the bottom along with the wave indicator.
     */
    public void showSmallProgress() {
        container.removeView(middleProgress);
        container.removeView(loadingView);
        if (!isChildAttached(smallProgress)) {
            ViewGroup.LayoutParams numLp = smallProgress.getLayoutParams();
            FrameLayout.LayoutParams lp = numLp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) numLp : new FrameLayout.LayoutParams(numLp);
            lp.gravity = Gravity.BOTTOM;
            smallProgress.setLayoutParams(lp);
            container.addView(smallProgress);
        }

        if (!isChildAttached(waveIndicator)) {
            container.addView(waveIndicator);
        }
    }

    /**
     * A small window uses a transparent background and the middle player rect. Otherwise the
     * background is black and the full rect is used. The tip is read on each call, so
     * setLoadingTip has to come first.
     */
    public void showLoading(boolean smallWindow) {
        loadingView.setBackgroundColor(smallWindow ? Color.TRANSPARENT : Color.BLACK);
        loadingView.setLoadingText(loadingTip);
        Rect rect = smallWindow ? PlayerRectProvider.getInstance().provideMiddlePlayerRect() : PlayerRectProvider.getInstance().provideFullPlayerRect();
        loadingView.setSizes(PlayerUtils.getScaleFactors(rect));
        if (!isChildAttached(loadingView)) {
            container.addView(loadingView);
        }
    }

    public void hideLoading() {
        container.removeView(loadingView);
    }

    /**
     * isClipChanged goes only to the thumb update, and only when preview is enabled. reset calls
     * this with 0 and -1.
     */
    public void setDuration(int duration, int isClipChanged) {
        if (ShortVideoConfig.isShortVideoNeedPreview()) {
            middleProgress.updateThumbPosition(duration, isClipChanged);
        }
        middleProgress.setTotalTime(duration);
        smallProgress.setTotalTime(duration);
    }

    public void setProgress(int currentValue) {
        middleProgress.setProgress(currentValue);
        smallProgress.setProgress(currentValue);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The tip view is attached before its text is set. Call setErrorCode first.
     */
    public void showErrorTips() {
        if (!isChildAttached(tipView)) {
            container.addView(tipView);
        }

        // One fixed code shows the pay-tips string when AppContext has a context. Every other
        // code, including null, gets its text from ErrorDialogUtils2.
        String error = String.valueOf(2040352).equals(errorCode) && AppContext.getContext() != null ? AppContext.getContext().getString(R.string.short_video_pay_tips) : ErrorDialogUtils2.getErrorMessage(errorCode);
        tipView.setText(error);
    }

    public boolean hasCover() {
        return coverUrl != null;
    }

    /**
     * An empty url returns early and leaves any previous coverUrl in place.
     */
    public void loadCover(String url) {
        if (StringUtils2.isStringEmpty(url)) {
            return;
        }
        coverUrl = url;
        // 设置了封面海报就不显示loading了
        ImageLoader2.getInstance().loadBitmapCallback(container.getContext(), url, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap resource) {
                // The bitmap can arrive after reset has cleared coverUrl. In that case it is
                // dropped, so it is not painted onto a reset container.
                if (coverUrl == null) {
                    return;
                }
                hideWaveAndLoading();
                // The cover becomes the container's own background, drawn behind any overlays
                // still attached.
                ViewHelper2.setBackground(container, new BitmapDrawable(resource));
            }
        });
    }

    /**
     * Zeroes both progress bars, detaches every overlay, clears the background and forgets the
     * tip, error code and cover.
     */
    public void reset() {
        setDuration(0, -1);
        setProgress(0);
        hideAll();
        container.setBackgroundDrawable(null);
        loadingTip = null;
        errorCode = null;
        coverUrl = null;
    }

    public void hideWaveAndLoading() {
        container.removeView(waveIndicator);
        container.removeView(loadingView);
    }

    public void hideAll() {
        container.removeView(middleProgress);
        container.removeView(smallProgress);
        container.removeView(waveIndicator);
        container.removeView(loadingView);
        container.removeView(tipView);
    }

    /**
     * Checks direct children of the container only.
     */
    private boolean isChildAttached(View view) {
        return container.indexOfChild(view) >= 0;
    }

}
