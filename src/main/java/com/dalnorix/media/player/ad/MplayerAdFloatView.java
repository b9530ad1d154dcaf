package com.dalnorix.media.player.ad;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.ads.Extensions;
import com.dalnorix.hunan.ads.ImpressionReporter;
import com.dalnorix.hunan.ads.TrackingEvent;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.widget.MplayerEx;

/**
 * 浮层广告: the picture of a float ad over the film, in the corner and at the margins its
 * extensions name (1080p design units, halved in the small window). It runs from being shown
 * until its duration is over, then closes itself.
 */
public class MplayerAdFloatView extends RelativeLayout {
    private static final String TAG = MplayerAdFloatView.class.getSimpleName();

    private final ImageView imageView;
    private VideoAd videoAd;
    private MplayerEx.ScreenMode screenMode = MplayerEx.ScreenMode.FULL_SCREEN;
    private boolean running;
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public MplayerAdFloatView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(VideoAd videoAd) {
        this.videoAd = videoAd;
        Glide.with(getContext()).load(videoAd.getAdImage()).into(imageView);
        layoutFloatChanged(screenMode);
    }

    /**
     * Shows the float ad FloatAdHelper has prepared. The player places this view at the ad's
     * margins itself, so the picture sits in the view's bottom-right corner.
     */
    public void refreshFloatAd() {
        VideoAd ad = FloatAdHelper.getInstance().getPreparedAd();
        if (ad == null) {
            return;
        }
        videoAd = ad;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(params);
        Glide.with(getContext()).load(ad.getAdImage()).into(imageView);
    }

    public String getUid() {
        return videoAd != null ? videoAd.getUid() : "";
    }

    public void setScreenMode(MplayerEx.ScreenMode mode) {
        screenMode = mode;
        layoutFloatChanged(mode);
    }

    /** Places the picture in its corner at its margins for the full or the small window. */
    public void layoutFloatChanged(MplayerEx.ScreenMode mode) {
        screenMode = mode;
        Extensions ext = videoAd != null ? videoAd.getExtensions() : null;
        if (ext == null) {
            return;
        }
        float scale = mode == MplayerEx.ScreenMode.HALF_SCREEN ? 0.5f : 1f;
        int marginV = App.getActualPixelsIn1080pDesign((int) (ext.getFloatAdMarginV() * scale));
        int marginH = App.getActualPixelsIn1080pDesign((int) (ext.getFloatAdMarginH() * scale));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Extensions.PosType pos = ext.getFloatAdPos() != null ? ext.getFloatAdPos() : Extensions.PosType.BOTTOM_RIGHT;
        boolean top = pos == Extensions.PosType.TOP_LEFT || pos == Extensions.PosType.TOP_RIGHT;
        boolean left = pos == Extensions.PosType.TOP_LEFT || pos == Extensions.PosType.BOTTOM_LEFT;
        params.addRule(top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        params.addRule(left ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        if (top) {
            params.topMargin = marginV;
        } else {
            params.bottomMargin = marginV;
        }
        if (left) {
            params.leftMargin = marginH;
        } else {
            params.rightMargin = marginH;
        }
        imageView.setLayoutParams(params);
    }

    /** Showing starts the ad's time; it closes itself when its duration is over. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(closeTask);
        running = visibility == VISIBLE && videoAd != null;
        if (running && videoAd.getDurationInSeconds() > 0) {
            postDelayed(closeTask, videoAd.getDurationInSeconds() * 1000L);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isEnableClose() {
        Extensions ext = videoAd != null ? videoAd.getExtensions() : null;
        return running && ext != null && ext.isFloatAdCloseEnable();
    }

    public void close() {
        Logger.d(TAG, "close: " + getUid());
        removeCallbacks(closeTask);
        running = false;
        super.setVisibility(GONE);
    }

    /** Tells the ad server that the user closed the float ad. */
    public void reportFloatHide() {
        if (videoAd != null) {
            new ImpressionReporter().reportAdTrackingEvent(videoAd, TrackingEvent.TrackingEventType.FLOAT_CLOSE);
        }
    }
}
