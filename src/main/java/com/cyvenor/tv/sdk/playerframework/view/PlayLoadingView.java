/*
 * Shows a loading overlay inside a ScaleRelativeLayout and shrinks its spinner to match the player
 * window. init inflates the given layout into this view, looks up its child views and reads the
 * spinner's full-screen size from resources. setSizes then scales that size by the window's
 * ratios. The speed ticker runs only while the view is on screen, and it is reset on hide, on
 * detach and on release. Every child view is looked up by id and may be absent from a custom
 * layout, so each setter does nothing when its view is missing.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.ui.NetSpeedTicker;

/**
 * The player's loading overlay: the video's title, a spinner with a loading text and the network
 * speed (refreshed while it shows), and a back button for touch screens. Its size follows the
 * player window through the scale ratios {width, height} against full screen.
 */
public class PlayLoadingView extends ScaleRelativeLayout {

    private TextView titleView;
    private TextView loadingTextView;
    private View backButton;
    private ProgressBar progressBar;
    private NetSpeedTicker speedTicker;
    private int progressSize;

    /**
     * A view built this way covers the full screen, so its spinner keeps its full resource size.
     */
    public PlayLoadingView(Context context) {
        this(context, new float[]{1f, 1f});
    }

    public PlayLoadingView(Context context, float[] scaleRatios) {
        this(context, scaleRatios, R.layout.sdkplayer_loading_view);
    }

    /**
     * init must run before setSizes because the spinner and progressSize are only set by init.
     */
    public PlayLoadingView(Context context, float[] scaleRatios, int layoutId) {
        super(context);
        init(layoutId);
        setSizes(scaleRatios);
    }

    /**
     * This inflation path never calls setSizes, so the spinner keeps the size the layout gives it
     * until onScaleChanged or setSizes is called.
     */
    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(R.layout.sdkplayer_loading_view);
    }

    private void init(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        titleView = findViewById(R.id.sdkplayer_loading_title_tv);
        loadingTextView = findViewById(R.id.sdkplayer_loading_loading_tv);
        progressBar = findViewById(R.id.sdkplayer_loading_progress);
        backButton = findViewById(R.id.sdkplayer_loading_back_container);
        speedTicker = new NetSpeedTicker((TextView) findViewById(R.id.sdkplayer_loading_speed_tv));
        // This is the spinner's size at full screen and the base that onScaleChanged scales down.
        progressSize = getResources().getDimensionPixelSize(R.dimen.sdkplayer_loading_icon_w);
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Activity context closes the page, so a view built with any other
                    // context ignores the tap.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setLoadingText(String text) {
        if (loadingTextView != null) {
            loadingTextView.setText(text);
        }
    }

    public void setBackBtnVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The player window's size as ratios of full screen, {width, height}.
     */
    public void setSizes(float[] scaleRatios) {
        // A null array, or one with fewer than two entries, leaves the spinner at its current
        // size.
        if (scaleRatios == null || scaleRatios.length < 2) {
            return;
        }
        onScaleChanged(scaleRatios);
    }

    /**
     * Sizes the spinner to the window: a window half the screen's width gets a spinner half as big.
     */
    public void onScaleChanged(float[] scaleRatios) {
        // Callers of this method directly must pass at least two ratios, because only setSizes
        // checks the length.
        if (progressBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        // The smaller ratio is used so the spinner stays square and fits both sides. For example,
        // with a full-screen size of 80 px and ratios {0.5, 0.4}, 80 × 0.4 gives 32 px, and the
        // cast drops any fraction.
        int size = (int) (progressSize * Math.min(scaleRatios[0], scaleRatios[1]));
        params.width = size;
        params.height = size;
        progressBar.setLayoutParams(params);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // speedTicker is null until init has run, so a visibility callback that arrives before
        // then is ignored.
        if (speedTicker == null) {
            return;
        }
        // isShown also checks every ancestor, so hiding a parent container stops the ticker as
        // well.
        if (isShown()) {
            speedTicker.refreshSpeed();
        } else {
            speedTicker.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Owners can call this to stop the speed ticker before the view is detached, and calling it
     * again does no harm.
     */
    public void release() {
        if (speedTicker != null) {
            speedTicker.reset();
        }
    }
}
