/*
 * Plays a front ad for live playback through a `PreMovieAdLoader` that is created lazily and then
 * kept. The constructor only wraps the `PlayerControl` in a `PlaybackStateImpl`. The first
 * `startFrontAd` call uses that wrapper to create the loader and an `AdPlayController` in the same
 * step. `resume`, `pause`, `release` and `updateViewSize` forward to the loader only once it
 * exists, so they do nothing before the first `startFrontAd`. When server config disables app ads,
 * no loader is created and the listener is told at once that the ad finished.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.loader.PreMovieAdLoader;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

/**
 * 提供给直播模块使用
 */
public class SdkLiveAdEngine {

    private final String TAG = "SdkLiveAdEngine";
    private Context context;
    /**
     * Built once in the constructor and later handed to `createLoader` as the
     * `PlaybackStateProvider` for `AdPlayController`.
     */
    private PlaybackStateImpl player;
    private PreMovieAdLoader loader;
    /**
     * Stays null until `createLoader` runs; it is assigned in the same step as `loader`, so it is
     * non-null whenever `loader` is.
     */
    private AdPlayController playAdCallback;

    /**
     * Returns false until the first `startFrontAd` with ads enabled has created a loader.
     */
    public boolean isAdPlaying() {
        return loader != null && loader.isAdPlaying();
    }

    public SdkLiveAdEngine(Context context, PlayerControl playerControl) {
        this.context = context;
        this.player = new PlaybackStateImpl(playerControl);
    }

    public void resume() {
        if (loader != null) {
            loader.onResume();
        }
    }

    public void pause() {
        if (loader != null) {
            loader.onPause();
        }
    }

    /**
     * The loader reference is kept after release, so a later `startFrontAd` reuses the same loader
     * instance.
     */
    public void release() {
        if (loader != null) {
            loader.release(AdLostType.AD_FRONT_END_TYPE_NONE);
        }
    }

    public void updateViewSize(Rect rect) {
        if (loader != null) {
            loader.updateViewSize(rect);
        }
    }

    public void startFrontAd(ViewGroup viewGroup, BaseAdParams params, AdjustType type, LiveAdListener listener) {
        Logger.d(TAG, "startFrontAd:" + type);
        // With ads disabled the listener gets `onAdFinish(FRONT, false, null)` and nothing else
        // runs; a null listener just means nothing is reported.
        if (ServerSideConfigs.appAdDisabled()) {
            Logger.e(TAG, "startFrontAd but appAdDisabled.");
            if (listener != null) {
                listener.onAdFinish(VideoAdType.FRONT, false, null);
            }
            return;
        }
        // The loader is created once per engine; listener and callback are set again on every
        // call, so the most recent listener receives the events.
        if (this.loader == null) {
            this.loader = createLoader(player);
        }
        loader.setVideoAdListener(listener);
        loader.setVideoPlayAdCallback(playAdCallback);
        loader.startAd(viewGroup, params, AdSdkUtil.toAdJustType(type), false);
    }

    private PreMovieAdLoader createLoader(PlaybackStateProvider provider) {
        // `AdMGLog.init(true)` runs each time a loader is created, which this class does once per
        // engine.
        AdMGLog.init(true);
        playAdCallback = new AdPlayController(context, provider);
        return new PreMovieAdLoader();
    }

}
