/*
 * Loading overlay for the video player that can show a loading ad above the progress spinner and
 * adjusts itself to several player layout states. The constructor keeps the screen rect, reads
 * scaled sizes and creates the ad loader, which reports to onNoAD or onADGenerate after loadAd.
 * setDynamicState compares the player rect of a state with the state-101 rect to get width and
 * height ratios. It then sizes the spinner, speed text, background and ad container for that
 * state. The ad callbacks move the spinner depending on whether the ad container is shown. adShown
 * connects the two paths, so a later state change keeps or hides an ad that has already arrived.
 */
package com.cyvenor.tv.vod.player.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.tv.ad.api.impl.callback.ILoadingAdWidget;
import com.cyvenor.tv.ad.api.impl.callback.LoadingAdListener;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.LoadingLoader;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.dynamic.PlayerRectManager;

public class VodPlayLoadingView extends PlayLoadingView implements LoadingAdListener {
    private LoadingLoader adLoader;
    private ViewGroup loadingImageContainer;
    private ProgressBar progressBar;
    private View loadingLayout, loadingTextView;
    private TextView speedTextView;
    private RelativeLayout.LayoutParams progressLayoutParams;
    private RelativeLayout.LayoutParams imageLayoutParams;
    /**
     * Scaled design sizes read once in initViews. The image sizes, progressTopMargin and
     * imageTopMargin are multiplied again by scaleRatios when applied, while the Normal, Middle
     * and Small margins are used as read.
     */
    private int imageWidth, imageHeight, progressTopMargin, progressMarginTop,
            progressTopMarginNormal, progressTopMarginMiddle, imageTopMargin, progressTopMarginSmall;
    /**
     * Holds the width ratio at index 0 and the height ratio at index 1. It starts as the
     * constructor's array and is replaced on each setDynamicState.
     */
    private float[] scaleRatios;
    /**
     * The last state given to setDynamicState; both ad callbacks read it.
     */
    private int dynamicState;
    private final Rect screenRect;
    private final Rect designRect;
    /**
     * Set by onADGenerate and cleared by loadAd and onNoAD; setDynamicState shows the ad container
     * only while it is true.
     */
    private boolean adShown = false;

    /**
     * screenRect is set before the views are looked up. designRect is the state-101 rect
     * that setDynamicState divides by to get scale ratios.
     */
    public VodPlayLoadingView(Context context, float[] scaleRatios, Rect screenRect, int dynamicState) {
        super(context, (AttributeSet) null, dynamicState);
        this.screenRect = screenRect;
        initViews(scaleRatios);
        // Looked up after initViews, so initViews must not read designRect. An empty state-101
        // rect would make the ratios in setDynamicState infinite or NaN.
        designRect = PlayerRectManager.getInstance().getRect(101);
    }

    /**
     * When the server config disables ads, returns without touching adShown or the container.
     * Otherwise adShown is cleared before the fetch, so a state change during the fetch keeps the
     * container hidden until onADGenerate.
     */
    public void loadAd(String advertId, String position) {
        if (ServerSideConfigs.appAdDisabled()) {
            return;
        }
        adShown = false;
        adLoader.fetchAd(advertId, position);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Hidden in every state, not only state 101.
        loadingImageContainer.setVisibility(GONE);
        // With no ad, the progress bar returns to the state margin that setDynamicState uses,
        // without the ratio.
        progressLayoutParams.topMargin = stateProgressMargin(dynamicState);
        adShown = false;
    }

    @Override
    public void onADGenerate(ILoadingAdWidget iLoadingAdWidget) {
        // Set in every state, so a later setDynamicState(101) brings the ad into view.
        adShown = true;
        // Only state 101 shows the container and moves the spinner below it. In other states the
        // widget is still added, but the container stays as setDynamicState left it.
        if (dynamicState == 101) {
            loadingImageContainer.setVisibility(VISIBLE);
            progressLayoutParams.topMargin = scaleHeight(progressTopMargin);
        }
        // Drops any earlier ad widget so the container holds one at a time.
        loadingImageContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingImageContainer.addView(iLoadingAdWidget.getView(), params);
    }

    /**
     * State 101 uses the normal margin, 102 and 104 the middle one, and every other state the
     * small one.
     */
    private int stateProgressMargin(int state) {
        if (state == 101) {
            return progressTopMarginNormal;
        } else if (state == 102
                || state == 104) {
            return progressTopMarginMiddle;
        } else {
            return progressTopMarginSmall;
        }
    }

    /**
     * Worked example: if the state-102 rect is 960x540 and the state-101 rect is 1920x1080, both
     * ratios are 0.5. The ad container then becomes half of imageWidth by imageHeight, and
     * scaleHeight halves the scaled margins.
     */
    public void setDynamicState(int state) {
        dynamicState = state;
        Rect current = PlayerRectManager.getInstance().getRect(state);
        // scale of the current player rect relative to the reference rect
        scaleRatios = new float[]{(float) current.width() / designRect.width(),
                (float) current.height() / designRect.height()};
        int iconWidth;
        // State 103 gets the smaller icon, and later the smaller speed text.
        if (state == 103) {
            iconWidth = ViewHelper2.getScaledDimen(getContext(),
                    R.dimen.vodplayer_dynamic_loading_size_little);
        } else {
            iconWidth = ViewHelper2.getScaledDimen(getContext(), R.dimen.sdkplayer_loading_icon_w);
        }
        // State 101 uses the background drawable, dimmer text and the loading label; every other
        // state uses a semi-transparent black background.
        if (state == 101) {
            loadingLayout.setBackgroundResource(R.drawable.sdkplayer_loading_bg);
            speedTextView.setTextColor(getResources().getColor(R.color.sdk_templateview_white_60));
        } else {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.sdk_template_black_60));
            speedTextView.setTextColor(getResources().getColor(R.color.sdk_templateview_white_90));
        }
        progressLayoutParams.width = iconWidth;
        progressLayoutParams.height = iconWidth;
        loadingTextView.setVisibility(state == 101 ? VISIBLE : GONE);
        // The margin is only applied when the ad container is hidden.
        int margin = stateProgressMargin(state);
        if (state == 103) {
            speedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper2.getScaledDimen(getContext()
                    , R.dimen.vodplayer_dynamic_loading_speed_text_size_little));
        } else {
            speedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper2.getScaledDimen(getContext()
                    , R.dimen.vodplayer_dynamic_loading_speed_text_size_normal));
        }
        // Visible only when an ad has arrived and the state is 101.
        loadingImageContainer.setVisibility(!adShown || state != 101 ? GONE : VISIBLE);
        if (loadingImageContainer != null) {
            ViewGroup.LayoutParams params = loadingImageContainer.getLayoutParams();
            if (params != null) {
                params.width = (int) (imageWidth * scaleRatios[0]);
                params.height = (int) (imageHeight * scaleRatios[1]);
            }
            // Set even while the container is hidden, so the margin is already right once an ad
            // shows.
            imageLayoutParams.topMargin = scaleHeight(imageTopMargin);
            if (loadingImageContainer.getVisibility() == VISIBLE) {
                progressLayoutParams.topMargin = scaleHeight(progressTopMargin);
            } else {
                progressLayoutParams.topMargin = margin;
            }
        }
    }

    /**
     * Runs from the constructor after screenRect is set, because the ad loader is given it.
     * Casting the context to Activity means the view must be created with an Activity context, or
     * a ClassCastException is thrown.
     */
    private void initViews(float[] scaleRatios) {
        loadingImageContainer = this.findViewById(R.id.vodplayer_dynamic_loading_img);
        progressBar = this.findViewById(R.id.sdkplayer_loading_progress);
        speedTextView = findViewById(com.cyvenor.tv.sdk.playerframework.R.id.sdkplayer_loading_speed_tv);
        // Both params are kept by reference; later code changes their fields in place instead of
        // setting new params.
        progressLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        imageLayoutParams = (RelativeLayout.LayoutParams) loadingImageContainer.getLayoutParams();
        Context context = getContext();
        imageWidth = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_img_width);
        imageHeight = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_img_height);
        progressTopMargin = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_progress_top_margin);
        progressMarginTop = ViewHelper2.getScaledDimen(context, R.dimen.sdkplayer_loading_progress_marginTop);
        imageTopMargin = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_img_top_margin);
        progressTopMarginNormal = ViewHelper2.getScaledDimen(context, R.dimen.sdkplayer_loading_progress_marginTop);
        progressTopMarginMiddle =
                ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_progress_margin_top_middle);
        progressTopMarginSmall =
                ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_loading_progress_margin_top_small);
        this.scaleRatios = scaleRatios;
        adLoader = new LoadingLoader((Activity) getContext(), screenRect);
        adLoader.setADListener(this);
        loadingLayout = this.findViewById(R.id.sdkplayer_loading_layout);
        loadingTextView = this.findViewById(R.id.sdkplayer_loading_loading_tv);
    }

    /**
     * Multiplies by the height ratio and truncates: 40 px at ratio 0.5 gives 20, and at 0.33 gives
     * 13.
     */
    private int scaleHeight(int source) {
        return (int) (source * scaleRatios[1]);
    }

    @Override
    public void onScaleChanged(float[] scaleRatios) {
    }
}
