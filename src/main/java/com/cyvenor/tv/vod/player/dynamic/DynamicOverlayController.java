/*
 * Builds and drives the overlay views stacked on a VOD player container: a loading view, a preview
 * (try-see) tip, a settings menu, a title bar with a playback-speed label, a next-video countdown
 * tip, cast panels and a full-screen background image. The constructor inflates these views and
 * adds them to the shared container in a fixed order, so later-added views draw above earlier
 * ones. PlayerStateProvider (isReady, getState) decides loading visibility and key routing, and
 * the mode reported to the PlayerEventListener set through setUiCallback. The countdown only posts
 * and removes a delayed MSG_REMAIN_TIME_CHANGE on the Handler passed in. The try-see button text
 * comes from a network request sent at most once until updateTitle or reset clears
 * vipEntryRequested.
 */
package com.cyvenor.tv.vod.player.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.coreplayer.drm.DrmErrorDialogs;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.util.ScaleHelper;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.PlayerScaleUtils;
import com.cyvenor.tv.sdk.templateview.ColorStopDrawable;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.card.common.ViewCache;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.GetVipDynamicEntryNewRequest;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.controllers.listener.EventCallback;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.overlay.VodPlayLoadingView;
import com.cyvenor.tv.vod.player.overlay.VodPlayerTrySeeView;
import com.cyvenor.tv.vod.player.overlay.throwscreen.ThrowScreenControllerView;
import com.cyvenor.tv.vod.player.overlay.throwscreen.ThrowScreenSuccessTipView;
import com.cyvenor.tv.vod.player.setting.BaseSettingControlView;
import com.cyvenor.tv.vod.player.setting.SettingControlView;
import com.cyvenor.tv.vod.player.setting.TouchSettingControlView;
import com.cyvenor.tv.vod.player.setting.listener.MenuEventListener;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.FlavorChecker;
import com.cyvenor.tv.vod.util.MagicBoxDeviceChecker;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

/**
 * 动态层
 * 内容：点播loading页，菜单层，试看提示等
 */

public class DynamicOverlayController {
    private final static String TAG = "DynamicOverlayController";
    /**
     * Message code for the countdown tick; it is posted 500 ms ahead and removed whenever the
     * countdown tip is hidden.
     */
    private static final int MSG_REMAIN_TIME_CHANGE = 1;
    private Activity activity;
    private VodPlayLoadingView loadingView;
    private BaseSettingControlView settingControlView;
    private VodPlayerTrySeeView trySeeView;
    private RelativeLayout titleView;
    private ViewGroup remainTimeTipView;
    /**
     * Supplied by the caller rather than created here; used only to post and cancel the countdown
     * tick.
     */
    private Handler handler;
    private ThrowScreenControllerView throwScreenController;// 投屏连接面板
    private ThrowScreenSuccessTipView throwScreenTipView; // 投屏中提示View
    /**
     * Set by setTrySeeTipState and checked by showTrySeeTip; while false, the try-see view is
     * never made visible.
     */
    private boolean mShouldShowTrySeeTip = false;
    private VideoInfoDataModel videoInfo;

    // 适配
    private ScaleHelper titleViewAdapter = new ScaleHelper();
    private ScaleHelper remainTimeViewAdapter = new ScaleHelper();
    /**
     * URL of the latest background request. The image callback compares against it to drop stale
     * bitmaps, and a non-null value makes isBackgroundShowing true.
     */
    private String backgroundImageUrl;
    /**
     * Set by onPlayerExit so that isBackgroundShowing reports true even with no background URL;
     * cleared by reset.
     */
    private boolean exitRequested;
    private ViewGroup overlayContainer;

    // 速度播放提示文字
    private TextView speedPlayText;
    private PlayerEventListener playerUiCallback;
    private TextView remainTimeText;

    // 试看提示文案KEY
    private String previewTipsKey = "ott_preview_tips";
    private int playerWidth;
    private int playerHeight;
    /**
     * Keeps requestVipEntry to one request per video; updateTitle and reset clear it so the next
     * showTrySeeTip asks again.
     */
    private boolean vipEntryRequested = false;
    /**
     * While true and the player is not ready, updateLoadingState hides the loading view instead of
     * showing it.
     */
    private boolean loadingEnabled = true;
    /**
     * Records that updateLoadingState hid the loading view. setLoadingEnabled(false) uses it to
     * show the view again, and hideLoadingWithCallback clears it.
     */
    private boolean loadingHidden = false;
    private final PlayerStateProvider playerStateProvider;

    public DynamicOverlayController(ViewGroup container, Activity activity, Rect displayRect,
                                    PlayerStateProvider stateProvider,
                                    Handler callback) {
        handler = callback;
        playerStateProvider = stateProvider;

        overlayContainer = container;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        playerWidth = ViewHelper2.getScaledDimen(this.activity, R.dimen.vod_dynamic_player_w);
        playerHeight = ViewHelper2.getScaledDimenByHeight(this.activity, R.dimen.vod_dynamic_player_h);

        // The same scale factors size the loading view, the try-see view and the title bar, so all
        // three match the display rect.
        float[] scaleFactors = PlayerScaleUtils.getScaleFactors(displayRect);

        // loading view
        loadingView = new VodPlayLoadingView(
                this.activity,
                scaleFactors,
                displayRect,
                R.layout.vodplayer_loading_with_ad_layout
        );
        // Debug builds show a back button on the loading view.
        if (GlobalConfig.getDebugMode()) {
            loadingView.setBackBtnVisible(true);
        }
        // Added first, so the loading view sits beneath every overlay added after it.
        overlayContainer.addView(loadingView);

        trySeeView = (VodPlayerTrySeeView) inflater
                .inflate(R.layout.vodplayer_epg_trysee_layout, overlayContainer, false);
        // Starts GONE; only showTrySeeTip makes it visible.
        trySeeView.setVisibility(View.GONE);
        trySeeView.initViews(scaleFactors, isPlaybackActive());
        overlayContainer.addView(trySeeView);

        // On this device the try-see view gets a transparent background and spans the full width
        // at its content height.
        if (MagicBoxDeviceChecker.isMagicBoxT17()) {
            trySeeView.setBackgroundColor(Color.TRANSPARENT);
            trySeeView.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Debug builds use the touch settings view and move the try-see tip to the right with a
        // scaled left margin. Other builds use SettingControlView at the bottom over a gradient
        // strip.
        if (GlobalConfig.getDebugMode()) {
            // The cast holds only when the container generates FrameLayout.LayoutParams, as a
            // FrameLayout does.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) trySeeView.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = DisplayUtils
                    .toScaledWidth(activity, R.dimen.vod_player_epg_trysee_touch_margin_left);
            layoutParams.gravity = Gravity.RIGHT;
            trySeeView.setLayoutParams(layoutParams);

            // touch view
            settingControlView = (TouchSettingControlView) inflater
                    .inflate(R.layout.vodplayer_touch_setting_view, overlayContainer, false);
            settingControlView.setVisibility(View.GONE);
            overlayContainer.addView(settingControlView);
            // refresh is called once here even though the view starts GONE.
            settingControlView.refresh();
        } else {
            // The gradient strip is added to the container here, before the settings view, so it
            // draws beneath the menu.
            View overlayBackground = createSettingBackgroundView();
            // dynamic setting view
            settingControlView = (SettingControlView) LayoutInflater
                    .from(activity)
                    .inflate(R.layout.vodplayer_dynamic_setting_view_layout, overlayContainer, false);
            settingControlView.setBGView(overlayBackground);
            settingControlView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            // The menu is full width and anchored to the bottom edge, over the gradient strip of
            // the same anchoring.
            overlayContainer.addView(settingControlView, lp);
        }

        // title view
        titleView = (RelativeLayout) inflater.inflate(R.layout.sdkplayer_playback_title_view, container, false);
        titleView.setVisibility(View.GONE);
        // The adapter is kept in a field so onLayoutChanged can rescale the title bar later.
        titleViewAdapter.attachTo(titleView, scaleFactors);
        // 速度播放提示
        speedPlayText = (TextView) titleView.findViewById(R.id.sdkplayer_playback_speed_play);

        // Added last, so the title bar draws above the loading, try-see and settings views.
        overlayContainer.addView(titleView);
        settingControlView.setTargetView(titleView);
    }

    /**
     * Inflates a bottom-anchored strip of scaled height and paints it with a vertical gradient.
     * The gradient runs from transparent to the darkest of the black shades, with stops at 0,
     * 0.125, 0.375, 0.75 and 1.0 of the height. For a 400 px strip, the stops fall at 0, 50, 150,
     * 300 and 400 px. The strip is added to the container, and the view is returned so the
     * settings view can hold it.
     */
    private View createSettingBackgroundView() {
        int overlayBackgroundHeight = ViewHelper2.getScaledDimenByHeight(
                activity, R.dimen.vodplayer_dynamic_setting_height);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View overlayBackground = LayoutInflater.from(activity)
                .inflate(R.layout.vodplayer_dynamic_setting_bg_layout, overlayContainer, false);
        // Replaces the MATCH_PARENT height with the scaled dimension; the width stays
        // MATCH_PARENT.
        layoutParams.height = overlayBackgroundHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        int[] colors = new int[]{
                ViewHelper2.getColor2(activity, R.color.transparent),
                ViewHelper2.getColor2(activity, R.color.sdk_template_black_6),
                ViewHelper2.getColor2(activity, R.color.sdk_template_black_30),
                ViewHelper2.getColor2(activity, R.color.sdk_template_black_60),
                ViewHelper2.getColor2(activity, R.color.sdk_template_black_90)
        };
        float[] positions = new float[]{0.0f, 0.125f, 0.375f, 0.75f, 1.0f};
        final ColorStopDrawable colorStopDrawable = new ColorStopDrawable(
                colors,
                positions,
                0,
                overlayBackgroundHeight
        );

        colorStopDrawable.setBounds(0, 0, layoutParams.width, layoutParams.height);

        overlayBackground.setBackgroundDrawable(colorStopDrawable);
        overlayContainer.addView(overlayBackground, layoutParams);
        return overlayBackground;
    }

    /**
     * Values above 10 remove the tip and cancel ticks. Any value of 10 or less, including zero or
     * negative ones, shows or updates the tip and schedules the next tick. For example, 11 hides
     * the tip, while 10 shows 10 and posts a tick 500 ms later.
     */
    public void onNextVideoCountdown(int time, Rect rect) {
        if (time > 10) {
            hideRemainTimeTip();
            return;
        }
        // 准备显示倒计时
        showRemainTime(time, rect);
        scheduleCountdownTick();
    }

    public void hideRemainTimeTip() {
        // Pending ticks are cancelled before the view is removed, so no tick is left queued once
        // the tip is gone.
        handler.removeMessages(MSG_REMAIN_TIME_CHANGE);
        if (overlayContainer != null && remainTimeTipView != null) {
            overlayContainer.removeView(remainTimeTipView);
            // Nulling the field makes the next showRemainTime inflate and add a fresh tip view.
            remainTimeTipView = null;
        }
    }

    /**
     * Passes the video to the loading view, the settings view and the try-see request. Null data
     * is logged and ignored, leaving every view unchanged.
     */
    public void updateTitle(VideoInfoDataModel data) {
        if (data == null) {
            Logger.d(TAG, "updateTitle data is null -----");
            return;
        }
        if (loadingView != null) {
            String showName = data.getVideoName();
            // Title precedence: content type 1 with a non-empty title uses the title; otherwise a
            // non-empty showTitle; otherwise the video name. For example, type 1 with an empty
            // title and showTitle "B" shows "B".
            if (PlayerUtils.getContentType(data) == 1 && !StringUtils2.isEmpty(data.getTitle())) {
                showName = data.getTitle();
            } else if (!StringUtils2.isEmpty(data.getShowTitle())) {
                showName = data.getShowTitle();
            }
            loadingView.setTitle(showName);
            // Loading页为动态层第一个展示页面, 从这个data获取到showId，clipId
            this.setVideoIds(data.getVideoId(), data.getClipId());
        }

        settingControlView.setVideoInfoModel(data);
        // When the provider reports state 101, the settings view stops listening for quality
        // updates; onLayoutChanged applies the same rule.
        if (playerStateProvider.getState() == 101) {
            settingControlView.unregisterQualityListener();
        }
        videoInfo = data;

        // A new video allows one new VIP entry request on the next showTrySeeTip.
        this.vipEntryRequested = false;
    }

    public void setQualityInfo(QualityInfo info) {
        BaseSettingControlView view = this.settingControlView;
        if (view != null) {
            view.onQualityUpdated(info);
        }
    }

    public void setSpeedPlayEnabled(boolean canDo, float playbackScale) {
        // The non-short-circuit & evaluates both operands. The speed option is enabled only when
        // the caller and the server-side config both allow it.
        canDo = canDo & ServerSideConfigs.isSpeedPlayEnable();
        if (settingControlView != null) {
            settingControlView.setShowPercentage(canDo, playbackScale);
        }
    }

    /**
     * 显示一个速度播放的提示
     */
    public void showPlaybackSpeedTip(float speed) {
        // 当前没有初始化，不执行速度提示
        if (speedPlayText == null) {
            return;
        }
        // Exact float comparison: any speed but exactly 1.0 shows the tip. For example, 1.5 is
        // inserted as "1.5" into the string resource and parsed as HTML.
        if (speed != 1.0f) {
            speedPlayText.setVisibility(View.VISIBLE);
            String tip = getContext().getResources().getString(R.string.sdkplayer_playback_speed_play_tip,
                    String.valueOf(speed));
            speedPlayText.setText(FocusUtils.parseHtml(tip));
        } else {
            // 恢复到1，调整到正常播放，不显示符号提示
            speedPlayText.setText("");
            speedPlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Keys reach the settings view only when it exists and the player is ready; the view's own
     * return value is passed back. While the loading view is visible, MENU is consumed and every
     * other key returns false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (settingControlView != null && isPlaybackActive()) {
            if (loadingView == null || loadingView.getVisibility() != View.VISIBLE) {
                return settingControlView.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // loading 时忽略菜单键
                return true;
            }
        }
        return false;
    }

    public boolean isSettingVisible() {
        return this.settingControlView != null && settingControlView.getVisibility() == View.VISIBLE;
    }

    public void hideSettingView() {
        BaseSettingControlView div = this.settingControlView;
        if (div != null && div.getVisibility() != View.GONE) {
            div.setVisibility(View.GONE);
        }
    }

    public void setSettingChildVisible(int visiblity) {
        BaseSettingControlView view = this.settingControlView;
        if (view != null) {
            view.setChildVisible(visiblity);
        }
    }

    /**
     * When loading is enabled and the player is not ready, this hides the loading view and records
     * that in loadingHidden; otherwise it shows the view. It then reports the mode to the UI
     * callback as state != 101 and passes the raw state to the loading view.
     */
    public void updateLoadingState() {
        if (loadingView == null) {
            return;
        }
        if (loadingEnabled && !playerStateProvider.isReady()) {
            loadingView.setVisibility(View.GONE);
            loadingHidden = true;
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        PlayerStateProvider provider = playerStateProvider;
        if (provider != null) {
            int state = provider.getState();
            if (playerUiCallback != null) {
                playerUiCallback.onModeChanged(state != 101, false);
            }
            loadingView.setDynamicState(state);
        }
    }

    /**
     * The ids go to the loading view's ad loading; updateTitle calls this with the video and clip
     * ids.
     */
    public void setVideoIds(String showId, String clipId) {
        if (loadingView != null) {
            loadingView.loadAd(showId, clipId);
        }
    }

    public void hideLoadingView() {
        hideLoadingWithCallback(false);
    }

    /**
     * playerUiCallback is not null-checked here, so setUiCallback must run first. The mode is
     * always reported as false, with isTrysee passed through.
     */
    public void hideLoadingWithCallback(boolean isTrysee) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        playerUiCallback.onModeChanged(false, isTrysee);
        loadingHidden = false;
    }

    /**
     * Disabling loading while updateLoadingState has the view hidden brings the loading view back
     * at once.
     */
    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
        if (!loadingEnabled && loadingHidden) {
            loadingView.setVisibility(View.VISIBLE);
            loadingHidden = false;
        }
    }

    /**
     * The cast panel is created once and reused; each call replaces its listener and shows it in
     * the container again.
     */
    public void setConnectedCallback(ThrowScreenControllerView.ConnectedCallback callback) {
        if (overlayContainer == null) {
            return;
        }
        if (throwScreenController == null) {
            throwScreenController = new ThrowScreenControllerView(activity);
        }
        throwScreenController.setListener(callback);
        throwScreenController.show(overlayContainer);
    }

    /**
     * The tip view is created and added to the container only once; later calls only update the
     * device name.
     */
    public void showThrowScreenTip(String deviceName) {
        if (overlayContainer == null) {
            return;
        }
        if (throwScreenTipView == null) {
            throwScreenTipView = new ThrowScreenSuccessTipView(activity);
            overlayContainer.addView(throwScreenTipView);
        }
        throwScreenTipView.showTip(deviceName);
    }

    /**
     * The new mode reaches the loading view and the UI callback only while loading is visible. The
     * try-see view, title bar and countdown tip (when present) are always rescaled to the new
     * rect.
     */
    public void onLayoutChanged(Rect rect, int newMode) {
        float[] scales = PlayerScaleUtils.getScaleFactors(rect);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setDynamicState(newMode);
            if (playerUiCallback != null) {
                playerUiCallback.onModeChanged(newMode != 101, false);
            }
        }
        trySeeView.applyState(scales, isPlaybackActive());
        titleViewAdapter.scale(scales);
        if (remainTimeTipView != null) {
            remainTimeViewAdapter.scale(scales);
        }
        if (newMode == 101) {
            settingControlView.unregisterQualityListener();
        }
    }

    public void setTrySeeTipText(String tipText) {
        trySeeView.setTipText(tipText);
    }

    public void setPayClickCallback(EventCallback callback) {
        if (trySeeView != null) {
            trySeeView.setPayClickCallback(callback);
        }
    }

    /**
     * Sends the current video and clip ids to the try-see view, or empty strings when no video has
     * been set.
     */
    public void updateTrySeeIds() {
        if (trySeeView != null) {
            trySeeView.sendVipMessage(videoInfo != null ? videoInfo.getVideoId() : "",
                    videoInfo != null ? videoInfo.getClipId() : "");
        }
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Clears the shared ViewCache singleton before resetting, so its effect reaches beyond this
     * controller. settingControlView.reset runs once inside reset and once more here.
     */
    public void release() {
        ViewCache.getInstance().clear();
        reset();
        if (settingControlView != null) {
            settingControlView.reset();
        }
    }

    /**
     * Returns the overlay to its starting state: try-see hidden with empty text, loading INVISIBLE
     * (still laid out, unlike GONE), no container background, and exit and VIP flags cleared. It
     * also removes the countdown tip.
     */
    public void reset() {
        mShouldShowTrySeeTip = false;
        if (trySeeView != null) {
            trySeeView.resetState();
            trySeeView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (overlayContainer != null) {
            overlayContainer.setBackgroundDrawable(null);
        }
        // Clearing the URL makes any image callback still in flight fail its equality check, so a
        // late bitmap is not applied.
        backgroundImageUrl = null;
        exitRequested = false;
        if (settingControlView != null) {
            settingControlView.reset();
        }
        if (trySeeView != null) {
            trySeeView.setTipText("");
            trySeeView.setVisibility(View.GONE);
        }
        vipEntryRequested = false;
        hideRemainTimeTip();
    }

    /**
     * Releases the loading view, hides it while keeping its layout, and re-sizes it with the scale
     * factors for a null rect.
     */
    public void resetLoadingView() {
        if (loadingView != null) {
            loadingView.release();
            loadingView.setVisibility(View.INVISIBLE);
            // The loading view is sized again after its reset.
            loadingView.setSizes(PlayerScaleUtils.getScaleFactors(null));
        }
    }

    /**
     * Stores the flag every time, but passes the state to the try-see view only when show is true.
     */
    public void setTrySeeTipState(boolean show, int state) {
        this.mShouldShowTrySeeTip = show;
        if (trySeeView != null && this.mShouldShowTrySeeTip) {
            trySeeView.onStateChanged(state);
        }
    }

    /**
     * Does nothing unless setTrySeeTipState enabled the tip. Otherwise it shows the view and, if a
     * video is set, sends the VIP entry request at most once until the flag is cleared.
     */
    public void showTrySeeTip() {
        checkVipState(mShouldShowTrySeeTip);
        if (!mShouldShowTrySeeTip) {
            Logger.d(TAG, "call showTrySeeTip ,but mShouldShowTrySeeTip is false");
            return;
        }
        if (trySeeView != null) {
            trySeeView.setVisibility(View.VISIBLE);
        }
        Logger.d(TAG, "showTrySeeTip");

        if (!vipEntryRequested && videoInfo != null) {
            requestVipEntry(videoInfo);
        }
    }

    public void hideTrySeeTip() {
        checkVipState(false);
        if (trySeeView != null) {
            Logger.d(TAG, "hideTrySeeTip");
            trySeeView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading is hidden first, reporting the try-see mode to the UI callback, then the tip is
     * shown under the same flag check as showTrySeeTip.
     */
    public void showTrySeeOverlay() {
        // 完整显示,但是不要点播层效果
        hideLoadingWithCallback(true);
        // 弹窗提示试看
        showTrySeeTip();
    }

    public boolean isBackgroundShowing() {
        return backgroundImageUrl != null || exitRequested;
    }

    /**
     * A null or empty URL is ignored and the current background stays. Otherwise the URL is
     * recorded at once, so isBackgroundShowing turns true before the bitmap arrives.
     */
    public void loadBackgroundImage(final String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        backgroundImageUrl = url;
        ImageLoader2.getInstance().loadBitmapCallback(activity, url, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // A reset or a newer load before the bitmap arrives changes backgroundImageUrl, so
                // the stale image is dropped.
                if (url.equals(backgroundImageUrl) && overlayContainer != null) {
                    // Loading is hidden only when the bitmap still matches the latest URL, then
                    // the bitmap fills the whole container as its background.
                    hideLoadingView();
                    // 设置一个全屏的背景
                    ViewHelper2.setBackground(overlayContainer, new BitmapDrawable(bitmap));
                }
            }
        });
    }

    /**
     * Skipped for a missing or finishing activity, so no dialog is shown on a closing screen.
     * Otherwise it marks the exit, hides loading and shows the DRM error dialog.
     */
    public void onPlayerExit() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        exitRequested = true;
        hideLoadingView();
        DrmErrorDialogs.show(activity);
    }

    private boolean isPlaybackActive() {
        return playerStateProvider != null && playerStateProvider.isReady();
    }

    public void setMenuEventListener(MenuEventListener listener) {
        if (settingControlView != null) {
            settingControlView.setMenuEventListener(listener);
        }
    }

    /**
     * The same listener is handed to the settings view, so menu and loading mode changes reach one
     * callback.
     */
    public void setUiCallback(PlayerEventListener listener) {
        this.playerUiCallback = listener;
        if (settingControlView != null) {
            settingControlView.setDynamicPlayerUiCallback(listener);
        }
    }

    private void checkVipState(boolean checkVipState) {
        // the flavor check has no effect
        if (!FlavorChecker.isLetvFlavorEnabled()) {
        }
    }

    /**
     * The flag is set before sending, so repeated showTrySeeTip calls send no second request while
     * one is pending. The flag stays set on failure, so no retry happens until updateTitle or
     * reset.
     */
    private void requestVipEntry(VideoInfoDataModel data) {
        if (data == null || vipEntryRequested) {
            return;
        }
        vipEntryRequested = true;
        GetVipDynamicEntryNewParams.Builder param = new GetVipDynamicEntryNewParams.Builder()
                .place("7")
                .cpn("I")
                .clipId(data.getClipId())
                .playListId(data.getPlId())
                .videoTypId(data.getFstlvlId())
                .partId(data.getVideoId());
        if (data.getVipInfoOtt() != null) {
            // The mark is turned into a string by concatenation, for example 2 becomes "2";
            // payType is omitted when there is no VIP info.
            param.payType(data.getVipInfoOtt().getMark() + "");
        }
        GetVipDynamicEntryNewRequest request = new GetVipDynamicEntryNewRequest(new NetworkCallback<VipDynamicEntryNewBeanWrapper>() {
            @Override
            public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
                // A null response or null payload ends the callback silently, leaving the tip text
                // unchanged.
                if (response == null || response.getData() == null) {
                    return;
                }
                VipDynamicEntryNewBeanWrapper wrapper = response.getData();
                // Any error code other than "0" is logged and wrapped with the response code,
                // message, URL and trace id into a server error that is reported. No tip text is
                // set in that case.
                if (!"0".equals(wrapper.getMgtvUserCenterErrorCode())) {
                    Logger.e(TAG, "loadDataFromServer onSuccess code = " + wrapper.getMgtvUserCenterErrorCode());
                    ServerErrorObject serverErrorObject = ErrorObjectFactory.createServerErrorWithExtra(
                            wrapper.getMgtvUserCenterErrorCode() + "", response.getErrorCode(),
                            null, response.getErrorMsg(), response.getRequestUrl(),
                            "2010204", response.getTraceId());
                    // 添加error上报
                    VodReporter.getInstance().reportServerError("IX", null, serverErrorObject);
                    return;
                }
                if (wrapper.getData() == null || wrapper.getData().size() == 0) {
                    return;
                }
                // Only the first entry whose place is "7" is used: its button text becomes the tip
                // text, and the bean is stored as the try-see view's tag. When the player is
                // ready, the view is rescaled and a report with the video ids is posted.
                for (VipDynamicEntryNewBean bean : wrapper.getData()) {
                    if ("7".equals(bean.getPlace())) {
                        // xdzj 版本中, vip用户不展示会员提示信息
                        if (FlavorUtil.isXdzjFlavor() && UserPayManager.getInstance().isMppVip()) {
                            // Returning here leaves the try-see text and tag as they were.
                            return;
                        }
                        setTrySeeTipText(bean.getBtnText());
                        trySeeView.setTag(bean);
                        if (isPlaybackActive()) {
                            trySeeView.applyScale();
                            String params = videoInfo != null ? VipMsgReporter.buildVidParams(videoInfo.getVideoId(), videoInfo.getClipId()) : "";
                            VipMsgReporter.reportPost("c_trylookopenvippop", "I", params);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFailure(final ErrorObject error, String traceId) {
                // Network failures are reported only as a client error, with no server error
                // object.
                reportTrySeeTipFailure(null, error);
            }
        }, param.build());
        request.execute();
    }

    /**
     * Logs both error objects and reports a network error with an empty error code.
     */
    private void reportTrySeeTipFailure(ServerErrorObject serverErrorObject, ErrorObject errorObject) {
        Logger.e(TAG, "onGetTrySeeTipFailed,errorObject:" + serverErrorObject + ",errorType:" + errorObject);
        String errorCode = "";
        ErrorReporter.getInstance().reportNetworkError(errorCode, errorObject, serverErrorObject);
    }

    /**
     * Creates the tip on first use, then formats the seconds into the string resource and sets it
     * as parsed HTML. A missing container or context skips the update.
     */
    private void showRemainTime(int time, Rect displayRect) {
        if (overlayContainer == null) {
            return;
        }
        final Context context = overlayContainer.getContext();
        if (context == null) {
            return;
        }
        if (remainTimeTipView == null) {
            createRemainTimeTip(context, displayRect);
        }
        final String remaindTimeText = context.getResources()
                .getString(R.string.vodplayer_dynamic_next_video_remain_time, time);
        remainTimeText.setText(FocusUtils.parseHtml(remaindTimeText));
    }

    private void scheduleCountdownTick() {
        // Removing first keeps at most one tick queued, even when the countdown is called faster
        // than every 500 ms.
        handler.removeMessages(MSG_REMAIN_TIME_CHANGE);
        Message countdownMessage = handler.obtainMessage();
        countdownMessage.what = MSG_REMAIN_TIME_CHANGE;
        handler.sendMessageDelayed(countdownMessage, 500);
    }

    /**
     * Also assigns remainTimeText, which showRemainTime needs right after this returns. The scale
     * adapter is attached so onLayoutChanged can rescale the tip.
     */
    private void createRemainTimeTip(Context context, Rect displayRect) {
        if (overlayContainer == null) {
            return;
        }
        remainTimeTipView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.vodplayer_next_video_remain_time_tip, overlayContainer, false);
        remainTimeViewAdapter.attachTo(remainTimeTipView, PlayerScaleUtils.getScaleFactors(displayRect));
        overlayContainer.addView(remainTimeTipView);
        remainTimeText = (TextView) remainTimeTipView.findViewById(R.id.next_remaind_time);
    }

}
