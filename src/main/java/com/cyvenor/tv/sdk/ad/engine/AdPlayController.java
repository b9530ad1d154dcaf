/*
 * Keeps two AdCorePlayers. A pending one is prepared with preload inside a container. The active
 * one is handed to the ad SDK through getADVideoPlayer. activatePendingAd promotes the pending
 * player to active. The SDK's playback-state queries are answered by the PlaybackStateProvider
 * given to the constructor. The stored content type and showLoading flag apply to players created
 * afterwards.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

public class AdPlayController implements AdVideoPlayCallback {
    private Context context;

    /**
     * 播放中的广告
     */
    private AdCorePlayer activePlayer;
    /**
     * 使用过程中的广告
     */
    private AdCorePlayer pendingPlayer;
    /**
     * 广告播放状态的查询
     */
    private PlaybackStateProvider stateProvider;
    /**
     * 视频类型
     */
    private PlayerUtils.ContentType playerListener;
    /**
     * 是否显示加载中的图片
     */
    private boolean showLoading = true;

    /**
     * The provider must not be null, because every state query dereferences it.
     */
    public AdPlayController(Context context, PlaybackStateProvider playbackStateProvider) {
        this.context = context;
        this.stateProvider = playbackStateProvider;
    }

    /**
     * Creates a player when none is active, for example after releaseActiveAd or after promoting a
     * null pending player.
     */
    @Override
    public IAdCorePlayer getADVideoPlayer() {
        if (activePlayer == null) {
            createActiveAd();
        }
        return activePlayer;
    }

    @Override
    public VipSkipAdBean getVipInfo() {
        return stateProvider.getVipInfo();
    }

    @Override
    public boolean isFull() {
        return stateProvider.isFull();
    }

    @Override
    public int getCurrentPosition() {
        return stateProvider.getCurrentPosition();
    }

    @Override
    public boolean hasFirstFrame() {
        return stateProvider.hasFirstFrame();
    }

    @Override
    public boolean isPlaying() {
        return stateProvider.isPlaying();
    }

    /**
     * Any previous pending player is replaced. Parent view, video type and surface listener are
     * set before setupPlayer because setup reads them. Preload is on, and a null adInfo leaves the
     * player unopened.
     */
    public void startPendingAd(ViewGroup adContainer, PlayAdInfo adInfo, PlayerListeners.OnSurfaceListener playerListener) {
        pendingPlayer = new AdCorePlayer(context);
        pendingPlayer.setParentView(adContainer);
        if (this.playerListener != null) {
            pendingPlayer.setVideoType(this.playerListener);
        }
        pendingPlayer.setPlayerListener(playerListener);
        pendingPlayer.setupPlayer(false, showLoading, true);
        pendingPlayer.openWithInfo(adInfo);
    }

    /**
     * Auto-start follows isFull. Only the stored surface listener is cleared, and it is read by
     * any later setup. If nothing is pending, the active player becomes null.
     */
    public void activatePendingAd(AdJustType adjustType, boolean isFull) {
        if (pendingPlayer != null) {
            pendingPlayer.adjust(adjustType);
            pendingPlayer.setAutoStart(isFull);
            pendingPlayer.setPlayerListener(null);
        }
        activePlayer = pendingPlayer;
        pendingPlayer = null;
    }

    /**
     * Clears the pending player's track info and drops the reference.
     */
    public void releasePendingAd() {
        if (pendingPlayer != null) {

            pendingPlayer.setPlayListener(null);
            pendingPlayer = null;
        }
    }

    /**
     * Same as releasePendingAd, for the active player.
     */
    public void releaseActiveAd() {
        if (activePlayer != null) {
            activePlayer.setPlayListener(null);
            activePlayer = null;
        }
    }

    /**
     * The content type is kept for players created later and also applied at once to the current
     * active player.
     */
    public void setPlayerListener(PlayerUtils.ContentType contentType) {
        playerListener = contentType;
        if (activePlayer != null) {
            activePlayer.setVideoType(contentType);
        }
    }

    public void setShowLoading(boolean isShowLoading) {
        showLoading = isShowLoading;
    }

    /**
     * Unlike startPendingAd, no parent view is set and preload is off.
     */
    private void createActiveAd() {
        activePlayer = new AdCorePlayer(context);
        if (playerListener != null) {
            activePlayer.setVideoType(playerListener);
        }
        activePlayer.setupPlayer(false, showLoading, false);
    }
}
