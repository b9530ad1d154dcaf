/*
 * Plays carousel ("roll") and live channels in a small player window, using a roll list fetched at
 * init and channel or activity details, qualities and an auth step fetched per play. A play
 * request picks a node from the roll history or the list. preparedPlay then queries details and
 * qualities, reallyPlay authenticates or starts a front ad, and authSuccess builds a BasePlay that
 * opens the stream. Player callbacks, buffer timeouts and auth results then lead to retries, an
 * automatic switch to another channel when a live ends, or an error dialog followed by an
 * R.id.msg_finish message. Async callbacks are gated by checkValid(), and auth and query results
 * are also dropped when playChannelId has changed since the request. Alongside playback it keeps a
 * VV event node, PV page reports, CDN and DRM reports and the roll history up to date.
 */
package com.dalnorix.behavior.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.auth.AuthFactory;
import com.dalnorix.helper.player.auth.AuthListener;
import com.dalnorix.helper.player.auth.BaseAuth;
import com.dalnorix.helper.player.helper.BaseApiCallBack;
import com.dalnorix.helper.player.helper.P2PHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.helper.player.helper.UiHelper;
import com.dalnorix.helper.player.history.RollHistoryHelper;
import com.dalnorix.helper.player.player.BasePlay;
import com.dalnorix.helper.player.player.PlayFactory;
import com.dalnorix.helper.player.player.RollPlay;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.CovertUrlHelper;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.drm.DrmReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;
import com.yf.p2p.YfP2p;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MgTvPlayerController extends BasePlayerController {

    private static final String TAG = MgTvPlayerController.class.getSimpleName();

    private static final int DELAY_HIDE_INFO_TIME = 8 * 1000;
    /**
     * List view ids that _getMassiveWrapper looks up inside the PlayList and Playbill enter
     * frames; the Playbill wrapper is built from the category list id as well.
     */
    private static final String CHANNEL_LIST_MASSIVE_ID = "channel_list_massive";
    private static final String CATEGORY_LIST_MASSIVE_ID = "category_list_massive";

    /**
     * Created lazily by getRollDataHelper with the shared data service; fetchRollList assigns the
     * same instance through that getter.
     */
    private RollDataHelper rollDataHelper;

    /**
     * Lifecycle gate read by checkValid(): set by pause() and destroy(), cleared by resume() and
     * doPlay(String). Player, auth, query and ad callbacks return early while it is set, so
     * results arriving after a pause are ignored.
     */
    private boolean isFinish = false;
    private P2PHelper p2pHelper;

    /**
     * Value placed in the ad node's time child. It is set to the server clock in seconds when the
     * roll list arrives, then replaced by the persisted roll_ad_time string on each preparedPlay;
     * it stays -1 until one of these runs.
     */
    private long starPlayTime = -1;
    /**
     * Three states: -1 after stopBufferCheck, 0 after startBufferCheck while waiting for playback,
     * and a XulUtils timestamp once onUpdateTimer sees a positive play position. Live-end
     * detection and the quality-change failure toast treat a value above zero as actually playing.
     */
    private long playingBeginTime;

    private String lastPageName;
    /**
     * The pending auth request. clearTask cancels it and sets it to null, so the retry branches in
     * onError and handleBufferTimeout only run while a request for the current channel exists.
     */
    private BaseAuth baseAuth;
    /**
     * Built by authSuccess for each stream. clearTask cancels it but keeps the reference, so later
     * onError, doRetry and DRM retry-count calls still reach the last instance.
     */
    private BasePlay basePlay;

    /**
     * Event-collect node rebuilt by initVV for each play and each new carousel program.
     * updateEventCollectNode writes to it only when it exists, and getDataNodeForEventCollect
     * hands out clones, so reports cannot alter it.
     */
    private XulDataNode VVCollectData;
    protected String jumpSource;
    /**
     * Roll list delivered by rollApiCallBack. It stays null until that fetch succeeds, and
     * defaultPlay, doPlay and onLiveEnd search it for channel nodes.
     */
    private List<Pair<XulDataNode, XulDataNode>> rollPlayList;
    private XulDataNode rollPlayBill;
    private HashMap<String, XulDataNode> historyMap;
    /**
     * Play info from the latest onStartPlay. It is passed to the player listener and read for
     * part_id, url and name in reports and in getExtMediaInfo.
     */
    private XulDataNode curPlayUrlNode;
    private MplayerAdPlayerViewV2 playAdView;
    /**
     * Pending task that hides the toast; showToast cancels the previous one before scheduling a
     * new one, so only the newest toast's timer can hide the bar.
     */
    private RemoveAbleRunnable delayHideToast;

    /**
     * Identity of the channel being played, written by syncPlayingData from the chosen node.
     * playChannelId also acts as the staleness key for preparedPlay's callbacks and
     * LiveAuthListener.valid().
     */
    private String playChannelId;
    private String playCameraId;
    private String playCategoryId;
    private String playChannelType;

    /**
     * Sampling state for syncSpeed. preRxBytes is read when the controller is constructed, so the
     * first sample measures traffic from that moment.
     */
    private long lastSpeedUpdate;
    private long preRxBytes = getNetworkRxBytes();
    private XulDataNode playChannelNode;
    private String playUrl;
    /**
     * Result of the channel or activity info query. For activity channels without a camera id, its
     * first child supplies one in preparedPlay and getCameraIdId.
     */
    private XulDataNode playBillList;
    private XulDataService dataService;
    private UiHelper uiHelper;
    /**
     * True when the init bundle's from value is from_start, or after the carousel moves on to a
     * non-first program; pause() clears it. It is written to the VV node as 1 or 0.
     */
    private boolean autoPlay;

    public MgTvPlayerController(Player mp) {
        super(mp);
    }

    /**
     * Each entry is a component key, an id inside a layout file, and that layout. The PlayList and
     * Playbill keys are the ones _getMassiveWrapper requests from the player. Every entry except
     * the exit page uses the same live UI layout.
     */
    private static final UiComponentInfo[] defaultUiComponents = new UiComponentInfo[]{
            // 频道列表--左右列表的EnterFrame
            new UiComponentInfo("PlayList", "play_list", "xul_layouts/player/media_player_live_ui.xml"),
            // 播放节目菜单，EnterFrame下的总ID
            new UiComponentInfo("Playbill", "live_play_bill", "xul_layouts/player/media_player_live_ui.xml"),
            new UiComponentInfo("Menu", "live_menu", "xul_layouts/player/media_player_live_ui.xml"),
            // 后台播放，底部播放信息栏
            new UiComponentInfo("PlayInfo", "play_info", "xul_layouts/player/media_player_live_ui.xml"),
            // 加载中，全屏通栏loading条
            new UiComponentInfo("videoLoading", "loading", "xul_layouts/player/media_player_live_ui.xml"),
            // 标题区域组件
            new UiComponentInfo("TitleFrame", "title", "xul_layouts/player/media_player_live_ui.xml"),
            // 通知栏样式
            new UiComponentInfo("toast", "toast", "xul_layouts/player/media_player_live_ui.xml"),
            // 启动提示
            new UiComponentInfo("boot", "boot", "xul_layouts/player/media_player_live_ui.xml"),
            // 频道预览，切台预览
            new UiComponentInfo("playingView", "playing_tip", "xul_layouts/player/media_player_live_ui.xml"),
            // 退出确认，通栏退出页
            new UiComponentInfo("exit_page", "exit_page", "xul_layouts/pages/xul_exit_page.xml"),
    };

    public UiComponentInfo[] getUiComponents() {
        return defaultUiComponents;
    }

    @Override
    public PlayerControlBarAdapter createControlBarAdapter() {
        // Xul播放器不需要实现
        return null;
    }

    /**
     * Returns true on every path. While valid, the loading view is shown before the start is
     * forwarded to basePlay; if no basePlay exists yet, nothing is shown.
     */
    @Override
    public boolean onStart(XulMediaPlayer xmp, String url, boolean isAdMedia, boolean isPrepared) {
        if (!checkValid()) {
            return true;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "轮播节目开始播放");
        if (basePlay != null) {
            showLoadingView(true);
            basePlay.onStart(url, isAdMedia, isPrepared);
        }

        return true;
    }


    /**
     * For the feature, the P2P helper gets the duration in whole seconds: a media end time of
     * 3,600,000 ms gives 3600. The aspect ratio is set to full after both ad and feature
     * preparation.
     */
    @Override
    public boolean onPrepared(XulMediaPlayer xmp) {
        if (!checkValid()) {
            return true;
        }
        updateEventCollectNode("isUseP2p", String.valueOf(isUseP2P()));
        if (isPlayingAd()) {
            playAdView.onPrepared();
        } else {
            if (isUseP2P()) {
                p2pHelper.setP2PVideoDuration(playUrl, (int) (getMediaEndTime() / 1000));
            }

            programPrepared();
        }
        if (_mp != null) {
            _mp.setAspectRatio("full");
        }
        return true;
    }


    /**
     * A finished ad goes to the ad view. For the feature, P2P is paused and the stop and complete
     * events fire first. A carousel then only resets the auth retry counter, while any other type
     * runs onLiveEnd and switches to another channel.
     */
    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        if (!checkValid()) {
            return true;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "播放完成");
        if (isPlayingAd()) {
            playAdView.onCompletion();
        } else {

            if (isUseP2P()) {
                p2pHelper.pauseP2p();
            }
            programStopped();
            onPlayCompleteEvent();
            if (RollDataHelper.isRoll(playChannelType)) {
                if (baseAuth != null) {
                    baseAuth.resetRetry();
                }
            } else {
                onLiveEnd();
            }
        }
        return true;
    }


    /**
     * Returns true when the error is absorbed: ad errors, a live re-auth while retries remain, or
     * a non-live error that basePlay handled. Otherwise the P2P engine is notified, a DRM error
     * report is sent when the VV node has isFromDrmPlay set to true, the error dialog is shown,
     * and false is returned.
     */
    @Override
    public boolean onError(XulMediaPlayer xmp, int errCode, String errMsg) {
        if (!checkValid()) {
            return true;
        }
        String content = String.format("系统播放器通知播放异常!, code:%d, msg:%s, playUrl:%s", errCode, errMsg, playUrl);
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("播放正片：%s,%s", isPlayingAd(), content));
        if (isPlayingAd()) {
            playAdView.onPlayError(errCode, errMsg);
        } else {
            // A live retry re-authenticates with a fresh listener bound to the current channel id,
            // so a result arriving after a channel switch is dropped by valid().
            if (RollDataHelper.isLive(playChannelType)) {
                if (baseAuth != null && !baseAuth.overRetryCount()) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("直播重试"));
                    baseAuth.setListener(new LiveAuthListener(playChannelId, false));
                    baseAuth.doAuth();
                    return true;
                }
            } else {
                if (basePlay != null && basePlay.onError(errCode, errMsg)) {
                    return true;
                }
            }
            if (isUseP2P()) {
                Logger.e(TAG, "小窗上报p2p播放错误，code = " + errCode + ", msg = " + errMsg);
                YfP2p.getInstance().notifyPlayerErrorCode(10001);
            }
            boolean isFromDrmPlay = false;
            if (VVCollectData != null) {
                isFromDrmPlay = "true".equals(VVCollectData.getAttributeValue("isFromDrmPlay"));
            }
            if (isFromDrmPlay) {
                updateEventCollectNode("em", getErrMessage(content));
                updateEventCollectNode("ec", "2010304");
                DrmReportHelper.report("drmer", getDataNodeForEventCollect());
            }
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(content)), buildPlayInfo());
            return false;
        }
        return true;
    }

    @Override
    public boolean onFirstFrame(XulMediaPlayer xmp) {
        // Shares the first-frame handling with onUpdateTimer, which also triggers it when the play
        // position first becomes positive.
        onFirstFrame();
        return true;
    }

    @Override
    public String getCurrentMediaId() {
        return playChannelId;
    }

    /**
     * Obtains the data service on first use and reuses it afterwards. reallyPlay reads the field
     * directly, so it relies on getRollDataHelper having already run this getter.
     */
    private XulDataService xulGetDataService() {
        if (dataService == null) {
            dataService = XulDataService.obtainDataService();
        }
        return dataService;
    }

    /**
     * Arms first-playback detection: onUpdateTimer replaces the 0 with a timestamp once the play
     * position moves.
     */
    public void startBufferCheck() {
        super.startBufferCheck();
        playingBeginTime = 0;
    }

    /**
     * Resets playingBeginTime before the base class stops checking, so timer ticks no longer count
     * as playing.
     */
    public void stopBufferCheck() {
        playingBeginTime = -1;
        super.stopBufferCheck();
    }

    /**
     * Retries are tried in order before giving up. A live stream re-authenticates while auth
     * retries remain. Any other type first asks basePlay to retry, then asks baseAuth to retry if
     * its count allows. Each retry reports onBufferTimeOut(false) and returns.
     */
    protected void handleBufferTimeout() {
        if (!checkValid()) {
            return;
        }

        if (RollDataHelper.isLive(playChannelType)) {
            if (basePlay != null && baseAuth != null && !baseAuth.overRetryCount()) {
                onBufferTimeOut(false);
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("直播缓冲重试"));
                baseAuth.setListener(new LiveAuthListener(playChannelId, false));
                baseAuth.doAuth();
                return;
            }
        } else {
            if (basePlay != null && basePlay.doRetry()) {
                onBufferTimeOut(false);
                return;
            }
            if (baseAuth != null && !baseAuth.overRetryCount() && baseAuth.doRetry()) {
                onBufferTimeOut(false);
                return;
            }
        }
        // Reached only when no retry was started. The final timeout is reported with true, the
        // error is logged for reporting, P2P is told, and msg_finish tears the player down through
        // onPlayError.
        onBufferTimeOut(true);
        String errorInfo = String.format("播放器缓冲超时,playUrl:%s", playUrl);
        reportApiErrorInfo("2010302", ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        if (isUseP2P()) {
            Logger.e(TAG, "小窗上报p2p缓冲超时");
            YfP2p.getInstance().notifyPlayerErrorCode(10002);
        }
        _mp.buildMessage().setTag(R.id.msg_finish)
                .post();
        super.handleBufferTimeout();
    }

    /**
     * Timer tick: samples the download speed, detects first playback while the buffer check is
     * armed, and checks whether a live program's end has passed.
     */
    @XulSubscriber(tag = R.id.msg_media_player_update_timer)
    public void onUpdateTimer(Object sender) {
        if (!checkValid()) {
            return;
        }
        syncSpeed();
        if (playingBeginTime == 0 && getCurrentPlayPos() > 0) {
            playingBeginTime = XulUtils.timestamp();
            onFirstFrame();
        }
        // The end check runs only once playback has begun, so a live channel that has not yet
        // shown a frame is not switched away.
        if (playingBeginTime > 0 && RollDataHelper.isLive(playChannelType) && RollDataHelper.isLiveEnd(playChannelNode)) {
            onLiveEnd();
        }
    }

    /**
     * Handles msg_finish posted by failure paths: it fires the terminate event, stops the player,
     * clears the views, and resets the camera id through clearData.
     */
    @XulSubscriber(tag = R.id.msg_finish)
    public void onPlayError(Object args) {
        programStopped();
        stopPlay();
        clearView();
        clearData();
    }


    /**
     * Used when the requested channel cannot be found. It sends an unknown-page PV before the
     * error dialog so the failure is attributed to the player page.
     */
    public void onValidChannel(String errMessage) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("[无该频道]"));
        reportLoadUnknownPage();
        showErrorDialog("2010204", ReportHelper.appendErrmsg(getErrMessage(errMessage)), buildPlayInfo());
    }

    /**
     * Hides both loading views, saves the roll history and fires first-frame events. The listener
     * receives a clone of curPlayUrlNode carrying the channel type as an attribute, so the stored
     * node is untouched; if no play info exists, null is passed.
     */
    private void onFirstFrame() {
        Logger.i(TAG, "onFirstFrame.");
        showPageLoading(false);
        showLoadingView(false);
        addHistory();
        programPlaying();

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("[第一侦播放，添加播放记录] playChannelId: %s, playCategoryId: %s", playChannelId, playCategoryId));
        if (_mp.getPlayerListener() != null) {
            XulDataNode typeNode = curPlayUrlNode;
            if (curPlayUrlNode != null) {
                typeNode = curPlayUrlNode.makeClone();
                typeNode.setAttribute("type", playChannelType);
            }
            _mp.getPlayerListener().onFirstFrame(typeNode);
        }
    }

    /**
     * Stops the current play, then lets the player listener claim the end. If it returns true,
     * nothing else happens. Otherwise the next playable channel after the current one in its
     * category is chosen.
     */
    private void onLiveEnd() {
        stopPlay();
        if (_mp.getPlayerListener() != null) {
            if (_mp.getPlayerListener().onPlayEnd(curPlayUrlNode)) {
                return;
            }
        }
        // 轮播自动切换到下一个节目
        XulDataNode channelNode = RollDataHelper.getNextCanPlay(playCategoryId, playChannelId, rollPlayList);
        // Wraps around to the first playable channel when nothing follows the current one.
        if (channelNode == null) {
            channelNode = RollDataHelper.getFirstCanPlayNode(rollPlayList);
        }
        if (channelNode == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "直播结束,没有找到播放得轮播频道.");
        }

        // With no candidate, the name is empty, no toast is shown, and preparedPlay(null) returns
        // at once, which leaves the player stopped.
        String name = channelNode != null ? channelNode.getChildNodeValue("name") : "";
        if (!TextUtils.isEmpty(name)) {
            showToast("直播已结束，为您切换至《" + name + "》频道播放");
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "直播结束,开始播放频道.");
        preparedPlay(channelNode);
    }

    /**
     * Report, terminate event and boot-tip hiding always happen. The listener may then consume the
     * error through notifyPlayError; only if it does not is the dialog shown and msg_finish
     * posted.
     */
    private void showErrorDialog(String errCode, ApiCollectInfo filed, ErrorReportData.PlayInfo playInfo) {
        String errorCode = ReportHelper.filterNetError(errCode);

        reportApiErrorInfo(errorCode, filed, playInfo);

        PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
        if (uiSwitcher != null && uiSwitcher.bootTipVisible) {
            uiSwitcher.showBootTips(false);
        }

        fireEventTerminate(getDataNodeForEventCollect());
        if (notifyPlayError(errorCode)) {
            return;
        }

        _mp.showErrorDialog(errorCode, "", filed != null ? filed.requestUrl : null);
        _mp.buildMessage().setTag(R.id.msg_finish).post();
    }

    private boolean isPlayingAd() {
        return playAdView != null && playAdView.isPlayVideoAd();
    }

    /**
     * Sets the finish flag before the base pause, so callbacks already in flight are ignored. Page
     * and play-source state are saved only when the player is suspended.
     */
    @Override
    public void pause() {
        isFinish = true;
        autoPlay = false;
        super.pause();
        if (isSuspended()) {
            updateLastPage();
            updatePlaySrc();
        }
    }

    @Override
    public void resume() {
        isFinish = false;
        super.resume();
    }

    /**
     * The base stop runs before stopPlay, which cancels the pending auth and play tasks and stops
     * the media player.
     */
    @Override
    public void stop() {
        super.stop();
        stopPlay();
    }

    /**
     * Marks the controller finished before pausing P2P and destroying, so no callback restarts
     * playback during teardown.
     */
    @Override
    public void destroy() {
        isFinish = true;
        if (isUseP2P()) {
            p2pHelper.pauseP2p();
        }
        super.destroy();
    }

    /**
     * Order: pending auth and play tasks are cancelled first so no callback restarts playback,
     * then the views and stop events are handled, the media player is stopped, the listener is
     * told, and the buffer check is disarmed last.
     */
    public void stopPlay() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("停止播放"));
        clearTask();
        clearView();
        onPlayStopEvent();
        programStopped();
        XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (_mp.getPlayerListener() != null) {
            _mp.getPlayerListener().onPlayStop(curPlayUrlNode);
        }
        stopBufferCheck();
    }

    /**
     * Reloads the stored map each time rather than reusing historyMap, and falls back to an empty
     * map when nothing is stored. Activity channels also record the camera id.
     */
    private void addHistory() {
        historyMap = RollHistoryHelper.loadHistory();
        if (historyMap == null) {
            historyMap = new HashMap<>();
        }
        if (RollDataHelper.isActivity(playChannelType)) {
            RollHistoryHelper.addHistory(historyMap, playChannelId, playCategoryId, playCameraId);
        } else {
            RollHistoryHelper.addHistory(historyMap, playChannelId, playCategoryId);
        }
    }

    //初始化参数
    public void init(Bundle initData) {
        // No playback is started here. The roll list is only stored when rollApiCallBack receives
        // it, so defaultPlay or doPlay must be called afterwards to play anything.
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("初始化参数播放"));
        initData(initData);
        //初始化历史记录
        initHistory();
        initUiHelper();
        initAdHelper();
        initP2pHelper();
        fetchRollList();

    }

    private void initData(Bundle initData) {
        jumpSource = initData.getString("from");
        // Only the exact from value from_start counts as an auto play; a missing key leaves
        // autoPlay false.
        autoPlay = "from_start".equals(jumpSource);
    }

    private void initP2pHelper() {
        p2pHelper = new P2PHelper();
    }

    private void initAdHelper() {
        // The player's ad view is cast to MplayerAdPlayerViewV2 and given adPlayerListener, whose
        // completion callback starts the feature's auth.
        playAdView = (MplayerAdPlayerViewV2) _mp.getAdPlayer();
        playAdView.setAdPlayerListener(adPlayerListener);
    }

    private void initUiHelper() {
        uiHelper = new UiHelper();
        // Both lists and the play bill live inside enter frames, so each wrapper is found through
        // _getMassiveWrapper rather than directly.
        uiHelper.setPlayChannelWrapper(_getMassiveWrapper(_mp, CHANNEL_LIST_MASSIVE_ID, "PlayList"));
        uiHelper.setPlayCategoryWrapper(_getMassiveWrapper(_mp, CATEGORY_LIST_MASSIVE_ID, "PlayList"));
        uiHelper.setPlayBillWrapper(_getMassiveWrapper(_mp, CATEGORY_LIST_MASSIVE_ID, "Playbill"));
    }

    //初始化历史记录
    private void initHistory() {
        // Loads history only when none is cached; addHistory and getHistoryPlayNode reload it
        // anyway.
        if (historyMap == null) {
            historyMap = RollHistoryHelper.loadHistory();
        }
    }

    //请求轮播列表
    private void fetchRollList() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("获取轮播列表"));
        rollDataHelper = getRollDataHelper();
        rollDataHelper.fetchRollList(rollApiCallBack);
    }

    /**
     * Looks up the list by id under the given enter frame within its owner page and wraps it for
     * the massive-list API; both casts require the components to be XulArea instances.
     */
    private XulMassiveAreaWrapper _getMassiveWrapper(Player mp, String listId, String enterFrameId) {
        //由于ListView放置在了EnterFrame组件中，所以直接通过ui接口获取到的是EnterFrame
        XulArea enterFrame = (XulArea) mp.getUiComponent(enterFrameId);
        XulPage page = enterFrame.getOwnerPage();
        XulArea listView = (XulArea) page.findItemById(enterFrame, listId);
        return XulMassiveAreaWrapper.fromXulView(listView);
    }

    /**
     * At most once per second, the bytes received since the last sample are converted to KB by
     * integer division: 1,536,000 bytes gives 1500. Negative differences are reported as 0.
     */
    private void syncSpeed() {
        if (XulUtils.timestamp() - lastSpeedUpdate > 1 * 1000) {
            long rxBytes = getNetworkRxBytes();

            long speedKB = rxBytes - preRxBytes;
            preRxBytes = rxBytes;
            speedKB = speedKB / 1024;
            speedKB = (long) Math.floor(speedKB + 0.5);
            if (speedKB < 0) {
                speedKB = 0;
            }
            lastSpeedUpdate = XulUtils.timestamp();

            // The value is pushed only while the video loading bar is visible; the sample is still
            // taken and stored otherwise.
            PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
            if (uiSwitcher.loadingVisible) {
                uiSwitcher.showVideoLoading(speedKB);
            }
        }
    }

    private void showPageLoading(boolean isShow) {
        if (_mp != null && _mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showPageLoading(isShow);
        }
    }

    private void hidePlayBill() {

    }

    private void hideExitPage() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showExit(false);
        }
    }

    private void hideToast() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(false, "");
        }
    }

    /**
     * The hide task is created even when no UI switcher exists, but it is only scheduled, 4000 ms
     * after showing, when the switcher is present.
     */
    protected void showToast(String text) {
        if (delayHideToast != null) {
            delayHideToast.cancel();
        }
        delayHideToast = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (_mp.getUiSwitcher() != null) {
                    _mp.getUiSwitcher().showToast(false, null);
                }
            }
        };
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(true, text);
            XulApplication.getAppInstance().postDelayToMainLooper(delayHideToast, 4000);
        }
    }

    /**
     * Reports every action as handled by returning true.
     */
    @Override
    public boolean doAction(XulView sender, String type, String action, String actionValue, Object obj) {
        switch (actionValue) {
            case "switchPlay":
                break;
            case "switchCategory":
                break;
            case "ClickPlayBill":
                break;
        }
        return true;
    }

    //获取最后一条历史记录id
    private XulDataNode getHistoryPlayNode() {
        //获取历史记录list
        XulDataNode node = null;
        //给Map重新加载历史数据
        historyMap = RollHistoryHelper.loadHistory();
        // The latest history entry is resolved against rollPlayList, so the result is null when
        // history is empty or the entry no longer matches a list node.
        XulDataNode history = RollHistoryHelper.getLatestHistory(historyMap);
        if (history != null) {
            node = RollDataHelper.getHistoryNode(history, rollPlayList);
        }
        return node;
    }

    /**
     * Fallback chain: the last watched channel if it can play, else the first playable node, else
     * the first node of the list regardless of playability.
     */
    public void defaultPlay() {
        XulDataNode playNode = getHistoryPlayNode();
        if (!RollDataHelper.checkCanPlay(playNode)) {
            playNode = RollDataHelper.getFirstCanPlayNode(rollPlayList);
        }
        if (playNode == null) {
            playNode = RollDataHelper.getFirstPlayNode(rollPlayList);
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("默认播放 %s", playNode.getChildNodeValue("id")));
        preparedPlay(playNode);
    }

    /**
     * Clears the finish flag and the quality-change flag before looking the channel up. An empty
     * id and an unknown id both end in onValidChannel with different messages.
     */
    public void doPlay(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            onValidChannel("频道mediaId为空");
            return;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("开始播放 %s, %s", mediaId, playCategoryId));
        isFinish = false;
        isChangedQuality = false;
        // The empty first argument searches by media id without restricting to a category.
        XulDataNode channelNode = RollDataHelper.getChannelNode("", mediaId, rollPlayList);
        if (channelNode == null) {
            onValidChannel(String.format("频道mediaId为%s, 频道查找为空", mediaId));
            return;
        }
        preparedPlay(channelNode);
    }

    /**
     * Unlike doPlay(String), this leaves isFinish as it is, so a paused controller still ignores
     * results. It notifies the PV page change before starting.
     */
    public void doPlay(XulDataNode channleNode) {
        if (channleNode == null) {
            onValidChannel("传入的播放频道查为空");
            return;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("开始播放"));
        isChangedQuality = false;
        notifyPvPageChanged();
        preparedPlay(channleNode);

    }

    /**
     * Entry point for every play. A node outside its play time is routed to live-end handling or a
     * not-started toast. Otherwise state is reset, the channel or activity details are queried,
     * and a scheduled task fetches qualities and starts auth.
     */
    private void preparedPlay(XulDataNode bindingNode) {
        if (bindingNode == null) {
            return;
        }
        // starPlayTime is taken from the persisted string on each attempt, replacing the server
        // time stored when the roll list arrived.
        String times = ProviderCacheManager.getLocalPersistentString("roll_ad_time");
        starPlayTime = XulUtils.tryParseLong(times);
        boolean state = RollDataHelper.checkPlayTime(bindingNode);
        if (!state) {
            // LivePlayerController.isPlaying returning -1 means the node's end time has passed;
            // any other value is handled as not yet started.
            int isPlaying = LivePlayerController.isPlaying(bindingNode.getChildNodeValue("beginTime"), bindingNode.getChildNodeValue("endTime"));
            if (isPlaying == -1) {
                //播放结束
                dealLiveEnd(bindingNode);
            } else {
                reportLoadUnknownPage();
                dealLiveNotStart(bindingNode);
            }
        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("准备播放"));
            // Resets run before syncPlayingData so the new channel starts with no pending auth, an
            // empty camera id and a clean UI.
            clearTask();
            clearData();
            clearPlayState();
            clearView();
            syncPlayingData(bindingNode);
            syncView();
            showPageLoading(true);
            // The channel id at scheduling time; every callback below compares it with
            // playChannelId and drops its result once another channel has been chosen.
            final String id = playChannelId;
            final XulQueryScheduler xulQueryScheduler = XulQueryScheduler.create();

            // 频道或活动信息获取完成后，再获取清晰度并鉴权播放
            XulExecutable runnable = new XulExecutable() {
                @Override
                public boolean exec(XulDataService.Clause clause) {
                    if (!checkValid() || !playChannelId.equals(id)) {
                        return true;
                    }
                    String mediaId = playChannelId;
                    // Activity channels authenticate a camera, not the activity. Without a chosen
                    // camera, the first entry of the fetched play bill is used; if no usable
                    // camera video id remains, the error dialog is shown.
                    if (RollDataHelper.isActivity(playChannelType)) {
                        if (TextUtils.isEmpty(playCameraId)) {
                            if (playBillList != null) {
                                XulDataNode childNode = playBillList.getFirstChild();
                                if (childNode != null) {
                                    playCameraId = childNode.getChildNodeValue("id");
                                }
                            }
                        }
                        mediaId = DataModelUtils.buildMediaId(playCameraId, "1");
                        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(DataModelUtils.parseMediaId(mediaId).videoId)) {
                            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("准备获取清晰度，活动直播机位为空:%s", mediaId));
                            programBegin();
                            showErrorDialog("2010261", null, buildPlayInfo());
                            return true;
                        }
                    }
                    // A failed quality fetch is reported without a dialog and playback still
                    // continues with a null quality node.
                    getRollDataHelper().getChannelQuality(mediaId, new BaseApiCallBack() {
                        @Override
                        public void notifyDataSuccess(XulDataNode node) {
                            play(node);
                        }

                        @Override
                        public void notifyDataError(int errCode, ApiCollectInfo info) {
                            if (info != null) {
                                info.appendErrorMsg(getErrMessage("获取清晰度失败"));
                            }
                            apiError(errCode, info, false);
                            play(null);
                        }

                        // Both quality outcomes end here. The auth node carries the channel id and
                        // the persisted definition; for activities the id is replaced by the
                        // camera's live media id before programBegin starts VV and PV.
                        private void play(XulDataNode node) {
                            if (!checkValid() || !playChannelId.equals(id)) {
                                return;
                            }
                            initPlayQuality(node);
                            XulDataNode bindingData = buildAuthNode(bindingNode);
                            if (RollDataHelper.isActivity(playChannelType)) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("活动直播鉴权数据构造:%s", playCameraId));
                                XulDataNode idNode = bindingData.getChildNode("id");
                                idNode.setValue(DataModelUtils.buildMediaId(playCameraId, "1", "live"));
                            }
                            programBegin();
                            MgTvPlayerController.this.reallyPlay(bindingData);
                        }
                    });
                    return true;
                }
            };

            // The info query is registered on the same scheduler as the quality task; its
            // callbacks only store playBillList or report an error without a dialog.
            if (RollDataHelper.isActivity(playChannelType)) {
                getRollDataHelper().getActivityInfo(DataModelUtils.parseMediaId(playChannelId).videoId, xulQueryScheduler, new BaseApiCallBack() {
                    @Override
                    public void notifyDataSuccess(XulDataNode node) {
                        if (checkValid()) {
                            playBillList = node;
                        }
                    }

                    @Override
                    public void notifyDataError(int errCode, ApiCollectInfo info) {
                        if (checkValid()) {
                            if (info != null) {
                                info.appendErrorMsg(getErrMessage("获取活动信息失败"));
                            }
                            apiError(errCode, info, false);
                        }
                    }
                });
            } else {
                getRollDataHelper().getChannelInfo(playChannelId, xulQueryScheduler, new BaseApiCallBack() {
                    @Override
                    public void notifyDataSuccess(XulDataNode node) {
                        if (checkValid()) {
                            playBillList = node;
                        }
                    }

                    @Override
                    public void notifyDataError(int errCode, ApiCollectInfo info) {
                        if (checkValid()) {
                            if (info != null) {
                                info.appendErrorMsg(getErrMessage("获取频道信息失败"));
                            }
                            apiError(errCode, info, false);
                        }
                    }
                });
            }
            // The quality and auth task is queued with priority 2 on the scheduler that already
            // holds the info query, and exec() starts the scheduler.
            xulQueryScheduler.schedule(runnable, 2);
            xulQueryScheduler.exec();
        }
    }

    private RollDataHelper getRollDataHelper() {
        if (rollDataHelper == null) {
            rollDataHelper = new RollDataHelper(xulGetDataService());
        }
        return rollDataHelper;
    }

    /**
     * Only carousel channels play a front ad, and only when an ad view exists; the ad's completion
     * callback then runs the auth. In the auth branch isPlayAd is always false, so the listener is
     * built for the feature.
     */
    private void reallyPlay(XulDataNode bindingData) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("准备鉴权"));
        boolean isPlayAd = false;
        if (RollDataHelper.isRoll(playChannelType)) {
            isPlayAd = playAdView != null;
        }
        if (isPlayAd) {
            doAdPlay();
        } else {
            if (bindingData != null) {
                startCDNEventCollect(playChannelType);
                // An id that parses to an empty video id shows the error dialog without creating
                // an auth request.
                DataModelUtils.MediaId id = DataModelUtils.parseMediaId(bindingData.getChildNodeValue("id"));
                String realId = id.videoId;
                if (TextUtils.isEmpty(realId)) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "鉴权频道id为空:" + bindingData.getChildNodeValue("id"));
                    showErrorDialog("2010261", null, buildPlayInfo());
                } else {
                    baseAuth = AuthFactory.create(dataService, playChannelType, bindingData);
                    // During a quality switch, auth is reported to the quality collector so the
                    // running stream's CDN data stays separate.
                    baseAuth.initReport(isChangedQuality ? qualityEventCollector : cdnEventCollector);
                    baseAuth.setListener(new LiveAuthListener(playChannelId, isPlayAd));
                    baseAuth.doAuth();
                }
            }
        }
    }

    /**
     * Writes errorCode onto curPlayUrlNode itself when it exists, or onto a new item node
     * otherwise. The return value is whether the listener consumed the error; with no listener it
     * is false.
     */
    private boolean notifyPlayError(String errCode) {
        if (_mp.getPlayerListener() != null) {
            XulDataNode node = curPlayUrlNode;
            if (node == null) {
                node = XulDataNode.obtainDataNode("item");
            }
            node.setAttribute("errorCode", errCode);
            return _mp.getPlayerListener().onPlayError(node);
        }
        return false;
    }

    /**
     * When the ended channel has a replay part, playback stops and the VOD player opens that part;
     * otherwise only a toast is shown and the current play is left as it is.
     */
    private void dealLiveEnd(XulDataNode channelNode) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("[频道已结束]"));
        if (RollDataHelper.isCanVodPlay(channelNode)) {
            // 如果有回看, 要切换到回看台
            stopPlay();
            RollDataHelper.goVodPlayer(RollDataHelper.getPartId(channelNode) + "", "common_live");
            if (isUseP2P()) {
                p2pHelper.pauseP2p();
            }
        } else {
            showToast("直播已结束.");
        }
    }

    /**
     * Returns false on both paths; a non-null node also gets the not-started toast.
     */
    private boolean dealLiveNotStart(XulDataNode channelNode) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("[频道尚未开始]"));
        if (channelNode != null) {
            showToast("节目尚未开始，敬请期待.");
            return false;
        }
        return false;
    }

    /**
     * Builds the quality map from the fetched node, which is null after a failed fetch, picks the
     * play quality, and posts msg_init_play_quality so the UI can show it.
     */
    private void initPlayQuality(XulDataNode node) {
        buildQualityMap(node);
        playQuality = getPlayQuality();
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("[清晰度] 最终initPlayQuality: %s", playQuality));
        _mp.buildMessage().setTag(R.id.msg_init_play_quality)
                .post();
    }

    private void syncView() {

    }

    /**
     * baseAuth is cancelled and set to null so later retries see no request, while basePlay is
     * cancelled but kept.
     */
    private void clearTask() {
        if (baseAuth != null) {
            baseAuth.cancel();
            baseAuth = null;
        }
        if (basePlay != null) {
            basePlay.cancel();
        }
    }

    private void clearData() {
        playCameraId = "";
    }

    private void clearPlayState() {

    }

    /**
     * Terminating the ad view here stops any front ad that belongs to the previous channel.
     */
    private void clearView() {
        hidePlayBill();
        showLoadingView(false);
        showPageLoading(false);
        hideExitPage();
        if (playAdView != null) {
            playAdView.terminate();
        }
    }

    /**
     * Returns null for a null channel. Otherwise builds a fresh item with the channel id and the
     * persisted view_definition quality, which callers may overwrite for quality switches or
     * activity cameras.
     */
    private XulDataNode buildAuthNode(XulDataNode channelNode) {
        XulDataNode bindingData = null;
        if (channelNode != null) {
            bindingData = XulDataNode.obtainDataNode("item");
            bindingData.appendChild("id", channelNode.getChildNodeValue("id"));
            bindingData.appendChild("quality", ProviderCacheManager.getLocalPersistentString("view_definition"));
        }
        return bindingData;
    }

    /**
     * Category and camera ids are set only when the node has a category child with a non-empty id.
     * Otherwise playCategoryId keeps the previous channel's value, and the camera id stays empty
     * from clearData. A camera id whose parsed video id is empty is stored as an empty string.
     */
    private void syncPlayingData(XulDataNode bindingData) {
        if (bindingData != null) {
            playChannelNode = bindingData;
            playChannelId = bindingData.getChildNodeValue("id");
            playChannelType = bindingData.getChildNodeValue("type");
            XulDataNode category = bindingData.getChildNode("category");
            if (category != null) {
                String categoryId = category.getAttributeValue("id");
                if (!TextUtils.isEmpty(categoryId)) {
                    String assertId = ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id");
                    playCategoryId = DataModelUtils.buildCategoryId(assertId, categoryId, "live");
                    if (RollDataHelper.isActivity(playChannelType)) {
                        String cameraId = bindingData.getAttributeValue("cameraId");
                        String cid = DataModelUtils.parseMediaId(cameraId).videoId;
                        if (TextUtils.isEmpty(cameraId) || TextUtils.isEmpty(cid)) {
                            playCameraId = "";
                        } else {
                            playCameraId = cameraId;
                        }
                    }
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("播放参数：" + playChannelId + "," + playChannelType + "," + playCategoryId + "," + playCameraId));
                }
            }
        }
    }

    /**
     * True only for activity channels whose rollPlayBill has activity_type equal to 1; a null
     * rollPlayBill gives false. Reports use it to choose pt 4 instead of 1.
     */
    private boolean isLiveBroadcast(String type) {
        if (RollDataHelper.isActivity(type) && rollPlayBill != null) {
            String activityType = rollPlayBill.getAttributeValue("activity_type");
            return "1".equals(activityType);
        }
        return false;
    }

    /**
     * Returns the first program in the node's list child, or null when the node or list is
     * missing.
     */
    private XulDataNode getRollProgram(XulDataNode curPlayNode) {
        XulDataNode program = null;
        if (curPlayNode != null) {
            XulDataNode programList = curPlayNode.getChildNode("list");
            if (programList != null) {
                program = programList.getFirstChild();
            }
        }
        return program;
    }

    /**
     * Single gate used by async callbacks; it returns false between pause() or destroy() and the
     * next resume() or doPlay(String).
     */
    public boolean checkValid() {
        return !isFinish;
    }

    /**
     * If the old stream is still playing, the toast names the quality that remains; otherwise a
     * plain failure toast is shown. Quality collection stops and the switch flag is cleared.
     */
    private void onChangeQualityFail() {
        if (playingBeginTime > 0 && _mp != null && _mp.getMediaPlayer().isPlaying()) {
            showToast("切换失败，将继续为您播放[" + getQualityNameById(playQuality) + "]");
        } else {
            showToast("切换失败");
        }
        stopQualityCDNEventCollect();
        isChangedQuality = false;
    }

    /**
     * The quality collector becomes the CDN collector and the requested quality becomes the play
     * quality. isChangedQuality is not cleared here.
     */
    private void onChangeQualitySuccess() {
        onPlayStopEvent();
        cdnEventCollector = qualityEventCollector;
        qualityEventCollector = null;
        playQuality = changQuality;
        updateEventCollectNode("def", playQuality);
        showToast("[" + getQualityNameById(playQuality) + "]" + "切换成功");
        notifyChangeQuality();
    }

    /**
     * DRM streams first have their type, text and DRM vendor written to the VV node. A new
     * BasePlay is built for the channel type, and only RollPlay receives the DRM listener. If
     * doPlay refuses the data, msg_finish is posted instead of starting the buffer check.
     */
    private void authSuccess(XulDataNode data, boolean isAd) {
        if (isAd) {
            //广告播放地址
            doAdPlay();
        } else {
            boolean isDrmUrl = CovertUrlHelper.getType(data) == CovertUrlHelper.COVER_TYPE.DRM;
            if (isDrmUrl) {
                updateEventCollectNode("vtype", getDrmVType(true));
                updateEventCollectNode("vtxt", getDrmVTxt(true));
                updateEventCollectNode("drmFirm", data.getChildNodeValue("drmFirm"));
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("开始正片播放"));
            basePlay = PlayFactory.create(_mp.getMediaPlayer(), playChannelType);
            basePlay.initReport(cdnEventCollector);
            basePlay.setListener(listener);
            if (basePlay instanceof RollPlay) {
                ((RollPlay) basePlay).setDrmListener(drmListener);
            }
            if (basePlay.doPlay(data)) {
                startBufferCheck();
            } else {
                _mp.buildMessage().setTag(R.id.msg_finish)
                        .post();
            }
        }

    }

    /**
     * The front ad is played on the same media player as the feature, using an ad node built
     * without channel data.
     */
    private void doAdPlay() {
        if (playAdView == null || _mp == null) {
            return;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("开始广告播放"));
        playAdView.setVisibility(View.VISIBLE);
        playAdView.doFrontPlay(getAdNode(null), _mp.getMediaPlayer());
    }


    /**
     * Resets ec and em to success values first. The two listed error codes are reported, show a
     * fixed message dialog unless a quality switch is running, and post msg_finish. An empty URL
     * shows the 2010304 dialog. Only a non-empty URL with any other code returns true.
     */
    private boolean checkDrmSuccess(int errCode, String errmsg, String playUrl, ApiCollectInfo filed) {
        boolean isPlay = false;
        updateEventCollectNode("ec", "0");
        updateEventCollectNode("em", "");
        if (errCode == -100626 || errCode == -100627) {
            filed.appendErrorMsg(getErrMessage(String.format("doCarousePlay 无版权播放, code is %d", errCode)));
            updateEventCollectNode("ec", String.valueOf(errCode));
            updateEventCollectNode("em", errmsg);
            reportApiErrorInfo(String.valueOf(errCode), filed, buildPlayInfo());
            if (!isChangedQuality) {
                _mp.showErrorDialog(String.valueOf(errCode), "由于您的系统被root，无法播放版权保护内容，请恢复系统至root前状态再试。", false);
            }
            _mp.buildMessage().setTag(R.id.msg_finish)
                    .post();
        } else if (TextUtils.isEmpty(playUrl)) {
            updateEventCollectNode("ec", String.valueOf(errCode));
            updateEventCollectNode("em", errmsg);
            filed.appendErrorMsg(getErrMessage("doCarousePlay playUrl == null, code is:" + errCode));
            showErrorDialog("2010304", filed, buildPlayInfo());
        } else {
            isPlay = true;
        }
        return isPlay;
    }

    /**
     * With null data, only the fixed children are added. ispay becomes 0 for an empty or 0 payicon
     * and 1 otherwise, so a payicon of 2 gives 1. rid and subid come from parsing the current
     * category and channel ids.
     */
    private XulDataNode getAdNode(XulDataNode data) {
        XulDataNode node = XulDataNode.obtainDataNode("ad");
        if (data != null) {
            node.appendChild("id", data.getChildNodeValue("part_id"));
            node.appendChild("title", data.getChildNodeValue("name"));
            node.appendChild("duration", data.getChildNodeValue("time_len"));
            String payicon = data.getChildNodeValue("payicon");
            if (TextUtils.isEmpty(payicon)) {
                node.appendChild("ispay", "0");
            } else {
                node.appendChild("ispay", "0".equals(payicon) ? "0" : "1");
            }
        }
        node.appendChild("ispreview", "0");
        node.appendChild("clipType", "1");
        node.appendChild("time", String.valueOf(starPlayTime));
        Logger.i(TAG, "starPlayTime is:" + starPlayTime);
        node.appendChild("rid", DataModelUtils.parseCategoryId(playCategoryId).categoryId);
        node.appendChild("subid", DataModelUtils.parseMgtvMediaId(playChannelId).mainAssetId);
        return node;
    }

    /**
     * Uses the requested quality during a switch and the current one otherwise. A paid definition
     * shows the quality purchase dialog and finishes; other pay codes finish only when
     * processApiCode returns true.
     */
    private void authPay(XulDataNode payNode, String errCode, ApiCollectInfo filed) {
        String quality;
        if (isChangedQuality) {
            quality = changQuality;
        } else {
            quality = playQuality;
        }
        if (isDefPay(quality)) {
            showQualityPayDialog(getAuthId(), buildQualityPayNode(quality));
            _mp.buildMessage().setTag(R.id.msg_finish)
                    .post();
        } else {
            if (processApiCode(getAuthId(), errCode, payNode, filed, buildPlayInfo(), true)) {
                _mp.buildMessage().setTag(R.id.msg_finish)
                        .post();
            }
        }
    }

    /**
     * The listener gets the first chance to handle the code; the player is finished only when it
     * does not and processApiCode returns true.
     */
    private void authError(String code, ApiCollectInfo filed) {
        if (!notifyPlayError(code) && processApiCode(getAuthId(), code, null, filed, buildPlayInfo(), true)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("取串失败, 重试结束，直接弹框: %s", code));
            _mp.buildMessage().setTag(R.id.msg_finish)
                    .post();
        }
    }

    /**
     * Maps the raw error to a report code. The three known codes get an extra message, and the
     * code is filtered again before use. Only callers passing true show a dialog; the others just
     * report.
     */
    private void apiError(int errCode, ApiCollectInfo filed, boolean isShowDialog) {
        String code = RollDataHelper.getApiErrorCode(errCode, filed);
        if (filed != null) {
            filed.appendErrorMsg("api_name: " + filed.apiName + "onError()");
        }
        switch (code) {
            case "2010203":
                if (filed != null) {
                    filed.appendErrorMsg(getErrMessage("网络出错导致！"));
                }
                break;
            case "2010204":
                if (filed != null) {
                    filed.appendErrorMsg(getErrMessage("请求CMS接口失败！"));
                }
                break;
            case "2010205":
                if (filed != null) {
                    filed.appendErrorMsg(getErrMessage("数据解析出错！"));
                }
                break;
        }
        code = ReportHelper.filterNetError(code);
        if (isShowDialog) {
            showErrorDialog(code, filed, buildPlayInfo());
        } else {
            reportApiErrorInfo(code, filed, buildPlayInfo());
        }
    }

    /**
     * An empty quality or the one already playing does nothing. Otherwise the switch flags are set
     * before reallyPlay, so auth reports go to the quality collector and LiveAuthListener routes
     * failures to onChangeQualityFail.
     */
    protected void doPlayChangedQuality(String quality, boolean isAd) {
        if (TextUtils.isEmpty(quality)) {
            return;
        }
        if (quality.equalsIgnoreCase(playQuality)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "[已在播放该清晰度，不进行切换]");
            return;
        }
        showToast("正在为您切换[" + getQualityNameById(quality) + "], 请稍后....");

        changQuality = quality;
        isChangedQuality = true;

        startQualityCDNEventCollect(PlayType.LIVE);

        XulDataNode bindingData = buildAuthNode(playChannelNode);
        if (bindingData != null) {
            XulDataNode node = bindingData.getChildNode("quality");
            if (node != null) {
                node.setValue(quality);
            }
        }
        // Activity channels authenticate the camera, so the id is rewritten to its live media id,
        // as in preparedPlay.
        if (RollDataHelper.isActivity(playChannelType)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("活动直播鉴权数据构造:%s", getCameraIdId()));
            XulDataNode idNode = bindingData.getChildNode("id");
            idNode.setValue(DataModelUtils.buildMediaId(getCameraIdId(), "1", "live"));
        }
        reallyPlay(bindingData);
    }

    /**
     * Fills an empty camera id for activity channels from the first play bill entry and stores it,
     * so later calls reuse the same camera.
     */
    private String getCameraIdId() {
        if (RollDataHelper.isActivity(playChannelType) && TextUtils.isEmpty(playCameraId)) {
            if (playBillList != null) {
                XulDataNode childNode = playBillList.getFirstChild();
                if (childNode != null) {
                    playCameraId = childNode.getChildNodeValue("id");
                }
            }
        }
        return playCameraId;
    }

    /**
     * Live channels have no meaningful position, so a fixed 0/0 play position replaces the base
     * formatting.
     */
    @Override
    protected String getErrMessage(String errMessage) {
        String info;
        if (RollDataHelper.isLive(playChannelType)) {
            info = String.format("%s,play_pos:%s", errMessage, "0/0");
        } else {
            info = super.getErrMessage(errMessage);
        }
        return info;
    }

    /**
     * Activity channels use the camera's media id rather than the channel id.
     */
    private String getAuthId() {
        String id = playChannelId;
        if (RollDataHelper.isActivity(playChannelType)) {
            id = DataModelUtils.buildMediaId(playCameraId, "1");
        }
        return id;
    }

    /**
     * The player is finished only when processTokenStatus returns true.
     */
    private void tokenError(String tokenStatus, ApiCollectInfo filed) {
        if (processTokenStatus(tokenStatus, true)) {
            _mp.buildMessage().setTag(R.id.msg_finish)
                    .post();
        }
    }


    /**
     * Live channels report tpt 2 and pt 1, or pt 4 for a broadcast activity. Activity channels
     * also send the camera id as liveid. Other types report tpt 3 and pt 2. The quality's source
     * id fills both sourceid and streamid.
     */
    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo playInfo = new ErrorReportData.PlayInfo();
        if (RollDataHelper.isLive(playChannelType)) {
            String pt = "1";
            if (isLiveBroadcast(playChannelType)) {
                pt = "4";
            }
            playInfo.pt = pt;
            playInfo.tpt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            String lcid = mediaId.videoId;
            playInfo.lcid = lcid;
            if (RollDataHelper.isActivity(playChannelType)) {
                lcid = mediaId.videoId;
                playInfo.lcid = lcid;
                playInfo.liveid = playCameraId;
            }
        } else {
            playInfo.tpt = "3";
            playInfo.pt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            playInfo.lcid = mediaId != null ? mediaId.videoId : "";
        }
        playInfo.sourceid = getSourceIdById(playQuality);
        playInfo.streamid = playInfo.sourceid;

        if (playChannelNode != null) {
            playInfo.ln = playChannelNode.getChildNodeValue("name");
        }
        return playInfo;
    }

    /**
     * Casts the media player to XulCarouselPlayer; with no media player, P2P is treated as off.
     */
    private boolean isUseP2P() {
        boolean result = false;
        XulCarouselPlayer mp = (XulCarouselPlayer) _mp.getMediaPlayer();
        if (mp != null) {
            result = mp.isUseP2P();
        }
        return result;
    }

    //=======================================DrmListener=======================================//
    private DrmListener drmListener = new DrmListener() {

        // Records the license time and retry count, then sends a DRM report.
        @Override
        public void onLicenseSuccess(int time) {
            updateEventCollectNode("lic", time + "");
            updateEventCollectNode("retry", basePlay.getPlayRetryTimes() + "");
            DrmReportHelper.report("drm", MgTvPlayerController.this.getDataNodeForEventCollect());
        }

        // On success the decrypted URL is opened on the carousel player. Because checkDrmSuccess
        // returns true only for a non-empty URL, isFromDrmPlay is then always true, which onError
        // later reads. The license state is written either way, and the DRM report is sent only on
        // failure.
        @Override
        public void notifyDrmFinish(int errCode, String errmsg, String playUrl) {
            if (!checkValid()) {
                return;
            }
            ApiCollectInfo filed = new ApiCollectInfo();
            boolean result = checkDrmSuccess(errCode, errmsg, playUrl, filed);
            if (result) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live" , "doDrmUrl success.");
                XulCarouselPlayer mp = (XulCarouselPlayer) _mp.getMediaPlayer();
                boolean isFromDrmPlay = false;
                if (!TextUtils.isEmpty(playUrl)) {
                    isFromDrmPlay = true;
                }
                updateEventCollectNode("isFromDrmPlay", String.valueOf(isFromDrmPlay));
                mp.hostPlayerOpen(playUrl);
            } else {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live" , "doDrmUrl error.");
            }
            updateEventCollectNode("lic", "2");
            updateEventCollectNode("retry", basePlay.getPlayRetryTimes() + "");
            if (!result) {
                DrmReportHelper.report("drm", MgTvPlayerController.this.getDataNodeForEventCollect());
            }
        }

        // Sends a DRM error report with the proxy's code and message.
        @Override
        public void onErrorNotification(int errCode, String errMsg) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live" , "PlaylistProxy Error: code = " + Integer.toString(errCode) + ", errMsg = " + errMsg);
            updateEventCollectNode("em", getErrMessage(errMsg));
            updateEventCollectNode("ec", String.valueOf(errCode));
            DrmReportHelper.report("drmer", MgTvPlayerController.this.getDataNodeForEventCollect());
        }
    };

    // 播放控制器状态改变事件通知
    private BasePlay.PlayListener listener = new BasePlay.PlayListener() {
        // Stores the play info and URL for later reports. For a carousel, each program after the
        // first starts a new VV and PV marked as auto play with play source I4, and then restarts
        // the buffer check and loading view.
        @Override
        public void onStartPlay(boolean isFirst, XulDataNode normalPlayInfo, String playUrl) {
            if (!checkValid()) {
                return;
            }
            curPlayUrlNode = normalPlayInfo;
            MgTvPlayerController.this.playUrl = playUrl;
            if (_mp.getPlayerListener() != null) {
                _mp.getPlayerListener().onPlayStart(curPlayUrlNode);
            }
            if (RollDataHelper.isRoll(playChannelType)) {
                if (!isFirst) {
                    ReportInfo.getInstance().updatePlaySrc("I4");
                    autoPlay = true;
                    initVV();
                    initPV();
                }
                programUrlSuccess(playUrl);
                showLoadingView(true);
                startBufferCheck();
            } else {
                programUrlSuccess(playUrl);
            }
        }

        // When a carousel program ends, a new CDN collection, VV and PV begin, and auth is run
        // again for the same channel so the next program gets its URL.
        @Override
        public void onProgramOver() {
            if (!checkValid()) {
                return;
            }
            showLoadingView(true);
            startCDNEventCollect(PlayType.CAROUSE);
            initVV();
            initPV();
            if (baseAuth != null) {
                baseAuth.initReport(cdnEventCollector);
                baseAuth.setListener(new LiveAuthListener(playChannelId, false));
                baseAuth.doAuth();
            }
        }

        // Errors raised by the play object use the controller's dialog path, so reporting and
        // msg_finish behave as for player errors.
        @Override
        public void showErrorDialog(String errCode, String errMsg) {
            if (!checkValid()) {
                return;
            }
            MgTvPlayerController.this.showErrorDialog(errCode, ReportHelper.appendErrmsg(getErrMessage(errMsg)), buildPlayInfo());
        }
    };

    /**
     * Auth listener bound to the channel id at creation; every callback returns early when that id
     * no longer matches playChannelId or the controller is finished.
     */
    public class LiveAuthListener extends AuthListener {

        private String authId;
        private boolean isAd;

        public boolean isAd() {
            return isAd;
        }

        public LiveAuthListener(String valid, boolean isAd) {
            this.authId = valid;
            this.isAd = isAd;
            if (isAd) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("广告播放前鉴权"));
            } else {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("正片播放鉴权"));
            }
        }

        private boolean valid() {
            return authId.equals(playChannelId);
        }

        /**
         * A pending quality switch is first committed by onChangeQualitySuccess, then the new
         * stream starts in authSuccess.
         */
        @Override
        public void onAuthSuccess(XulDataNode data) {
            if (!valid() || !checkValid()) {
                return;
            }
            if (isChangedQuality) {
                onChangeQualitySuccess();
            }
            authSuccess(data, isAd);
        }

        @Override
        public void onAuthPay(XulDataNode payNode, String errcode, ApiCollectInfo filed) {
            if (!valid() || !checkValid()) {
                return;
            }
            authPay(payNode, errcode, filed);
        }

        /**
         * During a quality switch, token, auth and API failures only end the switch, and the
         * current stream keeps playing.
         */
        @Override
        public void onTokenError(String tokenStatus, ApiCollectInfo filed) {
            if (!valid() || !checkValid()) {
                return;
            }
            if (isChangedQuality) {
                onChangeQualityFail();
            } else {
                tokenError(tokenStatus, filed);
            }
        }

        @Override
        public void onAuthError(String code, ApiCollectInfo filed) {
            if (!valid() || !checkValid()) {
                return;
            }
            if (isChangedQuality) {
                onChangeQualityFail();
            } else {
                authError(code, filed);
            }
        }

        @Override
        public void onApiError(int errCode, ApiCollectInfo filed) {
            // Like the other auth callbacks, this one is filtered by channel id and by
            // checkValid().
            if (!valid() || !checkValid()) {
                return;
            }
            if (isChangedQuality) {
                onChangeQualityFail();
            } else {
                apiError(errCode, filed, true);
            }
        }
    }

    //=======================================RollApiCallBack=======================================//
    private BaseApiCallBack rollApiCallBack = new BaseApiCallBack() {
        @Override
        public void notifyDataError(int errCode, ApiCollectInfo filed) {
            if (!checkValid()) {
                return;
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("获取轮播列表失败"));
            if (filed != null) {
                filed.appendErrorMsg(getErrMessage("获取轮播列表失败"));
            }
            apiError(errCode, filed, false);
        }

        // An empty or null list is handled as an error with code 0 and no collect info. On success
        // the server time is stored in seconds and the list is kept for later play requests.
        @Override
        public void notifyDataSuccess(String nextId, boolean isCreateInitData, List data) {
            if (!checkValid()) {
                return;
            }
            if (data == null || data.isEmpty()) {
                notifyDataError(0, null);
                return;
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("获取轮播列表成功"));
            starPlayTime = SystemTimeManager.getCurrentServerTime() / 1000;
            rollPlayList = (ArrayList<Pair<XulDataNode, XulDataNode>>) data;
        }
    };

    //=======================================AdPlayerListener=======================================//
    private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener = new MplayerAdPlayerViewV2.AdPlayerListener() {

        @Override
        public void onAdRequestFinish(boolean isPlayAD) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("广告请求完成"));
        }

        @Override
        public void onAdPlay() {
        }

        @Override
        public void onFirstFrame() {
            showLoadingView(false);
        }

        @Override
        public void onPrepared() {

        }

        // After the front ad, the feature is authenticated. If clearTask removed the request, a
        // new one is built from the current channel node.
        @Override
        public void onCompletion() {
            if (!checkValid()) {
                return;
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("广告播放完成"));
            showLoadingView(false);
            showPageLoading(true);
            if (baseAuth == null) {
                baseAuth = AuthFactory.create(xulGetDataService(), playChannelType, playChannelNode);
            }
            baseAuth.setListener(new LiveAuthListener(playChannelId, false));
            baseAuth.doAuth();
        }
    };

    /**
     * Activity channels report the activity as activityId and the camera as channelId; other
     * channels report the parsed video id as channelId.
     */
    @Override
    public XulDataNode getExtMediaInfo() {
        XulDataNode extInfo = XulDataNode.obtainDataNode("ext_info");
        extInfo.appendChild("name", curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("name") : "");
        extInfo.appendChild("type", playChannelType);
        extInfo.appendChild("def", playQuality);
        extInfo.appendChild("sourceId", getSourceIdById(playQuality));
        if (RollDataHelper.isActivity(playChannelType)) {
            extInfo.appendChild("activityId", DataModelUtils.parseMediaId(playChannelId).videoId);
            extInfo.appendChild("channelId", playCameraId);
        } else {
            extInfo.appendChild("channelId", DataModelUtils.parseMediaId(playChannelId).videoId);
        }
        extInfo.appendChild("channelType", playChannelType);
        extInfo.appendChild("isAd", "0");
        extInfo.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_LIVE_SOURCE));
        extInfo.appendChild("ptype", "4");
        extInfo.appendChild("reportPlayType", "4");
        extInfo.appendChild("productType", "3");
        return extInfo;
    }

    // ====================================trace log report=====================================

    @Override
    protected XulDataNode getDataNodeForEventCollect() {
        // Returns a clone, so callers can add attributes for a report without changing the VV
        // node; null before initVV.
        return VVCollectData != null ? VVCollectData.makeClone() : null;
    }

    // ====================================VV=====================================

    private void initVV() {
        // Clones the last page info before it is used so later page changes do not alter this VV.
        // Then the collect node is rebuilt, pre-play fires, and the page name is written.
        lastPageName = getLastPageName();
        Logger.i(TAG, "initVV lastPageName is:" + lastPageName);
        PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
        if (lastPageInfo != null) {
            lastPageInfo = (PageReportInfo) lastPageInfo.clone();
        }
        initDataNodeForEventCollect(lastPageInfo);
        fireEventPrePlay(getVideoId());
        updateEventCollectNode("pageName", getPlayerPageName());
    }

    /**
     * Starts VV and PV for a new play; called right before auth in preparedPlay and when an
     * activity has no camera id.
     */
    private void programBegin() {
        Logger.i(TAG, "programBegin.");
        initVV();
        initPV();
    }

    /**
     * Writes the resolved URL, quality and source id to the VV node before firing buffer-begin, so
     * that event carries them.
     */
    private void programUrlSuccess(String url) {
        Logger.i(TAG, "programUrlSuccess.");
        onOpenUrl(url);
        if (RollDataHelper.isActivity(playChannelType)) {
            updateEventCollectNode("liveId", playCameraId);
            updateEventCollectNode("pt", isLiveBroadcast(playChannelType) ? "4" : "1");
        }
        updateEventCollectNode("sourceId", getSourceIdById(playQuality));
        updateEventCollectNode("def", playQuality);
        updateEventCollectNode("purl", url);
        fireEventBufferBegin(getDataNodeForEventCollect());
    }

    /**
     * Adds the channel id and type to the base node. The part_id is the camera for activities and
     * the current program for carousels.
     */
    @Override
    protected XulDataNode getVVReportNode() {
        XulDataNode baseExt = super.getVVReportNode();
        baseExt.appendChild("id", playChannelId);
        baseExt.appendChild("type", playChannelType);
        if (RollDataHelper.isActivity(playChannelType)) {
            baseExt.appendChild("part_id", playCameraId);
        } else if (RollDataHelper.isRoll(playChannelType)) {
            baseExt.appendChild("part_id", curPlayUrlNode == null ? "" : curPlayUrlNode.getChildNodeValue("part_id"));
        }
        return baseExt;
    }

    /**
     * Records the program id and its duration in whole seconds: 5,400,000 ms gives 5400.
     */
    private void programPrepared() {
        Logger.i(TAG, "programPrepared.");
        if (curPlayUrlNode != null) {
            updateEventCollectNode("ovid", curPlayUrlNode.getChildNodeValue("part_id"));
        }
        updateEventCollectNode("vts", String.valueOf(getMediaEndTime() / 1000));
    }

    private void programPlaying() {
        Logger.i(TAG, "programPlaying.");
        fireEventP2pFirstFrame();
        XulDataNode evtNode = getDataNodeForEventCollect();
        fireEventFirstFrameStart(evtNode);
    }

    /**
     * Fires the terminate event with a snapshot of the VV node; it is called from stopPlay,
     * onComplete and onPlayError.
     */
    private void programStopped() {
        Logger.i(TAG, "programStopped.");
        fireEventTerminate(getDataNodeForEventCollect());
    }

    private void initDataNodeForEventCollect(PageReportInfo lastPageInfo) {
        // Builds a new node with a random session id each time, so every VV gets its own suuid.
        VVCollectData = XulDataNode.obtainDataNode("EventCollectInfo");
        VVCollectData.setAttribute("playerType", LivePlayerController.getPlayerTypeStrFromChannelType(playChannelType));
        String pageName = RollDataHelper.isLive(playChannelType) ? "IB" : "IA";
        VVCollectData.setAttribute("pageName", pageName);
        VVCollectData.setAttribute("suuid", UUID.randomUUID().toString());
        // A non-empty corner-mark on the channel marks the play as paid.
        String isPay = !TextUtils.isEmpty(playChannelNode.getChildNodeValue("corner-mark")) ? "1" : "0";
        VVCollectData.setAttribute("pay", isPay);

        // The position is converted from ms to whole seconds and negatives are clamped: 45,300 ms
        // gives 45 and -1 gives 0.
        long curPlayPos = getCurrentPlayPos();
        curPlayPos = curPlayPos / 1000;
        if (curPlayPos < 0)
            curPlayPos = 0;
        VVCollectData.setAttribute("autoPlay", autoPlay ? "1" : "0");
        VVCollectData.setAttribute("ct", String.valueOf(curPlayPos));
        VVCollectData.setAttribute("def", playQuality);

        if (RollDataHelper.isLive(playChannelType)) {
            String pt = "1";
            if (isLiveBroadcast(playChannelType)) {
                pt = "4";
            }

            VVCollectData.setAttribute("tpt", "2");
            VVCollectData.setAttribute("pt", pt);
            VVCollectData.setAttribute("sourceId", getSourceIdById(playQuality));
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            String Id = mediaId.videoId;
            // Activities report the camera id as liveId and the activity's video id as activityId;
            // other live channels take activityId from the fetched play bill when present.
            if (RollDataHelper.isActivity(playChannelType)) {
                String newId = playCameraId;
                String activityId = mediaId.videoId;
                VVCollectData.setAttribute("activityId", activityId);
                Id = newId;
            } else if (playBillList != null) {
                String activityId = playBillList.getChildNodeValue("activity_id");
                updateEventCollectNode("activityId", activityId);
            }
            VVCollectData.setAttribute("liveId", Id);
        } else {
            VVCollectData.setAttribute("tpt", "3");
            VVCollectData.setAttribute("pt", "2");
            VVCollectData.setAttribute("cf", "1");
            VVCollectData.setAttribute("istry", "0");

            VVCollectData.setAttribute("ovid", getVideoId());
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            String tmp = mediaId != null ? mediaId.videoId : "";
            VVCollectData.setAttribute("oplid", tmp);
            DataModelUtils.CategoryId cateId = DataModelUtils.parseCategoryId(playCategoryId);
            tmp = cateId != null ? cateId.categoryId : "";
            VVCollectData.setAttribute("cid", tmp);
            VVCollectData.setAttribute("purl", getPlayUrl());
            VVCollectData.setAttribute("cpn", "5");
        }

        VVCollectData.setAttribute("bsid", curPageLoadOtherInfo != null ? curPageLoadOtherInfo.getBsid() : "");
        VVCollectData.setAttribute("fpn", lastPageInfo != null ? lastPageInfo.getPage() : "");
        VVCollectData.setAttribute("fpid", lastPageInfo != null ? lastPageInfo.getId() : "");

        VVCollectData.setAttribute("vtype", getDrmVType(false));
        VVCollectData.setAttribute("vtxt", getDrmVTxt(false));
    }

    /**
     * Silently ignores writes before the first initVV, so callers need no null check.
     */
    private void updateEventCollectNode(String name, String value) {
        if (VVCollectData != null) {
            VVCollectData.setAttribute(name, value);
        }
    }

    /**
     * Suppresses the VV when the previous page is one of the listed player pages and isSameId
     * matches the report node, so returning to the same content does not count twice.
     */
    @Override
    protected boolean allowReportVV() {
        if (("IA".equals(lastPageName) || "IB".equals(lastPageName)
                || "IAF".equals(lastPageName) || "IAG".equals(lastPageName)
                || "IBG".equals(lastPageName))
                && isSameId(getVVReportNode())) {
            Logger.i(TAG, "not allowReportVV.");
            return false;
        }
        Logger.i(TAG, "allowReportVV.");
        return true;
    }

    // ====================================PV=====================================
    // 播放页面的PV
    private String getPlayerPageName() {
        return "IAX";
    }

    /**
     * Activity channels report the camera id as the page id; other channels report the parsed
     * video id.
     */
    private void initPV() {
        lastPageName = getLastPageName();
        Logger.i(TAG, "initPV lastPageName is:" + lastPageName);
        if (RollDataHelper.isActivity(playChannelType)) {
            reportLoadPageInfo(playCameraId, getPlayerPageName());
        } else {
            reportLoadPageInfo(DataModelUtils.parseMediaId(playChannelId).videoId, getPlayerPageName());
        }
    }

    /**
     * Sends a PV with an empty id for plays that never resolved a channel.
     */
    private void reportLoadUnknownPage() {
        Logger.i(TAG, "PV事件 reportLoadUnknownPage");
        reportLoadPageInfo("", getPlayerPageName());
    }

    /**
     * Stored load type is attached to the next PV through reportLoadPageInfo.
     */
    public void setLotType(String loadType) {
        this.loadType = loadType;
    }

    /**
     * Nothing is reported while suspended. Otherwise the previous page is captured before the
     * current one is sent, and the last-page and play-source state are updated afterwards.
     * Carousel channels use play type 8.
     */
    private void reportLoadPageInfo(String id, String page) {
        Logger.i(TAG, "PV事件 reportLoadPageInfo:" + id);
        if (!isSuspended()) {
            lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
            curPageLoadOtherInfo = new PageLoadOtherInfo();
            curPageInfo.setId(id);
            curPageLoadOtherInfo.setLot(loadType);
            curPageInfo.setPage(page);
            if (RollDataHelper.isRoll(playChannelType)) {
                curPageInfo.setPlayType("8");
            } else {
                curPageInfo.setPlayType("");
            }
            reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo);
            updateLastPage();
            updatePlaySrc();
        }
    }

    private String getVideoId() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("part_id") : "";
    }

    private String getPlayUrl() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("url") : "";
    }

    /**
     * Maps the channel type to a CDN play type: activity first, then live, and carousel for
     * everything else.
     */
    private void startCDNEventCollect(String type) {
        PlayType playType = PlayType.CAROUSE;
        if (RollDataHelper.isActivity(type)) {
            playType = PlayType.ACTIVITY_LIVE;
        } else if (RollDataHelper.isLive(type)) {
            playType = PlayType.LIVE;
        }
        startCDNEventCollect(playType);
    }

}
