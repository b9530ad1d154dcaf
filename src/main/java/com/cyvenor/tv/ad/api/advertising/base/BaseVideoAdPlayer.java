/*
 * Drives video ad playback through an injected core player and turns its callbacks into report
 * calls and ad events, without touching UI. attach stores the player, listeners and application
 * context and must come first; startPlay binds completion, first-frame and error callbacks, then
 * opens the url. Those callbacks flow into onVideoFinished, onVideoStarted and onPlayError, each
 * reporting to reportListener and dispatching an AdEventType to eventListener. The paused flag and
 * pausedPosition are shared by pause() and resume(), so a resume event fires only after a pause.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.advertising.listener.AdRenderer;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

/**
 * 广告播放实现基类，不涉及UI控件的操作， 主要负责广告播放，播放事件的处理
 */
public abstract class BaseVideoAdPlayer<K extends BaseCommonAd> implements AdRenderer<K> {
    /**
     * In this class pause() pauses the player, resume() only dispatches the resume event, and
     * reset() and release() release the player.
     */
    private final String logTag = "BaseAdVideoPlayer";
    /**
     * Supplied by attach and may be null; each use is guarded by a null check.
     */
    protected IAdCorePlayer player;
    /**
     * Set by each start call and cleared by reset() and release(); the player callbacks read this
     * field, so a callback after a reset sees null.
     */
    protected K ad;
    protected BaseAdReportEventListener reportListener;
    protected AdEventListener eventListener;
    protected boolean paused;
    protected Context context;
    /**
     * Raw player position saved in pause(), passed with the resume event and then zeroed; unlike
     * getCurrentPosition() it is not divided by 1000.
     */
    protected int pausedPosition = 0;

    /**
     * Listeners and context are stored even when player is null, so data-error events can still be
     * dispatched; only the parent view binding is skipped.
     */
    @Override
    public void attach(ViewGroup parentView, ViewGroup coverLayer, IAdCorePlayer player,
                       BaseAdReportEventListener reportListener,
                       AdEventListener eventListener) {
        this.reportListener = reportListener;
        this.eventListener = eventListener;
        this.player = player;
        this.context = ContextProvider.getApplicationContext();
        if (null == player) {
            return;
        }
        player.setParentView(parentView, coverLayer);
    }

    @Override
    public void resumeStartPlay(String msg, int position, final K ad, Context context) {
        try {
            paused = false;
            this.ad = ad;
            AdMGLog.e(logTag, "resumeStartPlay---> " + msg);
            // A null ad or empty msg sends a data-error event and leaves the player untouched,
            // with paused already cleared.
            if (null == ad || StringUtils.equalsNull(msg)) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }

            if (null != player) {
                player.start();
            }

            if (reportListener != null) {
                reportListener.onVideoSetUrl(this.ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public void startPlay(String url, int position, final K ad, Context context) {
        try {
            paused = false;
            this.ad = ad;
            AdMGLog.e(logTag, "startVideoAdPlay---> " + url);
            if (null == ad || StringUtils.equalsNull(url)) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }

            // Listeners are bound before open so they are in place when playback begins; with no
            // player this dispatches an inner error, yet the url-set report below still runs.
            bindPlayerListeners(url);
            if (null != player) {
                player.open(url, position);
            }

            if (reportListener != null) {
                reportListener.onVideoSetUrl(this.ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        // Player position divided by 1000 and truncated, e.g. 12345 gives 12; 0 when there is no
        // player.
        return (null == player) ? 0 : (player.getCurrentPosition() / 1000);
    }

    @Override
    public void reset() {
        AdMGLog.i(logTag, "reset---> mPlayer: " + player);
        releasePlayer();
        ad = null;
        paused = false;
    }

    @Override
    public void release() {
        AdMGLog.i(logTag, "reset---> mPlayer: " + player);
        // Unlike reset(), release also calls resetPlay on the player after releasePlay.
        releasePlayer();
        if (player != null) {
            player.resetPlay();
        }

        ad = null;
        paused = false;
    }

    private void releasePlayer() {
        if (null != player) {
            player.releasePlay();
        }
    }

    /**
     * 暂停广告
     */
    @Override
    public void pause() {
        try {
            // paused is set even when not playing, so resume() still dispatches resume, with the
            // last saved position or 0.
            boolean playing = (player != null && player.isPlaying());
            AdMGLog.i(logTag, "pauseAd: " + playing);
            paused = true;
            if (playing) {
                pausedPosition = player.getCurrentPosition();
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 恢复广告
     */
    @Override
    public void resume() {
        try {
            AdMGLog.i(logTag, "resumeAd: " + paused);
            if (!paused) {
                return;
            }
            paused = false;
            // The event is dispatched before pausedPosition is zeroed, so the listener receives
            // the saved value.
            dispatchEvent(AdEventType.EVENT_TYPE_AD_RESUME, pausedPosition);
            pausedPosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void onVideoFinished(String url) {
        if (reportListener != null) {
            reportListener.onVideoComplete(ad);
        }

        // onAdFinish needs ad for its suuid, so it is skipped when ad is null, while
        // onVideoComplete is sent either way.
        if (reportListener != null && ad != null) {
            reportListener.onAdFinish("page", url, ad.getSuuid(), null);
        }

        dispatchEvent(AdEventType.EVENT_TYPE_AD_COMPLETED);
    }

    /**
     * The first frame triggers both the first-frame and impression reports and the exposure event.
     */
    private void onVideoStarted() {
        if (reportListener != null) {
            reportListener.onVideoFirstFrame(ad);
            reportListener.onImpression(ad);
        }

        dispatchEvent(AdEventType.EVENT_TYPE_AD_EXPOSURE);
    }

    private void onPlayError(String url, int code, String msg) {
        try {
            // Builds the message from a string resource with code and msg as arguments and relies
            // on context set in attach; an exception here is only logged and no error event is
            // sent.
            String details = context.getString(R.string.mgunion_sdk_ad_video_error_msg_boot,
                    String.valueOf(code), msg);
            AdMGLog.e(logTag, "onPlayError---> " + details);
            if (reportListener != null) {
                reportListener.onVideoError(details, url, ad);
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_PLAYE_ERROR);
        } catch (Exception ex) {
            ex.printStackTrace();
            AdMGLog.i("AdError", ex.getMessage());
        }
    }

    /**
     * 设置播放器监听事件。
     */
    private void bindPlayerListeners(final String url) {
        if (null == player) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR, new AdError(ContextProvider.getApplicationContext().getString(R.string.no_ad_palyer)));
            return;
        }
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(IAdCorePlayer player) {
                // The captured url is passed on so the finish report names the url this listener
                // was bound for.
                onVideoFinished(url);
            }
        });

        player.setOnFirstFrameListener(new OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                onVideoStarted();
            }
        });

        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(IAdCorePlayer player, int what, String error) {
                onPlayError(url, what, error);
                return false;
            }
        });
    }

    /**
     * 广播事件
     */
    private void dispatchEvent(AdEventType eventType, Object... args) {
        // Every event is logged; with no eventListener it is dropped after logging.
        AdMGLog.i(logTag, "onEvent---> " + eventType.name());
        if (null != eventListener) {
            eventListener.onEvent(eventType, args);
        }
    }

}
