/*
 * Drives pre-roll, pause and overlay ads for VOD playback. It sits between the page and a
 * PreMovieAdLoader plus an AdPlayController, which createLoader builds together on the first
 * requestPreAd or startAd. Both share a PlaybackStateImpl wrapping the player control. Player
 * lifecycle, key events, window sizes and VIP skip info are forwarded to these objects, and ad
 * parameters are built from VodPlayerData. Until a loader exists, most calls do nothing. Request
 * paths return early when ServerSideConfigs.appAdDisabled() is true, and report to the listener
 * where the caller waits on a callback.
 */
package com.cyvenor.tv.vod.ad;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.bean.VodAdParams;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.loader.PreMovieAdLoader;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.sdk.ad.engine.AdPlayController;
import com.cyvenor.tv.sdk.ad.engine.LiveAdListener;
import com.cyvenor.tv.sdk.ad.engine.PlaybackStateImpl;
import com.cyvenor.tv.sdk.ad.engine.PlaybackStateProvider;
import com.cyvenor.tv.sdk.ad.engine.AdSdkUtil;
import com.cyvenor.tv.sdk.ad.vipskip.VipSkipAdInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.PlayingCache;

public class AdController {
    /**
     * Tag attached to the preload target time registered in addPreloadPos.
     */
    private static final int adTag = 105;
    private final String TAG = "SDKAdJobController";
    private PreMovieAdLoader preMovieAdLoader;// 广告实现类
    private Context context;
    private ViewGroup adContainer; // 广告容器
    private PlaybackStateImpl playbackState;// 播放器提供者
    private LiveAdListener adListener; // 广告状态更改接口
    /**
     * Created only in createLoader, so it stays null until the first ad request and survives
     * release for the next loader.
     */
    private AdPlayController adPlayController;// 播放器广告回调控制
    /**
     * Changed only through setAdPlaying and cleared by every setAdState.
     */
    private boolean pending = false;

    public AdController(Context context, PlayerControl playerControl,
                              LiveAdListener adListener) {
        this.context = context;
        // Ad code reads player state through this wrapper. setPlayer swaps the wrapped player
        // without rebuilding the loader.
        this.playbackState = new PlaybackStateImpl(playerControl);
        this.adListener = adListener;
    }

    public void setPlayer(PlayerControl player) {
        this.playbackState.setPlayer(player);
    }

    /**
     * Type 0 maps to AD_FRONT_END_TYPE_NONE. The loader is dropped afterwards, so the next request
     * builds a new loader and a new AdPlayController.
     */
    public void release() {
        setAdState(0);
        if (adPlayController != null) {
            adPlayController.releasePendingAd();
        }
        preMovieAdLoader = null;
    }

    public void onPlayerStart() {
        Logger.i(TAG, "onPlayerStart");
        if (preMovieAdLoader != null) {
            preMovieAdLoader.onStartPlay();
        }
    }

    public void onPlayerStop() {
        Logger.i(TAG, "onPlayerStop");
        if (preMovieAdLoader != null) {
            preMovieAdLoader.onPausePlay();
        }
    }

    /**
     * 重置广告
     */
    public void setAdState(int type) {
        Logger.d(TAG, "reset");
        if (adPlayController != null) {
            adPlayController.releaseActiveAd();
        }
        if (preMovieAdLoader != null) {
            preMovieAdLoader.release(toLostType(type));
        }
        pending = false;
    }

    /**
     * 释放播放链接
     */
    public void finishAd() {
        // Releases only the active ad; the loader and any pending ad are kept.
        Logger.d(TAG, "releasePlayer");
        if (adPlayController != null) {
            adPlayController.releaseActiveAd();
        }
    }

    /**
     * 没有正在进行或已完成的前贴广告请求时通知广告监听.
     */
    public void reloadAd() {
        if (ServerSideConfigs.appAdDisabled()) {
            return;
        }

        // Asks for new data only when there is no loader, or when the loader is neither requesting
        // nor has already requested a front ad; this avoids duplicate requests.
        if (preMovieAdLoader == null
                || (!preMovieAdLoader.isReqingFrontAdData() && !preMovieAdLoader.hasReqFrontAd())) {
            adListener.onNeedRequestAdData();
        }
    }

    public void setAdType(VideoAdType type) {
        if (adPlayController != null) {
            // Maps the ad type to a player content type: FRONT to AD_PRE, MID or ORIGIN to AD_MID,
            // anything else to NONE.
            adPlayController.setPlayerListener(toContentType(type));
        }
    }

    /**
     * 设置预加载时间点
     */
    public void addPreloadPos(final AdTargetTimeListener listener) {
        // Needs both a loader and a listener. It registers a fixed target time of 10000 tagged
        // with adTag, and the loader reports reaching it to the listener.
        if (preMovieAdLoader != null && listener != null) {
            Logger.d(TAG, "addPreloadPos." + (long) 10000);
            AdTargetTimeBean adTargetTimeBean = new AdTargetTimeBean();
            adTargetTimeBean.setTag(adTag);
            adTargetTimeBean.setTargetTime((long) 10000);
            preMovieAdLoader.setPlayToTargetTime(adTargetTimeBean, listener);
        }
    }

    /**
     * 设置广告承载容器.
     *
     * @param container
     */
    public void setAdContainer(ViewGroup container) {
        adContainer = container;
    }

    public void requestPreAd(VodPlayerData data, boolean hasInitSpeed, boolean ispay) {
        if (ServerSideConfigs.appAdDisabled()) {
            Logger.e(TAG, "reqPreAdData but appAdDisabled.");
            // Reports an unsuccessful pre-request so a caller waiting on this callback can go on
            // without ads.
            adListener.onFrontAdPreRequestFinish(false, null);
            return;
        }

        AdSdkUtil.initSdkIfInvalid();

        if (preMovieAdLoader == null) {
            // createLoader also builds adPlayController, so the callback set two lines below is
            // not null on this path.
            preMovieAdLoader = createLoader(playbackState);
        }
        preMovieAdLoader.setVideoAdListener(adListener);
        preMovieAdLoader.setVideoPlayAdCallback(adPlayController);

        // data and its jump params must be non-null; buildVodParams reads both without checks.
        BaseAdParams vodAdParams = buildVodParams(data, ispay, hasInitSpeed);
        Logger.d(TAG, "reqPreAdData,vid:" + vodAdParams.getSubAssetId());
        preMovieAdLoader.reqPreAdData(vodAdParams);
    }

    public void playPreAd(PlayAdInfo adInfo, PlayerListeners.OnSurfaceListener listener) {
        // Does nothing before the first request has created the controller; otherwise the pending
        // ad starts in the container set by setAdContainer.
        if (adPlayController == null) {
            return;
        }
        Logger.d(TAG, "onFrontAdPreRequestFinish,preOpenAd.");
        adPlayController.startPendingAd(adContainer, adInfo, listener);

    }


    public void requestPreAdWithLayout(VodPlayerData data, boolean hasInitSpeed, boolean ispay, boolean isSelectedScalingMode,
                           Rect rect) {
        // Needs a loader and controller from an earlier requestPreAd or startAd; otherwise it
        // returns without touching any ad.
        if (preMovieAdLoader == null) {
            return;
        }
        if (adPlayController == null) {
            return;
        }

        // setAdState runs before activatePendingAd because it releases the active ad; in the other
        // order it would release the one just activated.
        setAdState(0);

        // In scaling mode, the mode comes from QualityHelper; otherwise a type-4 adjust is built
        // around the given rect.
        AdJustType adJustType = AdSdkUtil.toAdJustType(buildAdjust(isSelectedScalingMode, rect));
        adPlayController.activatePendingAd(adJustType, isSelectedScalingMode);

        preMovieAdLoader.setVideoAdListener(adListener);
        preMovieAdLoader.setVideoPlayAdCallback(adPlayController);

        BaseAdParams vodAdParams = buildVodParams(data, ispay, hasInitSpeed);
        Logger.i(TAG, "startPreAd,vid:" + vodAdParams.getSubAssetId());
        preMovieAdLoader.startPreAd(adContainer, vodAdParams, adJustType);
    }
    /**
     * 请求且播放前贴广告.
     */
    public void startAd(ViewGroup container, AdTargetTimeListener listener, VodPlayerData data, boolean ispay, Rect rect,
                        boolean isDownloading, boolean isSelectedScalingMode, boolean onlyRequest) {
        Logger.i(TAG, "startAd:" + rect+",onlyRequest:"+onlyRequest);
        if (ServerSideConfigs.appAdDisabled()) {
            Logger.e(TAG, "startFrontAd but appAdDisabled.");
            // Without ads, the front ad is reported as finished, unsuccessful, so content can
            // start. A request-only call gets no callback.
            if (adListener != null && !onlyRequest) {
                adListener.onAdFinish(VideoAdType.FRONT, false, null);
            }
            return;
        }

        AdSdkUtil.initSdkIfInvalid();

        if (preMovieAdLoader == null) {
            preMovieAdLoader = createLoader(playbackState);
        }
        // Registered before startAd, so the preload target is in place when the ad starts.
        addPreloadPos(listener);
        preMovieAdLoader.setVideoAdListener(adListener);
        preMovieAdLoader.setVideoPlayAdCallback(adPlayController);

        VodAdParams vodAdParams = buildVodParams(data, isSelectedScalingMode, isDownloading);
        preMovieAdLoader.startAd(container, vodAdParams, AdSdkUtil.toAdJustType(buildAdjust(ispay, rect)), onlyRequest);

        // Sends the VIP pop report when the playback state has VIP info. Asset ids are added only
        // when data and its jump params are present; otherwise an empty string is sent.
        if (playbackState != null && playbackState.getVipInfo() != null) {
            VipMsgReporter.reportPost("c_skipadvippop", "I",
                    data != null && data.getJumpParams() != null ? VipMsgReporter
                            .buildVidParams(String.valueOf(data.getPartId()), String.valueOf(data.getClipId()))
                            : "");
        }
    }

    public void setAdVisible(boolean isShow) {
        if (preMovieAdLoader != null) {
            preMovieAdLoader.dealChangePauseTipView(isShow);
        }
    }

    /**
     * 事件分发.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (preMovieAdLoader != null) {
            return preMovieAdLoader.dispatchKeyEvent(event);
        }
        return false;
    }

    public void showAd(String state) {
        if (state == null) {
            return;
        }
        // A null state is ignored. "pause" shows the pause ad, "origin", "float" and "mid" go
        // through reloadAd's duplicate check, and any other value does nothing.
        switch (state) {
            case "pause":
                showPauseAd();
                break;
            case "origin":
            case "float":
            case "mid":
                reloadAd();
                break;
            default:
                break;
        }
    }

    public void showPauseAd() {
        if (preMovieAdLoader != null) {
            preMovieAdLoader.showPauseAd();
        }
    }

    public void hideAd() {
        if (preMovieAdLoader != null) {
            preMovieAdLoader.hidePauseAd();
        }
    }

    public void pauseAd() {
        if (preMovieAdLoader != null) {
            preMovieAdLoader.onPause();
        }
    }

    public void resumeAd() {
        if (preMovieAdLoader != null) {
            preMovieAdLoader.onResume();
        }
    }

    public boolean isAdPlaying() {
        return preMovieAdLoader != null && preMovieAdLoader.isAdPlaying();
    }

    public boolean isAdOverlayShowing() {
        return pending;
    }

    public boolean isFloatAdShowing() {
        // Reads the same flag as isAdOverlayShowing, so it is true only between setAdPlaying(true)
        // and the next setAdPlaying(false) or setAdState.
        return isAdOverlayShowing();
    }

    /**
     * An ad that reaches its first frame while the page is paused is held.
     */
    public void onAdFirstFrame() {
        // Pauses unconditionally through the loader; with no loader, nothing happens.
        pauseAd();
    }

    public void closeOverlayAd() {
        hideAd();
    }

    public void setAdPlaying(boolean pending) {
        this.pending = pending;
    }

    /**
     * 控件尺寸
     *
     * @param appSize 控件尺寸
     */
    public void onWindowChanged(Rect appSize,boolean isSelectedScalingMode) {
        Logger.d(TAG, "updateViewSize:" + appSize);
        // The full-screen flag is stored even before a loader exists, so a loader created later
        // sees it through the shared playback state.
        playbackState.setFullScreen(isSelectedScalingMode);
        if (preMovieAdLoader != null) {
            preMovieAdLoader.updateOtherViewSize(appSize);
        }
    }

    public void updateRect(Rect videoSize) {
        Logger.d(TAG, "updateAdVideoSize:" + videoSize);
        if (preMovieAdLoader != null) {
            preMovieAdLoader.updateViewSize(videoSize);
        }
    }

    public boolean hasFrontAd() {
        return preMovieAdLoader != null && preMovieAdLoader.hasFrontAd();
    }


    /**
     * 获取适屏模式.
     *
     * @param mAppSize 控件尺寸
     * @param isSelectedScalingMode     是否使用拉伸模式
     * @return 适屏模式.
     */
    private AdjustType buildAdjust(boolean isSelectedScalingMode, Rect mAppSize) {
        AdjustType adjust;
        // Example: with scaling mode off and a rect, the result is AdjustType(4, rect). With
        // scaling mode on, the rect is ignored.
        if (isSelectedScalingMode) {
            adjust = QualityHelper.getScalingMode();
        } else {
            adjust = new AdjustType(4, mAppSize);
        }
        return adjust;
    }

    /**
     * 创建广告播放器参数实体.
     */
    private VodAdParams buildVodParams(VodPlayerData data, boolean ispay, boolean isSelectedSpeed) {
        VodAdParams params = new VodAdParams();
        // Only positive ids are copied. With clipId -1 and pllid 88, the main asset is 88; with
        // clipId 0, no main asset is set at all.
        if (data.getPartId() > 0) { // 点播分集信息
            params.setSubAssetId(data.getPartId());
        }

        if (data.getClipId() > 0) {
            params.setMainAssetId(data.getClipId());
        }
        if (data.getClipId() < 0 && data.getPllid() > 0) {
            params.setMainAssetId(data.getPllid());
        }

        if (data.getJumpParams().getType() > 0) {
            params.setClipType(data.getJumpParams().getType());
        }

        if (data.getJumpParams().getOnDate() != null) {
            params.setOnDate(data.getJumpParams().getOnDate());
        }

        params.setIspreview(ispay);
        params.setIspay(isSelectedSpeed);

        // The session id comes from the shared PlayingCache, so ad params carry the id of the
        // current playback session.
        params.setSuuid(PlayingCache.Inst.getSessionId());

        return params;
    }

    private AdLostType toLostType(int errorType) {
        // Codes 1 to 6 map to specific lost types. Any other code, including the 0 used by release
        // and requestPreAdWithLayout, maps to AD_FRONT_END_TYPE_NONE.
        switch (errorType) {
            case 1:
                return AdLostType.AD_FRONT_END_TYPE_VIP_LOGIN;
            case 2:
                return AdLostType.AD_FRONT_END_TYPE_VOD_BACK;
            case 3:
                return AdLostType.AD_FRONT_END_TYPE_VOD_VIDEO;
            case 4:
                return AdLostType.AD_FRONT_END_TYPE_VOD_TRICKS;
            case 5:
                return AdLostType.AD_FRONT_END_TYPE_VOD_LIKE;
            case 6:
                return AdLostType.AD_FRONT_END_TYPE_VOD_OTHER;
            default:
                break;
        }
        return AdLostType.AD_FRONT_END_TYPE_NONE;
    }

    private PreMovieAdLoader createLoader(PlaybackStateProvider playbackState) {
        // Each call replaces adPlayController, so the old controller is dropped whenever a new
        // loader is made after release.
        AdMGLog.init(false);
        adPlayController = new AdPlayController(context, playbackState);
        adPlayController.setShowLoading(false);
        return new PreMovieAdLoader();

    }

    public void setVipEntry(VipDynamicEntryNewBean vipDynamicEntryNewBean) {
        VipSkipAdInfo skipAdInfo = new VipSkipAdInfo();
        skipAdInfo.setText(vipDynamicEntryNewBean.getBtnText());
        skipAdInfo.setUrl(vipDynamicEntryNewBean.getJumpPara());
        // A jump type that is not an integer is logged and left unset; the text and url are still
        // applied.
        try {
            skipAdInfo.setUrl_type(Integer.parseInt(vipDynamicEntryNewBean.getJumpType()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        playbackState.setVipSkipInfo(skipAdInfo);
    }

    public void hideVipEntry() {
        // Clearing to null removes the VIP skip entry from the shared playback state.
        playbackState.setVipSkipInfo((VipSkipAdInfo) null);
    }

    private PlayerUtils.ContentType toContentType(VideoAdType type) {
        if (type != null) {
            switch (type) {
                case FRONT:
                    return PlayerUtils.ContentType.AD_PRE;
                case MID:
                case ORIGIN:
                    return PlayerUtils.ContentType.AD_MID;
                default:
                    break;
            }
        }
        return PlayerUtils.ContentType.NONE;
    }

}
