/*
 * Hosts a media core view and a special-topic VOD overlay inside a relative layout, plus a
 * full-size pay-tips view that starts hidden. initPlayer builds the core at the bottom of the
 * child stack and the overlay on top, then binds them. The public start, stop, bindData and
 * screen-mode calls all pass through to the overlay and do nothing while it is null. Key events go
 * to the overlay as well. Overlay callbacks come back through an inner listener: loading and speed
 * events drive the inherited display helpers, and playback outcomes are relayed to an optional
 * outside listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.SpecialPlayerData;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.media.player.MplayerPayTipsView;
import com.dalnorix.media.player.MplayerVODViewSpecial;

import java.util.List;

public class MplayerSpecialEx extends MplayerEx {
    private static final String TAG = MplayerSpecialEx.class.getSimpleName();
    private MediaPlayerCore mMediaPlayerCore;
    private MplayerVODViewSpecial mVodViewSpecial;
    private IMplayerOutListener mPlayerOutListener;
    /**
     * Built during field setup from the inherited context; the constructor then adds it filling
     * the parent and hides it.
     */
    private MplayerPayTipsView mPayTipsView = new MplayerPayTipsView(mContext);

    public interface IMplayerListener {
        void onDisplaySpeed(boolean show, String speed);

        void onStartPlay(SpecialCategoryContent categoryContent);

        void onDisplayError(boolean show, final String errorCode);

        void onPreviewComplete(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult);

        void onAuthFail(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult);

        void onDisplayLoadingPage(boolean display);

        void onDisplayPreLoadingView(boolean display, String path);

        void onDisplayLoading(boolean display);
    }

    /**
     * Receiver for playback outcomes, set through setMPlayerOutListener; while it is null those
     * events are dropped.
     */
    public interface IMplayerOutListener {
        void onStartPlay(SpecialCategoryContent categoryContent);

        void onDisplayError(boolean display, String errorCode);

        void onPreviewComplete(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult);

        void onAuthFail(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult);
    }

    public MplayerSpecialEx(Context context) {
        super(context);
        // -1 is MATCH_PARENT, so the tips cover the whole player in both directions.
        RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(mPayTipsView, tipsLayoutParams);
        // INVISIBLE rather than GONE keeps the view measured and laid out, ready to be shown by
        // displayPayTip.
        mPayTipsView.setVisibility(View.INVISIBLE);
    }

    public void setMPlayerOutListener(IMplayerOutListener lsr) {
        mPlayerOutListener = lsr;
    }

    /**
     * Unlike changeScreenMode, this only tells the overlay and skips the base-class handling.
     */
    public void setScreenMode(ScreenMode mode) {
        if (mVodViewSpecial != null) {
            mVodViewSpecial.setScreenMode(mode);
        }
    }

    @Override
    public void changeScreenMode(ScreenMode mode) {
        super.changeScreenMode(mode);
        if (mVodViewSpecial != null) {
            mVodViewSpecial.setScreenMode(mode);
        }
    }

    public void bindData(List<SpecialPlayerData> listData) {
        if (mVodViewSpecial != null) {
            mVodViewSpecial.bindData(listData);
        }
    }

    /**
     * Play state 8 is reported and auto-play is cleared before starting, so the overlay treats
     * this start as not automatic.
     */
    public void start(SpecialCategoryContent categoryContent) {
        if (mVodViewSpecial != null) {
            mVodViewSpecial.reportPlayState(8);
            mVodViewSpecial.mIsAutoPlay = false;
            mVodViewSpecial.start(categoryContent);
        }
    }

    /**
     * Same steps as start(categoryContent), with historyDur passed through to the overlay.
     */
    public void start(SpecialCategoryContent categoryContent, long historyDur) {
        if (mVodViewSpecial != null) {
            mVodViewSpecial.reportPlayState(8);
            mVodViewSpecial.mIsAutoPlay = false;
            mVodViewSpecial.start(categoryContent, historyDur);
        }
    }

    /**
     * Stops playback and then calls onDestroy on the overlay; the reference is kept, so later
     * calls still reach the same overlay object.
     */
    public void stop() {
        if (mVodViewSpecial != null) {
            mVodViewSpecial.reportPlayState(8);
            mVodViewSpecial.stopPlayer();
            mVodViewSpecial.onDestroy();
        }
    }

    /**
     * Each branch checks the current visibility first, so repeated calls with the same flag
     * neither log again nor re-raise the view. Showing the tips also brings them above the
     * overlay.
     */
    public void displayPayTip(boolean display) {
        if (display) {
            if (mPayTipsView.getVisibility() != View.VISIBLE) {
                mPayTipsView.setVisibility(View.VISIBLE);
                mPayTipsView.bringToFront();
                Logger.d(TAG, "show PayTip view");
            }
        } else {
            if (mPayTipsView.getVisibility() == View.VISIBLE) {
                mPayTipsView.setVisibility(View.INVISIBLE);
                Logger.d(TAG, "hide PayTip view");
            }
        }
    }

    public boolean isPayTipVisible() {
        return mPayTipsView != null && mPayTipsView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initPlayer() {
        mMediaPlayerCore = new MediaPlayerCore(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Index 0 places the media core below every other child, so the overlay and the tips draw
        // over the video.
        this.addView(mMediaPlayerCore, 0, layoutParams);

        mVodViewSpecial = new MplayerVODViewSpecial(mContext, new MplayerListener());
        RelativeLayout.LayoutParams vodViewlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        vodViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(mVodViewSpecial, vodViewlayoutParams);
        // Moved to the top of the child stack so it draws above its siblings.
        mVodViewSpecial.bringToFront();
        // The overlay drives playback through this core, so binding has to follow the creation of
        // both views.
        mVodViewSpecial.bindMediaPlayerCore(mMediaPlayerCore);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent event: " + event);
        // Every key event goes to the overlay once it exists, bypassing the default ViewGroup
        // dispatch. The base path applies only while initPlayer has not yet created the overlay.
        return mVodViewSpecial != null ? mVodViewSpecial.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Bridges overlay callbacks. Display events map straight onto the inherited helpers, while the
     * four playback outcomes go to mPlayerOutListener when one is set.
     */
    private class MplayerListener implements IMplayerListener {
        @Override
        public void onDisplayLoadingPage(boolean display) {
            MplayerSpecialEx.this.displayLoadingPage(display);
        }

        @Override
        public void onDisplayPreLoadingView(boolean display, String path) {
            MplayerSpecialEx.this.displayPreLoadingView(display, path);
        }

        @Override
        public void onDisplayLoading(boolean display) {
            MplayerSpecialEx.this.displayLoading(display);
        }

        @Override
        public void onDisplaySpeed(boolean show, String speed) {
            MplayerSpecialEx.this.displaySpeed(show, speed);
        }

        @Override
        public void onStartPlay(SpecialCategoryContent categoryContent) {
            if (mPlayerOutListener != null) {
                mPlayerOutListener.onStartPlay(categoryContent);
            }
        }

        @Override
        public void onDisplayError(boolean display, String errorCode) {
            if (mPlayerOutListener != null) {
                mPlayerOutListener.onDisplayError(display, errorCode);
            }
        }

        @Override
        public void onPreviewComplete(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult) {
            if (mPlayerOutListener != null) {
                mPlayerOutListener.onPreviewComplete(categoryContent, videoInfo, interceptorResult);
            }
        }

        @Override
        public void onAuthFail(SpecialCategoryContent categoryContent, VideoInfo videoInfo, int interceptorResult) {
            if (mPlayerOutListener != null) {
                mPlayerOutListener.onAuthFail(categoryContent, videoInfo, interceptorResult);
            }
        }

    }
}
