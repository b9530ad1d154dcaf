package com.dalnorix.behavior.player;
import android.text.TextUtils;

import com.dalnorix.barrage.LiveBarrage.api.LiveOpts;
import com.dalnorix.barrage.LiveBarrage.util.BarrageControlHelper;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.drm.DrmReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;
import com.yf.p2p.YfP2p;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();

    public static final String ACTIVITY_LIVE = "activity_live";

    private XulDataNode channelList;
    private XulDataNode xulDataNode;
    private XulDataNode curPlayUrlNode;
    private XulDataNode playChannelData;
    private XulDataNode liveChannels;
    private XulDataNode playBillList;
    private String playChannelId;
    private String playChannelType;
    private String playCameraId;
    private String lastPlayCameraId;
    private String playCategoryId;

    private XulDataNode roomInfo;
    private XulDataNode eventCollectNode;

    private String mgtvAssetId;
    private boolean isFirst;
    private String playUrl;
    private long preRxBytes;
    private long lastSpeedUpdate;
    protected boolean isAdMode;

    private List<ReportModelUtil.CDNApiCollInfo> apiCollInfos;
    private Set<String> svrips;
    private int playTimes;
    private BarrageControlHelper barrageControlHelper;
    private MplayerAdPlayerViewV2 playAdView;

    /**
     * Only the first menu item with this action is shown or hidden.
     */
    private void displayBarrageAlpha(boolean isShow) {
        XulRenderContext renderContext = getRenderContext();
        XulArrayList<XulView> items = null;
        if (renderContext != null) {
            items = renderContext.findItemsByClass("menu_key");
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        for (XulView item : items) {
            String sAction = item.getAttrString("action");
            if ("barrage-alpha-set".equals(sAction)) {
                item.setStyle("display", isShow ? "block" : "none");
                item.resetRender();
                break;
            }
        }
    }

    /**
     * Throws if the Menu component or its page is missing.
     */
    private XulRenderContext getMenuRenderContext() {
        XulArea menu = (XulArea) _mp.getUiComponent("Menu");
        XulPage ownerPage = menu.getOwnerPage();
        XulRenderContext renderContext = ownerPage.getRenderContext();
        return renderContext;
    }

    /**
     * The quality is stored under "view_definition" in local persistent storage.
     */
    protected void updateQualityView(String quality) {
        ProviderCacheManager.putLocalPersistentString("view_definition", quality);
    }

    private void syncSpeed() {

        long curTime = XulUtils.timestamp();
        // Samples at most once a second. The byte baseline moves on every sample, even while the
        // loading view is hidden, so the next visible reading covers only the last interval.
        if (curTime - lastSpeedUpdate > 1000) {
            long newRxBytes = getNetworkRxBytes();
            long diffBytes = newRxBytes - preRxBytes;
            preRxBytes = newRxBytes;
            // diffBytes / 1024 is long division, so the fraction is already gone before the 0.5 is
            // added and the result is truncated, not rounded. For example, 1535 bytes gives 1,
            // then floor(1.5) = 1 KB.
            double kbSpeed = Math.floor(diffBytes / 1024 + 0.5);
            double mbSpeed;
            // A received-bytes counter that went backwards gives a negative difference. It is
            // shown as 0 rather than as a negative speed.
            if (kbSpeed < 0) {
                kbSpeed = 0;
            }
            lastSpeedUpdate = XulUtils.timestamp();
            if (_mp.getUiSwitcher().loadingVisible) {
                XulArea splashFrame = ((XulArea) _mp.getUiComponent("videoLoading"));
                if (splashFrame == null) {
                    Logger.e(TAG, "splashFrame is null.");
                } else {
                    XulView speedView = splashFrame.findItemById("speed");
                    if (speedView == null) {
                        Logger.e(TAG, "speedView is null.");
                    } else {
                        // Above 1024 KB the speed is shown in MB with two decimals. For example,
                        // 1536 KB gives 1.5, shown as "1.50MB/S". At 1024 KB or below it stays in
                        // KB, and because kbSpeed is a double it prints as e.g. "512.0KB/S".
                        if (kbSpeed > 1024) {
                            mbSpeed = kbSpeed / 1024;
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            String mbSpeedByFormat = decimalFormat.format(mbSpeed);
                            speedView.setAttr(XulPropNameCache.TagId.TEXT, mbSpeedByFormat + "MB/S");
                            speedView.resetRender();
                        } else {
                            speedView.setAttr(XulPropNameCache.TagId.TEXT, kbSpeed + "KB/S");
                            speedView.resetRender();
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void doPlayChangedQuality(String newQuality, boolean isad) {
        if (TextUtils.isEmpty(newQuality)) {
            return;
        }
        // Compares ignoring case, so a request for the quality already playing is only logged.
        if (newQuality.equalsIgnoreCase(playQuality)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[已在播放该清晰度，不进行切换]");
            return;
        }
        showToast("正在为您切换[" + getQualityNameById(newQuality) + "], 请稍后....");
        // The new quality is only staged in changQuality. playQuality changes in
        // onChangeQualitySuccess, so a failed switch keeps reporting the old quality.
        changQuality = newQuality;
        isChangedQuality = true;
        resetRetryParams();
        startQualityCDNEventCollect(PlayType.LIVE);
        doAuthPlay(playChannelId, isad);
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().isMenuInit = true;
            hideMenu();
        }
    }

    private void onChangeQualitySuccess() {
        onPlayStopEvent();
        // onPlayStopEvent runs first so the old collector is closed out. Only then does the
        // quality-switch collector become the main one.
        cdnEventCollector = qualityEventCollector;
        qualityEventCollector = null;
        playQuality = changQuality;
        updateEventCollectNode("def", playQuality);
        updateQualityView(playQuality);
        showToast("[" + getQualityNameById(playQuality) + "]切换成功");
        notifyChangeQuality();
    }

    private void onChangeQualityFail() {
        // The first condition is checked before _mp, so a play that never began gets the plain
        // failure message.
        if (playingBeginTime > 0 && _mp != null && _mp.getMediaPlayer().isPlaying()) {
            showToast("切换失败，将继续为您播放[" + getQualityNameById(playQuality) + "]");
        } else {
            showToast("切换失败");
        }
        stopQualityCDNEventCollect();
        isChangedQuality = false;
    }

    //取得渲染的上下文
    private XulRenderContext getRenderContext() {
        // Throws if the Menu component or its page is missing.
        XulArea frame = ((XulArea) _mp.getUiComponent("Menu"));
        XulPage ownerPageB = frame.getOwnerPage();
        XulRenderContext renderContext = ownerPageB.getRenderContext();
        return renderContext;
    }

    @Override
    public PlayerController.UiComponentInfo[] getUiComponents() {
        return defaultUiComponents;
    }

    @Override
    public PlayerControlBarAdapter createControlBarAdapter() {
        return null;
    }

    @Override
    public boolean onPrepared(XulMediaPlayer xmp) {
        // When the controller is no longer valid, prepare returns without calling super.
        if (!checkValid()) {
            return true;
        }

        updateEventCollectNode("isUseP2p", String.valueOf(isUseP2P()));

        if (isPlayingAd()) {
            playAdView.onPrepared();
        } else {
            setP2PVideoDuration();

            if (GlobalProperty.showBarrageEnable()) {
                preparedBarrage();
            }
            if (isLive(playChannelType) ) {
                Logger.i(TAG, "onPrepared is live.");
                // This delayed message is posted only for live channels, 8 seconds after prepare.
                _mp.buildMessage().setTag(6291504).setDelay(8 * 1000L).post();
            }
            programPrepared();
        }

        return super.onPrepared(xmp);
    }

    private void preparedBarrage() {
        if (ACTIVITY_LIVE.equals(playChannelType) && roomInfo != null) {
            String scence = roomInfo.getAttributeValue("chatFlag");
            String tagstr = roomInfo.getAttributeValue("chatKey");
            // Without a chatKey no barrage options are set. A missing chatFlag defaults to
            // "liveshow" or "live".
            if (TextUtils.isEmpty(tagstr) == false) {
                if (TextUtils.isEmpty(scence)) {
                    if (isLiveBroadcast(playChannelType)) {
                        scence = "liveshow";
                    } else {
                        scence = "live";
                    }
                }
                barrageControlHelper.setBarrageOpts(new LiveOpts(scence, tagstr));
            }
        }
        // Cancels the pending fetch so only one delayed barrage switch is queued per prepare.
        if (delayFetchBarrage != null) {
            delayFetchBarrage.cancel();
        }
        delayFetchBarrage = new RemoveAbleRunnable() {
            @Override
            public void doRun() {
                if (barrageControlHelper != null) {
                    barrageControlHelper.switchBarrage(barrageControlHelper.getBarrageSwitch());
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayFetchBarrage, 3000);
    }

    private RemoveAbleRunnable delayFetchBarrage;

    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        if (!checkValid()) {
            return true;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "onComplete");
        if (isPlayingAd()) {
            playAdView.onCompletion();
        } else {
            programStopped();
            pauseP2p();
            onPlayCompleteEvent();
            // A carousel channel just resets its retry state when playback completes. Only a live
            // channel moves on to another channel.
            if (!isLive(playChannelType)) {
                resetRetryParams();
                return true;
            }
            onLiveEnd();
        }
        return true;
    }

    @Override
    public boolean onError(XulMediaPlayer xmp, int code, String msg) {
        if (!checkValid()) {
            return true;
        }

        if (isPlayingAd()) {
            playAdView.onPlayError(code, msg);
            return true;
        }
        if (TextUtils.isEmpty(playChannelId)) {
            return true;
        }
        String errorInfo;
        Logger.e(TAG, "player error. code: " + code + ", msg: " + msg);
        errorInfo = String.format("系统播放器通知播放异常!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);

        if (isUseP2P()) {
            Logger.e(TAG, "直播上报p2p播放错误，code = " + code + ", msg = " + msg);
            YfP2p.getInstance().notifyPlayerErrorCode(10001L);
        }
        // The error is only processed while a channel id is set. An empty id returns above without
        // a dialog.
        boolean isEventCollect = false;
        if (eventCollectNode != null) {
            isEventCollect = "true".equals(eventCollectNode.getAttributeValue("isFromDrmPlay"));
        }
        // The DRM error report is sent only when the current play was marked as coming from DRM
        // playback.
        if (isEventCollect) {
            updateEventCollectNode("em", getErrMessage(errorInfo));
            updateEventCollectNode("ec", "2010304");
            DrmReportHelper.report("drmer", getDataNodeForEventCollect());
        }
        // This code means no next program could be scheduled, so it goes straight to the error
        // dialog without a retry.
        if (code == 20161126) {
            Logger.w(TAG, "获取下个节目失败，已经没有节目可播啦!");
            errorInfo = String.format("节目调度地址为空!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        } else if (isApiErrorCode(String.valueOf(code))) {
            errorInfo = String.format("获取轮播节目播放串失败!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);
            showErrorDialog(String.valueOf(code), ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        } else {
            // A live channel retries through doRetry. A carousel channel stops and retries only
            // while isCanPlay holds. When neither retry starts, control falls through to the error
            // dialog below.
            if (isLive(playChannelType)) {
                onPlayErrorEvent(!canRetry());
                if (doRetry(playChannelId, false, false)) {
                    return true;
                }
            } else {
                boolean isCanPlay = isCanPlay();
                onPlayErrorEvent(!isCanPlay);
                stopPlay();
                if (isCanPlay) {
                    doCarouseRetry();
                    return true;
                }
            }
            Logger.e(TAG, "系统播放器通知播放异常");
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        }
        return true;
    }

    @Override
    public boolean onStart(XulMediaPlayer xmp, String url, boolean isFirst, boolean retry) {
        if (!checkValid()) {
            return true;
        }

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "onStart url: " + url + ", isFirst: " + isFirst + ", retry: " + retry);

        playUrl = url;
        if (!isLive(playChannelType)) {
            // Outside the first start and any retry, a start on a carousel channel means the
            // player moved on to the next program. That opens a new CDN collection and advances
            // the program cursor.
            if (!isFirst && !retry) {
                startCDNEventCollect(PlayType.CAROUSE);
            }
            if (!TextUtils.isEmpty(url)) {
                // Only a real program change resets the play counter and starts new VV/PV records.
                // A retry or the first start keeps them.
                if (!isFirst && !retry) {
                    onNextCarouselPlay();
                    playTimes = 0;
                    initVV();
                    initPV();
                }
                programUrlSuccess(url);
                svrips.add(ReportUtil.getHost(url, false));
                showLoadingView(true);
                startBufferCheck();
            }
            // Every stored dispatcher record is reported again on each carousel start, not only
            // the new ones.
            for (ReportModelUtil.CDNApiCollInfo cdnApiCollInfo : apiCollInfos) {
                onDispatcherFinish(cdnApiCollInfo);
            }
            updatePlayingProgram(curPlayUrlNode);
        }
        return true;
    }

    private boolean isLiveEnd() {
        if (playChannelData != null) {
            final String curr_begin_time = playChannelData.getChildNodeValue("beginTime");
            final String curr_end_time = playChannelData.getChildNodeValue("endTime");
            int playStatus = isPlaying(curr_begin_time, curr_end_time);
            if (playStatus == -1) {
                return true;
            }
        }
        return false;
    }

    private void onLiveEnd() {
        stopPlay();
        XulDataNode canPlayChannelNode = getCanPlayChannel(playCategoryId);
        Logger.i(TAG, "onLiveEnd.");
        // Looks first for another live channel in the same category. If there is none, it falls
        // back to the default channel id.
        if (canPlayChannelNode != null) {
            playChannelId = canPlayChannelNode.getChildNodeValue("id");
            playCategoryId = getPlayingCategoryId();
        } else {
            setDefaultPlayId();
            canPlayChannelNode = queryChannelByChannelId(playChannelId);
        }
        if (canPlayChannelNode != null) {
            if (_mp.getUiSwitcher() != null) {
                ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
            }
            hidePlayBill();
            syncChannelSelection(playChannelId, true);
            // Clears the remembered camera so the new channel is not fetched with the previous
            // channel's camera.
            lastPlayCameraId = "";
            showToast("直播已结束，为您切换至《" + canPlayChannelNode.getChildNodeValue("name") + "》频道播放");
            doPlay(playChannelId);
        } else {
            Logger.e(TAG, "直播结束，没有找到播放得轮播频道。");
        }
    }

    private XulDataNode getCanPlayChannel(String catagory) {
        //找到catagory 对应的channelList
        XulDataNode categoryNode = getFirstCategory();
        while (categoryNode != null) {
            String categeoryCid = categoryNode.getChildNodeValue("id");
            // The category argument must not be null, because equals is called on it.
            if (catagory.equals(categeoryCid)) {
                XulDataNode localChannelList = buildChannelNode(this.xulDataNode, this.playCategoryId);
                channelList = localChannelList;

                break;
            }
            categoryNode = categoryNode.getNext();
        }
        if (channelList == null) {
            return null;
        }
        XulDataNode channelNode = channelList.getFirstChild();
        while (channelNode != null) {
            String channelId = channelNode.getChildNodeValue("id");
            String channelType = channelNode.getChildNodeValue("type");
            if (isLive(channelType)) {
                // Returns the first live channel in the list that can be played and is not the
                // current one. playChannelId must be non-null here.
                if (!playChannelId.equals(channelId)) {
                    if (RollDataHelper.checkCanPlay(channelNode)) {
                        return channelNode;
                    }
                }
            }
            channelNode = channelNode.getNext();
        }
        return null;
    }

    private boolean isApiErrorCode(String code) {
        return "2010204".equals(code)
                || "2010205".equals(code)
                || "2010203".equals(code);
    }

    private void onNextCarouselPlay() {
        if (curPlayUrlNode != null) {
            curPlayUrlNode = curPlayUrlNode.getNext();
            autoPlay = true;
            isFirst = false;
            // When the playbill has no later programs, it is fetched again before the next program
            // starts.
            if (checkPlayBillExpired()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[播放下一个轮播节目单时没有明天的节目单，开始获取节目单] playChannelId: %s",
                                playChannelId));
                getPlaybill(playChannelId);
            }
            // The next program node may be null when the current bill has run out.
            if (curPlayUrlNode != null) {
                Logger.i(TAG, "onNextCarouselPlay:" + curPlayUrlNode.getChildNodeValue("name"));
            }
            makePlayBillVisible(false);
            syncPlayBillSelection(false);
        }
    }

    @Override
    public boolean onProgress(XulMediaPlayer xmp, long pos) {
        return false;
    }

    @Override
    public void doPlay(String mediaId) {
        Logger.i(TAG, "开始播放流程 doPlay:" + mediaId);
        resetRetryParams();
        hidePlayInfo();
        notifyPvPageChanged();
        // Per-play state is cleared before the id is checked, so an empty id still leaves no state
        // from the previous channel.
        curPlayUrlNode = null;
        roomInfo = null;
        playCameraId = "";
        playChannelType = "";
        playUrl = "";
        isFirst = true;
        isAdMode = false;
        isChangedQuality = false;
        // An empty channel id reports with error code 2010204, one of the codes isApiErrorCode
        // also accepts.
        if (TextUtils.isEmpty(mediaId)) {
            reportLoadPageInfo("", "");
            playBillList = null;
            String errMsg = "channelId 为空！";
            showErrorDialog("2010204",
                    ReportHelper.appendErrmsg(getErrMessage(errMsg)), buildPlayInfo());
            return;
        }
        playChannelData = queryChannelByChannelId(mediaId);
        // Falls back to the default node when the id is not in the channel data. The channel type
        // is derived only after this fallback.
        if (playChannelData == null) {
            playChannelData = getDefaultNodeFromOut();
        }
        _mp.getUiSwitcher().isMenuInit = false;
        playBillList = null;
        playChannelType = queryChannelType(playChannelData);
        resetPlayBillMassive();
        startProcessPlay();
    }

    private void startProcessPlay() {
        XulQueryScheduler taskScheduler = XulQueryScheduler.create();
        XulExecutable handler = new XulExecutable() {
            @Override
            public boolean exec(XulDataService.Clause data) {
                if (!checkValid()) {
                    return true;
                }
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[频道活动信息获取完成] playChannelId: %s, lastPlayCameraId: %s",
                                playChannelId, lastPlayCameraId));
                initMenu();
                programBegin();
                // Only carousel channels run in ad mode and fetch their playbill first. An
                // activity uses the bill from the activity fetch, and other channels use the live
                // channel list.
                if ("carousel".equals(playChannelType)) {
                    isAdMode = true;
                    getPlaybill(playChannelId);
                } else if (ACTIVITY_LIVE.equals(playChannelType)) {
                    isAdMode = false;
                    syncPlayBill(playBillList);
                } else {
                    isAdMode = false;
                    syncPlayBill(liveChannels);
                }
                doAuthPlay(playChannelId, isAdMode);
                return true;
            }
        };
        if (ACTIVITY_LIVE.equals(playChannelType)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[开始获取活动信息] playChannelId: %s, lastPlayCameraId: %s",
                            playChannelId, lastPlayCameraId));
            // The activity is fetched by the videoId parsed from the channel id, not by the
            // channel id itself.
            String activityId = DataModelUtils.parseMediaId(playChannelId).videoId;
            fetchActivity(activityId, lastPlayCameraId, taskScheduler);
        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[开始获取频道信息] playChannelId: %s, mgtvAssetId: %s",
                            playChannelId, mgtvAssetId));
            //根据播放id获取频道信息
            fetchChannelInfo(taskScheduler);
            //获取清晰度版本
            getChannelQuality(playChannelId, taskScheduler);
        }
        taskScheduler.schedule(handler, 2);
        taskScheduler.exec();
        _mp.buildMessage().setTag(6291461).post();

        // PlayType.ACTIVITY_LIVE is chosen only when isLive also holds for the type. Any type
        // isLive rejects is collected as a carousel play.
        PlayType playType = PlayType.CAROUSE;
        if (isLive(playChannelType)) {
            if (ACTIVITY_LIVE.equals(playChannelType)) {
                playType = PlayType.ACTIVITY_LIVE;
            } else {
                playType = PlayType.LIVE;
            }
        }
        startCDNEventCollect(playType);
    }

}
