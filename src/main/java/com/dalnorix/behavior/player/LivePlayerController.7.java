package com.dalnorix.behavior.player;
import android.text.TextUtils;
import android.view.View;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.yf.p2p.YfP2p;
import java.util.Set;

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();
    protected boolean isAdMode;
    private String playCategoryId;
    private String playChannelId;
    private String playCameraId;
    private String playChannelType;
    private String playUrl;
    private String lastPageName;
    private String selectCategoryId;
    private int requestTimes;
    private int playTimes;
    private String npuk;
    private long startTime;
    private int domainRetryTimes;
    private Set<String> svrips;
    private XulDataNode playChannelData;
    private MplayerAdPlayerViewV2 playAdView;
    private RemoveAbleRunnable delayNextTitle;
    private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener;
    private XulDataNode curPlayUrlNode;

    /**
     * The query is compiled on every call. It returns the value of the tag under tags whose type
     * is channel.
     */
    private String queryChannelNumberByNode(XulDataNode channelNode) {
        XulQuery.XulQueryContext queryMediaChannel = XulQuery.compile("tags", "tag", "[type=channel]");
        return queryMediaChannel.selectValue(channelNode);
    }

    private String queryChannelType(XulDataNode channelNode) {
        return channelNode == null ? "" : channelNode.getChildNodeValue("type");
    }

    //直播时间
    protected void showPlayInfo() {
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (playChannelData == null) {
            playChannelData = queryChannelByChannelId(playChannelId);
        }
        XulDataNode channel = playChannelData;
        if (channel != null && view != null) {
            String type = channel.getChildNodeValue("type");
            String beginStr = channel.getChildNodeValue("beginTime");
            String endStr = channel.getChildNodeValue("endTime");
            String program = channel.getChildNodeValue("program");
            syncProgress(beginStr, endStr);
            XulView nameView = view.findItemById("channel_name");
            syncLabelView(nameView, channel.getChildNodeValue("name"));

            XulView numberView = view.findItemById("channel_no");
            syncChannelNumber(numberView, type, queryChannelNumberByNode(channel));
            XulView durationView = view.findItemById("channel_duration");
            syncDuration(durationView, beginStr, endStr);

            XulView programView = view.findItemById("channel_playing");
            if (!TextUtils.isEmpty(program)) {
                syncLabelView(programView, "正在播放：" + program);
            } else {
                syncLabelView(programView, "");
            }
            // Duration and progress are refreshed from curPlayUrlNode only when a UI switcher
            // exists. Otherwise the channel's own times remain.
            if (_mp.getUiSwitcher() != null) {
                ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).updateClock();
                _mp.getUiSwitcher().showPlayInfo(true);
                Logger.i(TAG, "showPlayInfo name:" + program + "," + endStr);
                // 用当前播放节目的时间刷新时长和进度
                updatePlayInfo(curPlayUrlNode);
            }
        }
    }

    private void updatePlayingProgram(XulDataNode dataNode) {
        XulArea view = (XulArea) _mp.getUiComponent("playingView");
        if (dataNode != null && view != null) {
            String program = dataNode.getChildNodeValue("name");
            XulView playing_program = view.findItemById("playing_program");
            if (playing_program != null) {
                playing_program.setAttr("text", program);
                playing_program.resetRender();
            }
        }
    }

    private void updatePlayInfo(XulDataNode dataNode) {
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (dataNode != null && view != null) {
            String beginStr = dataNode.getChildNodeValue("begin_time");
            String endStr = dataNode.getChildNodeValue("end_time");
            XulView durationView = view.findItemById("channel_duration");
            syncDuration(durationView, beginStr, endStr);
            syncProgress(beginStr, endStr);
        }
    }


    /**
     * The " - " separator is added only when begin formats to text. An empty begin shows only the
     * end time, and an empty end leaves a trailing "HH:MM - ". Example: "10:00 - 11:00".
     */
    private void syncDuration(XulView durationView, String beginStr, String endStr) {
        String duration = DateTools.getHHMM(beginStr);
        if (!TextUtils.isEmpty(duration)) {
            duration += " - ";
        }
        String end = DateTools.getHHMM(endStr);
        if (!TextUtils.isEmpty(end)) {
            duration += end;
        }
        syncLabelView(durationView, duration);
    }

    /**
     * common_live and activity_live show the image instead of a number. An empty type leaves the
     * view untouched.
     */
    private void syncChannelNumber(XulView numberView, String type, String channelNo) {
        if (numberView != null && !TextUtils.isEmpty(type)) {
            if (type.equals("common_live") || type.equals("activity_live")) {
                syncLabelView(numberView, "");
                numberView.setAttr("img.0.visible", "true");
                numberView.resetRender();
            } else {
                syncLabelView(numberView, channelNo);
                numberView.setAttr("img.0.visible", "false");
                numberView.resetRender();
            }
        }
    }

    /**
     * Turns the span from begin to end into a width for channel_progress. Example: begin 10:00,
     * end 11:00, server time 10:30 gives percent 0.5 and width 254 (508 * 0.5).
     */
    private void syncProgress(String beginStr, String endStr) {
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (view != null && !TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
            XulView progress = view.findItemById("channel_progress");
            if (progress != null) {
                long beginTime = DateTools.getTime(beginStr, "yyyy-MM-dd HH:mm:ss");
                long endTime = DateTools.getTime(endStr, "yyyy-MM-dd HH:mm:ss");
                long curTime = SystemTimeManager.getCurrentServerTime();
                long duration = endTime - beginTime;
                // A zero or negative span is forced to 1 so the division below never divides by
                // zero.
                if (duration <= 0) {
                    duration = 1;
                }
                long playTime = curTime - beginTime;
                float percent = (playTime * 1.0f) / (duration * 1.0f);
                // Anything above 0.99 snaps to 1. That fills the bar near the end and caps it once
                // server time passes endTime.
                if (percent > 0.99) {
                    percent = 1;
                }
                int width = (int) (508 * percent);
                // If server time is before beginTime, percent is negative. A width of 0 or less is
                // replaced with 2 so a sliver stays visible.
                if (width <= 0) {
                    width = 2;
                }
                Logger.i(TAG, "percent:" + percent + "," + width);
                progress.setAttr(XulPropNameCache.TagId.WIDTH, String.valueOf(width));
                progress.resetRender();
            }
        }
    }

    @Override
    protected void handleBufferTimeout() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "handleBufferTimeout");
        boolean isLive = isLive(playChannelType);
        // Live channels ask canRetry(), carousel channels ask isCanPlay(). onBufferTimeOut is told
        // whether this timeout is final before any retry starts.
        boolean canRetry = isLive ? canRetry() : isCanPlay();
        onBufferTimeOut(!canRetry);
        if (canRetry) {
            if (isLive(playChannelType)){
                // If the live retry is refused, control falls through to the error post and report
                // below. A carousel retry always returns early.
                if (doRetry(playChannelId, false, false)) {
                    return;
                }
            }else{
                doCarouseRetry();
                return;
            }
        }
        _mp.buildMessage().setTag(6291507).post();
        String msg = String.format("播放器缓冲超时,playUrl:%s", playUrl);
        reportApiErrorInfo("2010302",
                ReportHelper.appendErrmsg(getErrMessage(msg)),
                buildPlayInfo());
        if(isUseP2P()){
            Logger.e(TAG,"上报p2p缓冲超时");
            YfP2p.getInstance().notifyPlayerErrorCode(10002);
        }

        super.handleBufferTimeout();
    }

    @XulSubscriber(tag = 6291461)
    public void onNextProgramBegin(Object obj) {
        hidePlayingTip();
        syncTitle();
        showTitle(false);
        showPageLoading(true);
    }

    private void programBegin() {
        Logger.i(TAG, "programBegin.");
        initVV();
        initPV();
    }

    /**
     * activity_live reports the camera id, and other types report the video id from the channel
     * id. "IB" is used for live, "IA" otherwise.
     */
    private void initPV() {
        if ("activity_live".equals(playChannelType)) {
            reportLoadPageInfo(playCameraId, (isLive(playChannelType) ? "IB" : "IA"));
        } else {
            reportLoadPageInfo(DataModelUtils.parseMediaId(playChannelId).videoId, (isLive(playChannelType) ? "IB" : "IA"));
        }
    }

    private void programUrlSuccess(String url) {
        Logger.i(TAG, "programUrlSuccess");
        onOpenUrl(url);
        // playChannelType must be non-null here. Only activity_live adds liveId and pt.
        if (playChannelType.equals("activity_live")) {
            updateEventCollectNode("liveId", playCameraId);
            updateEventCollectNode("pt", isLiveBroadcast(playChannelType) ? "4" : "1");
        }
        updateEventCollectNode("sourceId", getSourceIdById(playQuality));
        updateEventCollectNode("def", playQuality);
        updateEventCollectNode("purl", url);
        fireEventBufferBegin(getDataNodeForEventCollect());
    }

    @Override
    protected XulDataNode getVVReportNode() {
        XulDataNode saveNode = super.getVVReportNode();
        saveNode.appendChild("id", playChannelId);
        saveNode.appendChild("type", playChannelType);
        if (RollDataHelper.isActivity(playChannelType)) {
            saveNode.appendChild("part_id", playCameraId);
        } else if (RollDataHelper.isRoll(playChannelType)) {
            // Roll channels take part_id from the current play url node, or empty when there is
            // none.
            saveNode.appendChild("part_id", curPlayUrlNode ==null?"":curPlayUrlNode.getChildNodeValue("part_id"));
        }
        return saveNode;
    }

    private void programPrepared() {
        Logger.i(TAG, "programPrepared.");
        updateEventCollectNode("ovid", getVideoId());
        updateEventCollectNode("vts", String.valueOf(getMediaEndTime() / 1000));
    }

    private void programPlaying() {
        Logger.i(TAG, "programPlaying.");
        fireEventP2pFirstFrame();
        XulDataNode dataNode = getDataNodeForEventCollect();
        fireEventFirstFrameStart(dataNode);
    }
    private void programStopped() {
        Logger.i(TAG, "programStopped.");
        loadType = String.valueOf(1);
        fireEventTerminate(getDataNodeForEventCollect());
    }

    /**
     * VV is suppressed when the previous page was "IAX" and the report node has the same id.
     */
    @Override
    protected boolean allowReportVV() {
        boolean report = true;
        if ("IAX".equals(lastPageName) && isSameId(getVVReportNode())) {
            Logger.i(TAG, "not allowReportVV.");
            report = false;
        } else {
            Logger.i(TAG, "allowReportVV.");
            report = true;
        }
        return report;
    }


    @XulSubscriber(tag = 6291508)
    public void onFetchChannelFinish(Object obj) {
        syncCategorySelection(selectCategoryId);
        makeCategoryVisible(-1);
    }

    @XulSubscriber(tag = 6291507)
    public void onPlayError(Object obj) {
        showLoadingView(false);
        showPageLoading(false);
        hideToast();
        hidePlayInfo();
        hidePlayBill();
        programStopped();
        // Cancels the pending title task so it cannot fire after the error UI is shown.
        if (delayNextTitle != null) {
            delayNextTitle.cancel();
        }
        stopPlay();
        showTitle(true);
        hideExitPage();
    }

    private void hideExitPage() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showExit(false);
        }
    }

    private void hidePlayInfo() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showPlayInfo(false);
        }
    }

    private void showTitle(boolean show) {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showTitle(show);
        }
    }


    private void hidePlayBill() {
        if (_mp.getUiSwitcher() != null) {
            ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlaybill(false, "2");
        }
    }


    /**
     * svrips must be non-null here. npuk goes back to empty, so the next live retry counts against
     * requestTimes.
     */
    private void resetRetryParams() {
        requestTimes = 0;
        playTimes = 0;
        npuk = "";
        domainRetryTimes = 0;
        svrips.clear();
    }


    /**
     * The ad view is looked up and given the listener only once. If no ad view exists, the method
     * returns before isAdMode is set.
     */
    private void doAdPlay(XulDataNode dataNode) {
        if (playAdView == null) {
            playAdView = (MplayerAdPlayerViewV2) _mp.getAdPlayer();
            if (playAdView == null) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[播放广告 view为空]");
                return;
            }
            playAdView.setAdPlayerListener(adPlayerListener);
        }
        isAdMode = true;
        playAdView.setVisibility(View.VISIBLE);

        XulDataNode adNode = XulDataNode.obtainDataNode("ad");
        // With a null dataNode, the ad node has no id, title, duration or ispay.
        if (dataNode != null) {
            adNode.appendChild("id", dataNode.getChildNodeValue("part_id"));
            adNode.appendChild("title", dataNode.getChildNodeValue("name"));
            adNode.appendChild("duration", dataNode.getChildNodeValue("time_len"));
            String pay = dataNode.getChildNodeValue("payicon");
            // ispay is "0" when payicon is empty or "0", and "1" for any other value.
            if (TextUtils.isEmpty(pay)) {
                adNode.appendChild("ispay", "0");
            } else {
                adNode.appendChild("ispay", "0".equals(pay) ? "0" : "1");
            }
        }
        adNode.appendChild("ispreview", "0");
        adNode.appendChild("clipType", "1");
        adNode.appendChild("time", String.valueOf(startTime));
        adNode.appendChild("rid", DataModelUtils.parseCategoryId(playCategoryId).categoryId);
        adNode.appendChild("subid", DataModelUtils.parseMgtvMediaId(playChannelId).mainAssetId);
        adNode.appendChild("playChannelType", playChannelType);

        playAdView.doFrontPlay(adNode, _mp.getMediaPlayer());

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[开始广告请求]：id:%s, title:%s, ispay:%s, time:%s, rid:%s, subid:%s , duration:%s]",
                        adNode.getChildNodeValue("id"),
                        adNode.getChildNodeValue("title"),
                        adNode.getChildNodeValue("ispay"),
                        adNode.getChildNodeValue("time"),
                        adNode.getChildNodeValue("rid"),
                        adNode.getChildNodeValue("subid"),
                        adNode.getChildNodeValue("duration")
                )
        );
    }
    
    private void doAuthPlay(final String channelId, final boolean isAd) {
        Logger.i(TAG, "doAuthPlay: " + channelId + ", isAd:" + isAd + ",playChannelType:" + playChannelType);
        // An empty channel id still reports a page load with empty values before showing error
        // 2010204.
        if (TextUtils.isEmpty(channelId)) {
            reportLoadPageInfo("", "");
            String msg = "doAuthPlay: channelId 为空！";
            showErrorDialog(
                    "2010204",
                    ReportHelper.appendErrmsg(getErrMessage(msg)),
                    buildPlayInfo()
            );
        } else if (isAd) {
            doAdPlay(null);
        } else {
            playUrl = "";
            // activity_live authenticates the camera id wrapped as a media id. All other types use
            // the channel id directly.
            final String playId = "activity_live".equals(playChannelType) ? DataModelUtils.buildMediaId(playCameraId, "1") : channelId;

            final boolean isLive = isLive(playChannelType);
            // This branch runs only when isAd is false, so ad mode is cleared before the auth
            // request.
            isAdMode = isAd;
            XulDataService xulDataService = xulGetCancelDataService();
            xulDataService.cancelClause();
            // An empty channel type stops here silently, with no dialog, after the previous clause
            // was cancelled.
            if (TextUtils.isEmpty(playChannelType)) {
                Logger.e(TAG, "playChannelType is null");
                return;
            }
            final String quality = isChangedQuality ? changQuality : playQuality;
            // If playId has no parseable video id, no request is sent and error 2010261 is shown
            // instead.
            if (TextUtils.isEmpty(DataModelUtils.parseMediaId(playId).videoId)) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "鉴权频道id为空：" + playId);
                showErrorDialog(
                        "2010261",
                        null,
                        buildPlayInfo()
                );
                return;
            }
            XulDataService.QueryClause authClause = xulDataService.query("media-play-auth")
                    .where("action").is("@act-apply-play")
                    .where("type").is(TestProvider.DKV_MGTV_AUTH)
                    .where(TestProvider.DKV_MGTV_PLAY_TYPE).is(playChannelType)
                    .where("media-id").is(playId)
                    .where("resolution").is(quality)
                    .where("domain-retry-index").is(domainRetryTimes);
            // 使用直播接口的参数
            if (isLive) {
                Logger.i(TAG, "doAuthPlay npuk: " + npuk + ", requestTimes: " + requestTimes + ", playTimes:" + playTimes);
                authClause = authClause.where("npuk").is(npuk)
                .where("retry-times").is(requestTimes);
            }

            authClause.exec(new DataCollectCallback() {
                @Override
                public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[鉴权接口跑成功]");
                    ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                    apiCollectInfo.appendErrorMsg("api_name:" + apiCollectInfo.apiName  + "onResult:");
                    // Drops results that arrive after the controller is no longer valid or after
                    // the user has moved to another channel.
                    if (checkValid() && playChannelId.equals(channelId)) {
                        Logger.e(TAG, "doAuthPlay onResult: " + isAd);
                        if (checkDataSuccess(data, apiCollectInfo, isAd)) {
                            if (isAd) {
                                Logger.i(TAG, "start doAdPlay.");
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[广告鉴权通过，开始播放广告]");
                                if(data == null){
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[轮播鉴权返回数据为空]");
                                }else{
                                    XulDataNode firstDataNode =getFirstProgram(data);
                                    doAdPlay(firstDataNode);
                                }
                            } else {
                                onMediaApiFinish(true, true, apiCollectInfo);
                                if (isLive) {
                                    doLivePlay(data, apiCollectInfo);
                                } else {
                                    doCarousePlay(data, apiCollectInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(XulDataService.Clause clause, int code) {
                    ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                    apiCollectInfo.appendErrorMsg("api_name = "+ apiCollectInfo.apiName + ":onError " );
                    apiCollectInfo.appendErrorMsg(getErrMessage("鉴权接口跑失败"));
                    Logger.e(TAG, "doAuthPlay onError.");
                    AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode), "鉴权接口跑失败", getApiCollectInfo().errorMsg);
                    // canRetry is read once, so onMediaApiFinish and the retry/fail branch agree.
                    // Only the non-retry path reports the data error and the quality-change
                    // failure.
                    if (checkValid() && playChannelId.equals(channelId)) {
                        boolean canRetry = canRetry();
                        if (!isAd) {
                            onMediaApiFinish(false, !canRetry, apiCollectInfo);
                        }
                        if (!canRetry) {
                            checkDataError(code, apiCollectInfo);
                            if (isChangedQuality) {
                                onChangeQualityFail();
                            }
                        } else {
                            reportApiErrorInfo(ReportHelper.filterNetError("2010204"),
                                apiCollectInfo, buildPlayInfo());
                            // Passes isApiError true so the next request moves to the next domain
                            // index.
                            doRetry(channelId, true, isAd);
                        }
                    }
                }
            });
        }
    }

    /**
     * API errors advance domainRetryTimes, which is sent as "domain-retry-index". Any other
     * failure, such as a buffer timeout, resets it to 0. Returns true only when a new auth request
     * was issued, and false once the limit for the chosen counter is reached.
     */
    private boolean doRetry(String channelId, boolean isApiError, boolean isAd) {
        boolean retried = true;
        if(isApiError) {
            domainRetryTimes++;
        } else {
            domainRetryTimes = 0;
        }
        if (isLive(playChannelType)) {
            // For live, an empty npuk means the retry is counted against requestTimes and gated by
            // isCanRequest. Otherwise it is counted against playTimes and gated by isCanPlay.
            if (TextUtils.isEmpty(npuk)) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[取串失败，开始重试] requestTimes: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
                if (isCanRequest()) {
                    requestTimes++;
                    doAuthPlay(channelId, isAd);
                    return retried;
                }
            } else {
                if (isCanPlay()) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[取流失败，开始重试] requestTimes: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
                    playTimes++;
                    doAuthPlay(channelId, isAd);
                    return retried;
                }
            }
        } else {
            // 增加播放失败后重试兼容处理
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[轮播兼容处理也进行取串的重试。当前重试次数: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
            // Carousel channels always use the requestTimes counter, whatever npuk holds.
            if(isCanRequest()){
                requestTimes++;
                doAuthPlay(channelId, isAd);
                return retried;
            }
        }

        return false;
    }

    /**
     * True only while ad mode is set and an ad view has been obtained.
     */
    private boolean isPlayingAd() {
        return isAdMode && playAdView != null;
    }
}
