/*
 * Hosts a live TV player inside a scaled frame. On creation it reads the fragment arguments,
 * stacks the video, station-info, overlay and loading layers, then builds a player for the passed
 * channel data and opens it. Between onResume and onStop it listens on the event bus. Switch,
 * resume and next-program events release the current player and rebuild one through the same
 * initPlayer/openPlayer path; other events go to the popup controller or the station view. The
 * inner PlayerCallback lets the mode controller refit the container and loading view when playback
 * moves between windowed and full screen.
 */
package com.cyvenor.tv.live.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.DrawableCache;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel.CategoryBean.ChannelsBean;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.VideoInfoModel;
import com.cyvenor.tv.live.data.model.eventModel.AssetsUpdateEvent;
import com.cyvenor.tv.live.data.model.eventModel.CategoryListEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelInfoShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelTipShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.EmptyEvent;
import com.cyvenor.tv.live.data.model.eventModel.MenuEvent;
import com.cyvenor.tv.live.data.model.eventModel.OnLineCountEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayBillEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayNextProgramEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayerLoadingHideEvent;
import com.cyvenor.tv.live.data.model.eventModel.ResumeVideoEvent;
import com.cyvenor.tv.live.data.model.eventModel.StationShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.SwitchVideoEvent;
import com.cyvenor.tv.live.player.LivePlayerBase;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.player.LivePlayerFactory;
import com.cyvenor.tv.live.player.StationViewController;
import com.cyvenor.tv.live.loading.PlayerLoadingController;
import com.cyvenor.tv.live.ui.popup.PopupViewController;
import com.cyvenor.tv.live.util.CategoryListComparator;
import com.cyvenor.tv.live.util.JumpUtils2;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveProgramUtils.PlayStatus;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.sdk.playerframework.activity.BasePlayerFragment;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;
import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;
import com.cyvenor.tv.third.common.wtcl.WtclCarListener;
import com.cyvenor.tv.third.common.wtcl.WtclCarManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BasePlayerFragment {
    /**
     * Outermost scaled frame returned as the content view; every layer built in initViews is added
     * to it.
     */
    private ViewGroup rootView;
    /**
     * Parent container passed to onCreateContentView; applyScreenRect resizes and positions this
     * view, not rootView.
     */
    private ViewGroup playerContainer;
    private PlayLoadingView loadingView;
    private ViewGroup videoLayer;
    private ViewGroup overlayLayer;

    private PopupViewController liveUiController;

    /**
     * Copied into playerData on every initPlayer, overwriting whatever flag the data carried; true
     * until the first onStop sets it false.
     */
    private boolean autoPlay = true;

    private PlayerCallback playerCallback;
    private PlayerLoadingController modeController;
    private LivePlayerData playerData;
    private StationViewController infoView;
    private ExitListener exitListener;

    /**
     * Current player bounds from modeController, refreshed on each screen-mode change and used for
     * both the container layout and the loading view's scale factors.
     */
    private Rect screenRect;
    /**
     * Read once from the "LiveFragment_Mode" argument; false when there are no arguments.
     */
    private boolean isFullMode;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Order matters: initArguments sets modeController and screenRect, which initViews needs
        // for the loading view scale, and initPlayerData needs both the controller and the views.
        rootView = new ScaleFrameLayout(getActivity());
        // Kept so applyScreenRect can later change its layout params.
        playerContainer = container;
        initArguments();
        initViews();
        initPlayerData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is undone in onStop, so events posted while the fragment is stopped are not
        // delivered here.
        EventBusUtils.registerEventBus(this);
        // The player is null after onStop, a CH HDMI-key pause or a failed rebuild; the popup
        // controller, also nulled by releasePlayer, is recreated and playback is restarted through
        // a resume event that resumePlayer handles.
        if (isPlayerReleased()) {
            liveUiController = new PopupViewController(getActivity(), rootView, modeController, playerData);
            // After a VOD jump the last played channel is reloaded, possibly replaced by a
            // recommended one, and a tip is shown before resuming.
            if (JumpUtils2.isVodJump()) {
                updateCurrentChannel();
                showGotoTip(playerData);
                LiveEventHelper.sendResumeVideoEvent(playerData, true);
            } else {
                LiveEventHelper.sendResumeVideoEvent(playerData, false);
            }
        }
        // Cleared on every resume, so the pay/login checks in onStop only see jumps made after
        // this point.
        JumpUtils2.resetJumpType();
        AppStateManager.INSTANCE.setActive(true);

        // On the Wtcl flavor a listener is set here on each resume and the manager is released in
        // onPause.
        if (FlavorUtil.isWtclFlavor()) {
            WtclCarManager.getInstance().setListener(new WtclCarListener() {

                @Override
                public void onLiveStart() {
                }

                @Override
                public void onLiveStop() {
                }

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStateManager.INSTANCE.setActive(false);
        // On the CH flavor an HDMI key press releases the player already at pause, so the next
        // onResume rebuilds it.
        if (FlavorUtil.isCHFlavor() && CHHomeKeyChecker.isHDMIKeyPressed()) {
            releasePlayer();
        }

        if (FlavorUtil.isWtclFlavor()) {
            WtclCarManager.getInstance().release();
        }
    }

    @Override
    public void onStop() {
        Logger.debug("LiveFragment", "onStop");
        EventBusUtils.unregisterEventBus(this);
        super.onStop();
        // Pay and login jumps keep the player alive, so isPlayerReleased stays false and onResume
        // does not rebuild on return.
        if (!JumpUtils2.isPayJump() && !JumpUtils2.isLoginJump()) {
            releasePlayer();
        }
        // Any player built after this point starts with auto play off.
        autoPlay = false;
    }

    @Override
    public void onDestroy() {
        Logger.debug("LiveFragment", "onDestroy");
        releasePlayer();
        // Cached drawables are only cleared here, when the fragment is destroyed.
        DrawableCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * The callback is created before the controller because the controller is constructed with it
     * and with the mode flag.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        isFullMode = bundle != null && bundle.getBoolean("LiveFragment_Mode", false);
        playerCallback = new PlayerCallback();
        modeController = new PlayerLoadingController(playerCallback, isFullMode);
        // The bounds depend on the mode passed in, so windowed and full mode start with different
        // rects.
        screenRect = modeController.getBounds();
    }

    /**
     * Add order sets the z-order: video at the bottom, then station info, then overlay, with the
     * loading view on top.
     */
    private void initViews() {
        videoLayer = new ScaleFrameLayout(getActivity());
        rootView.addView(videoLayer);

        infoView = new StationViewController(getActivity());
        rootView.addView(infoView.getStationView());

        overlayLayer = new ScaleFrameLayout(getActivity());
        rootView.addView(overlayLayer);

        // Scale factors come from screenRect, so initArguments must have run before this.
        loadingView = new PlayLoadingView(getActivity(), getScreenScale());
        rootView.addView(loadingView);
        // The loading view's back button is shown only in full mode with debug mode on.
        if (isFullMode && GlobalConfig.getDebugMode()) {
            loadingView.setBackBtnVisible(true);
        }
    }

    /**
     * Returns false, leaving no working player, when arguments are absent, the jump parameters are
     * invalid or no player matches the channel type; the caller ignores the result.
     */
    private boolean initPlayerData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        playerData = (LivePlayerData) bundle.get("LiveFragment_Data");
        // The popup controller is created before validation, so it exists even when the data later
        // proves invalid.
        liveUiController = new PopupViewController(getActivity(), rootView, modeController, playerData);

        if (!JumpUtils2.isJumpParamsValid(playerData)) {
            Logger.error("LiveFragment", "init error: invalid intent!");
            return false;
        }
        // switchPlayerData sets the same flag on each new data object that becomes current.
        playerData.setRetained(true);
        if (!initPlayer()) {
            return false;
        }
        openPlayer();
        return true;
    }

    public PlayerLoadingController getModeController() {
        return modeController;
    }

    /**
     * Only a LivePlayerBase is wired up. Any other result, including null from createPlayer,
     * returns false, but the field still holds that result, so isPlayerReleased is true when it is
     * null. prepare runs last, after the containers, loading view, auto-play flag and layout
     * controller are set.
     */
    private boolean initPlayer() {
        playbackController = createPlayer(playerData);
        if (playbackController instanceof LivePlayerBase && playerCallback != null) {
            LivePlayerBase player = (LivePlayerBase) playbackController;
            player.attach(getActivity());
            player.setContainers(videoLayer, overlayLayer);
            player.setLoadingView(loadingView);
            playerData.setAutoPlay(autoPlay);
            modeController.dispatchEvent(player);
            player.setLayoutController(modeController);
            player.prepare();

            return true;
        }
        return false;
    }

    private void openPlayer() {
        // An IllegalStateException from setVideoModel is logged and swallowed, and the loading
        // text is then left unchanged.
        try {
            Logger.info("LiveFragment", "open player !mLivePlayerData:" + playerData);
            playbackController.setVideoModel(playerData);
            updateLoadingText();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error("LiveFragment", " playerData error: invalid dataType");
        }
    }

    @Subscribe
    public void switchChannel(SwitchVideoEvent switchVideoEvent) {
        if (switchVideoEvent == null) {
            return;
        }
        switchPlayerData(switchVideoEvent.getData());
        DeviceInfoManager2.getInstance().setInfo(LiveDataProvider.getInstance().getCoreConfig());
    }

    @Subscribe
    public void resumePlayer(ResumeVideoEvent event) {
        if (event == null) {
            return;
        }
        switchPlayerData(event.getData());
    }

    @Subscribe
    public void playNextProgram(PlayNextProgramEvent event) {
        if (event == null) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        String msg = event.getTips();
        if (msg == null) {
            msg = context.getString(R.string.ottlive_tip_goto_next_program);
        }
        ToastUtils.showToast(context, msg);
        LivePlayerData data = event.getData();
        if (data == null) {
            Logger.error("LiveFragment", "livePlayerData is null , can't switch channel");
            return;
        }
        data.setAutoPlay(true);
        switchPlayerData(data);
        DeviceInfoManager2.getInstance().setInfo(LiveDataProvider.getInstance().getCoreConfig());
    }

    @Subscribe
    public void dealEmptyMessage(EmptyEvent event) {
        if (event == null) {
            return;
        }
        // Only TYPE_START_TIP_TASK is acted on; other empty events are ignored.
        if (event.getEventType() == EmptyEvent.EventType.TYPE_START_TIP_TASK) {
            showTipTask();
        }
    }

    /**
     * Runs on the main thread because it drives popups; the other subscribers use EventBus's
     * default posting-thread delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCategoryListJobDone(CategoryListEvent categoryListEvent) {
        if (categoryListEvent == null || playerData == null) {
            return;
        }
        LivePlayerBase player = null;
        if (playbackController != null && playbackController instanceof LivePlayerBase) {
            player = (LivePlayerBase) playbackController;
        }
        CategoryChannelListModel categoryChannelListModel = categoryListEvent.getData();
        boolean isFirstShow = categoryListEvent.isFirstShow();
        // The refresh is deferred when there is no live player or its data is not ready yet; the
        // popup controller receives this flag.
        boolean isRefreshDeferred = (player == null || !player.isDataReady());
        if (liveUiController != null) {
            // Show and refresh differ only in the third argument, false for show and true for
            // refresh.
            if (CategoryListEvent.EventType.SHOW_CATEGORY_CHANNEL_LIST
                    .equals(categoryListEvent.getEventType())) {
                liveUiController.showCategoryList(categoryChannelListModel, playerData,
                        false, isFirstShow, isRefreshDeferred);
            } else if (CategoryListEvent.EventType.REFRESH_CATEGORY_CHANNEL_LIST
                    .equals(categoryListEvent.getEventType())) {
                liveUiController.showCategoryList(categoryChannelListModel, playerData,
                        true, isFirstShow, isRefreshDeferred);
            } else if (CategoryListEvent.EventType.TYPE_SWITCH_VIEW_STATE
                    .equals(categoryListEvent.getEventType())) {
                // Acts as a toggle: a prepared player has its action cancelled, otherwise the list
                // is shown or requested.
                if (player != null && player.isPlayerPrepared()) {
                    player.cancelPlayerAction();
                } else {
                    liveUiController.showOrRequestCategoryList();
                }
            } else if (CategoryListEvent.EventType.SHOW_TOUCH_BACK
                    .equals(categoryListEvent.getEventType())) {
                liveUiController.showTouchBack();
            }
        }
    }

    @Subscribe
    public void onPlayBillDone(PlayBillEvent playBillEvent) {
        if (playBillEvent == null) {
            return;
        }
        PlayBillModel playBillModel = playBillEvent.getData();
        if (playBillModel == null) {
            Logger.debug("LiveFragment", "PlayBillModel is null");
            return;
        }
        if (liveUiController != null) {
            liveUiController.showPlayBill(playBillModel);
        }
    }

    @Subscribe
    public void showChannelInfoView(ChannelInfoShowEvent event) {
        if (liveUiController != null && event != null) {
            VideoInfoModel model = event.getData();
            // The model is passed on even when null; only the tip path below checks it.
            liveUiController.showChannelInfo(model);
        }
    }

    @Subscribe
    public void showChannelTipView(ChannelTipShowEvent event) {
        if (liveUiController != null && event != null) {
            VideoInfoModel model = event.getData();
            if (model == null) {
                Logger.debug("LiveFragment", "VideoInfoModel is null");
                return;
            }
            // Only the current program of the model is shown in the tip.
            liveUiController.showChannelTip(model.getCurrentprogram());
        }
    }

    @Subscribe
    public void showStationView(StationShowEvent stationShowEvent) {
        if (stationShowEvent == null || playerData == null) {
            return;
        }
        ChannelsBean channelsBean = stationShowEvent.getData();
        if (infoView == null || channelsBean == null) {
            return;
        }
        // Live types show just the name; others also show the channel number padded to three
        // digits by padLeftZeros, so channel 7 appears as 007.
        if (LivePlayerData.isLiveType(playerData.getType())) {
            infoView.showLiveStationView(channelsBean.getName());
        } else {
            infoView.showChannelStationView(
                    LiveProgramUtils.padLeftZeros(channelsBean.getChannel_number(), 3),
                    channelsBean.getName());
        }
    }

    @Subscribe
    public void dealMenuEvent(MenuEvent menuEvent) {
        if (menuEvent == null) {
            return;
        }
        // Menu events only apply to a live player: showing the menu resumes it, hiding it cancels
        // the player action.
        if (!(playbackController instanceof LivePlayerBase)) {
            return;
        }
        LivePlayerBase player = (LivePlayerBase) playbackController;
        if (menuEvent.isShowMenu()) {
            player.resumePlayer();
        } else {
            player.cancelPlayerAction();
        }
    }

    @Subscribe
    public void dealOnLineCountEvent(OnLineCountEvent event) {
        if (event == null) {
            return;
        }
        if (infoView == null) {
            return;
        }
        // The hide timer restarts on every count update, so the station view stays up while counts
        // keep arriving.
        infoView.startHideTimer();
        infoView.setOnlineCount(event.getOnLineCount());
    }

    @Subscribe
    public void onAssetsUpdateEvent(AssetsUpdateEvent assetsUpdateEvent) {
        Logger.debug("LiveFragment", "onAssetsUpdateEvent");
        if (assetsUpdateEvent == null) {
            return;
        }
        // The full-mode activity ignores asset updates.
        if (getActivity() instanceof LiveFullModeActivity) {
            return;
        }
        // When the current channel is no longer valid in the updated model, playback moves on with
        // an error tip.
        if (!CategoryListComparator
                .isChannelIndexValid(assetsUpdateEvent.getCurrentModel(), playerData)) {
            LiveEventHelper.playNextWithErrorTip(playerData, "2010261");
        }
    }

    @Subscribe
    public void onPlayerLoadingHideEvent(PlayerLoadingHideEvent event) {
        if (event == null) {
            return;
        }
        hideLoading();
    }

    /**
     * Only activity-live channels are re-checked; other data from loadLastPlayedData is used as
     * is. A channel missing from the list, or one whose status is not started or ended, is
     * replaced by the recommended channel converted to player data.
     */
    private void updateCurrentChannel() {
        playerData = LiveProgramUtils.loadLastPlayedData();
        if (LivePlayerData.isActivityLiveChannelType(playerData.getChannelType())) {
            CategoryChannelListModel channelList = LiveDataProvider.getInstance()
                    .getCategoryChannelList();
            ChannelsBean channelsBean = LiveProgramUtils.findChannelBean(channelList, playerData);
            if (channelsBean == null) {
                channelsBean = LiveProgramUtils.findRecommendedChannel(channelList, playerData);
                // Returns early, so the status check below is skipped for a channel that was not
                // found.
                playerData = LiveProgramUtils.toLivePlayerData(channelsBean);
                return;
            }
            PlayStatus status = LiveProgramUtils.getChannelStatus(channelsBean);
            if (PlayStatus.STATUS_NOT_START.equals(status)
                    || PlayStatus.STATUS_END.equals(status)) {
                channelsBean = LiveProgramUtils.findRecommendedChannel(channelList, playerData);
                playerData = LiveProgramUtils.toLivePlayerData(channelsBean);
            }
        }
    }

    /**
     * The parameter shadows the field; onResume passes the field after updateCurrentChannel has
     * set it.
     */
    private void showGotoTip(LivePlayerData playerData) {
        if (playerData == null) {
            return;
        }
        String msg = LivePlayerData.isActivityLiveChannelType(playerData.getChannelType())
                ? getString(R.string.ottlive_tip_goto_live_play)
                : getString(R.string.ottlive_tip_goto_carousel_play);
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * Carousel is checked before activity live; any other channel type yields null, which
     * initPlayer treats as failure.
     */
    private PlaybackController createPlayer(LivePlayerData videoModel) {
        String channelType = videoModel.getChannelType();
        PlaybackController player;
        if (LivePlayerData.isCarouselLiveChannelType(channelType)) {
            player = LivePlayerFactory.createPlayer("mgtv_carousel_live_player_v1.0");
        } else if (LivePlayerData.isActivityLiveChannelType(channelType)) {
            player = LivePlayerFactory.createPlayer("mgtv_activity_live_player_v1.0");
        } else {
            player = null;
        }
        return player;
    }

    private void showTipTask() {
        if (liveUiController != null) {
            liveUiController.restartSequence();
        }
    }

    /**
     * Shared by the switch, resume and next-program events. The old player is released first, then
     * the station view and popups are cleared so nothing from the previous channel stays on
     * screen, before a new player is built and opened.
     */
    private void switchPlayerData(LivePlayerData livePlayerData) {
        if (livePlayerData == null) {
            Logger.error("LiveFragment", "livePlayerData is null , can't switch channel");
            return;
        }
        Logger.info("LiveFragment", ">>>>>>>> 切换频道 --- " + livePlayerData.getChannelName());
        playerData = livePlayerData;
        playerData.setRetained(true);
        if (playbackController != null) {
            playbackController.release();
            Logger.debug("LiveFragment", ">>>>>>>> 播放器释放结束");
        }
        resetInfoView();
        if (liveUiController != null) {
            liveUiController.stopTimers();
            liveUiController.dismissPopups();
        }
        if (!initPlayer()) {
            return;
        }
        openPlayer();
    }

    /**
     * Clears the station view's content first, then resets the controller.
     */
    private void resetInfoView() {
        if (infoView == null) {
            return;
        }
        if (infoView.getStationView() != null) {
            infoView.getStationView().clearContent();
        }
        infoView.reset();
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void exitLive() {
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    /**
     * A key goes to the player first. If the player consumes it, popups are dismissed and never
     * see it; otherwise the popup controller gets it. Back is handled last, only when neither
     * consumed the key. With either controller missing, for example after releasePlayer, every key
     * returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (liveUiController == null || playbackController == null) {
            return false;
        }
        boolean isPlayerKeyEvent = playbackController.interceptKeyEvent(event);
        boolean isPopupKeyEvent = false;
        if (isPlayerKeyEvent && liveUiController != null) {
            liveUiController.dismissPopups();
        } else if (liveUiController != null) {
            isPopupKeyEvent = liveUiController.dispatchKeyEvent2(event);
        }
        Logger.debug("LiveFragment", "dispatchKeyEvent:" + event + ",isPlayerKeyEvent:" + isPlayerKeyEvent
                + "isPopupKeyEvent:" + isPopupKeyEvent);
        return isPlayerKeyEvent || isPopupKeyEvent || handleBackKey(event);
    }

    private boolean handleBackKey(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // Only ACTION_DOWN exits, so the matching back-key up event falls through and returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event
                .getKeyCode()) {
            exitLive();
            return true;
        }
        return false;
    }

    /**
     * Nulls the player and popup controller, so isPlayerReleased turns true and keys are ignored
     * until onResume rebuilds; a repeated call finds null fields and only resets infoView again.
     */
    public void releasePlayer() {
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
        if (liveUiController != null) {
            liveUiController.release();
            liveUiController = null;
        }
        if (infoView != null) {
            infoView.reset();
        }
    }

    /**
     * Also true when createPlayer found no player type for the channel.
     */
    public boolean isPlayerReleased() {
        return (playbackController == null);
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the loading view with the scale factors of the current screenRect.
     */
    private void setLoadingProgress(float[] ratios) {
        if (loadingView != null) {
            loadingView.setSizes(ratios);
        }
    }

    private void updateLoadingText() {
        if (loadingView == null) {
            Logger.error("LiveFragment", "mPlayLoadingView is null !");
            return;
        }
        String loadingText = "";
        // Unresolved channels show no loading text in full screen; otherwise the mode controller
        // supplies the tip.
        if (LiveProgramUtils.isUnresolvedChannel(playerData) && modeController.isFullScreen()) {
            loadingText = "";
        } else {
            loadingText = modeController.getLoadingTip(getActivity());
        }
        loadingView.setLoadingText(loadingText);
    }

    /**
     * Reuses the container's margin params when it already has them, otherwise wraps the existing
     * params. The player's scaling is set per mode, then the container takes the rect's size and
     * offset: a rect from (100,50) to (740,410) gives width 640, height 360, left margin 100 and
     * top margin 50.
     */
    private void applyScreenRect(Rect screenRect, boolean isFullMode) {
        ViewGroup.MarginLayoutParams params;
        ViewGroup.LayoutParams oldParams = playerContainer.getLayoutParams();
        if (oldParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) oldParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(oldParams);
        }
        if (playbackController != null) {
            if (isFullMode) {
                // Full mode uses the scaling mode from QualityHelper; windowed mode scales into
                // the rect itself.
                playbackController.setAdjustType(QualityHelper.getScalingMode());
            } else {
                playbackController.setAdjustType(new AdjustType(4, screenRect));
            }
        }
        params.width = screenRect.width();
        params.height = screenRect.height();
        params.leftMargin = screenRect.left;
        params.topMargin = screenRect.top;
        playerContainer.setLayoutParams(params);
    }

    public void stopModeController() {
        if (modeController != null) {
            // Delegates to the mode controller's switchWindow.
            modeController.switchWindow();
        }
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Notified by exitLive, which handleBackKey calls when a back-key down is consumed by neither
     * the player nor the popups.
     */
    public interface ExitListener {
        void onExit();
    }

    /**
     * Depends on screenRect, so it is only valid after initArguments.
     */
    private float[] getScreenScale() {
        return PlayerUtils.getScaleFactors(screenRect);
    }

    /**
     * Handed to the mode controller in initArguments; each mode change re-reads the bounds from it
     * and refits the container, loading view and text. Steps that need the player are skipped
     * until setPlayer has given one.
     */
    public class PlayerCallback {

        private LivePlayerBase player;

        public void setPlayer(LivePlayerBase player) {
            this.player = player;
        }

        /**
         * Windowed mode: hides the debug back button, clears the station view and popups, stops
         * timers and refreshes the player's page info, then signals that full-screen play has
         * ended.
         */
        public void onScreenRestore() {
            screenRect = modeController.getBounds();
            applyScreenRect(screenRect, false);
            setLoadingProgress(getScreenScale());
            if (GlobalConfig.getDebugMode() && loadingView != null) {
                loadingView.setBackBtnVisible(false);
            }
            updateLoadingText();
            resetInfoView();
            if (liveUiController != null) {
                liveUiController.clearPopups();
                liveUiController.stopTimers();
            }
            if (player != null) {
                player.refreshPageInfo();
            }
            LiveEventHelper.sendExitFullPlayer();
        }

        /**
         * Full mode restarts the popup sequence only while the player is playing and syncs page
         * info; both need the player and popup controller.
         */
        public void onScreenFull() {
            screenRect = modeController.getBounds();
            applyScreenRect(screenRect, true);
            setLoadingProgress(getScreenScale());
            if (GlobalConfig.getDebugMode() && loadingView != null) {
                loadingView.setBackBtnVisible(true);
            }
            updateLoadingText();
            if (player != null && liveUiController != null) {
                if (player.isPlayerPlaying()) {
                    liveUiController.restartSequence();
                }
                if (player != null) {
                    player.syncPageInfo();
                }
            }
        }

        /**
         * Only gaining focus is handled: an active popup sequence has its visible popups stopped;
         * otherwise the player is asked for its tip.
         */
        public void onPlayerFocus(boolean hasFocus) {
            if (hasFocus) {
                if (liveUiController != null && liveUiController.isSequenceActive()) {
                    liveUiController.stopVisiblePopups();
                } else {
                    if (liveUiController != null) {
                        stopPlayer();
                    }
                }
            }
        }

        /**
         * Playback is not stopped here; the player is only asked to show its tip if needed.
         */
        private void stopPlayer() {
            if (player == null) {
                return;
            }
            player.showTipIfNeeded();
        }
    }
}
