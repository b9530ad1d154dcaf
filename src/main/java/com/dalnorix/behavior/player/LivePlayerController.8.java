package com.dalnorix.behavior.player;

import android.text.TextUtils;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.CarouselPlayUrlTask;
import com.dalnorix.refactor.player.impl.CovertUrlHelper;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.drm.DrmReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.XulDataNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Plays a live channel from its auth result, or a carousel channel from a program list, with
 * limited retries and error reporting for each path.
 */
public class LivePlayerController extends BasePlayerController {

    public static final String TAG = LivePlayerController.class.getSimpleName();
    private String playChannelId;
    private XulDataNode playChannelData;
    private CarouselPlayUrlTask carouselPlayUrlTask;
    private List<ReportModelUtil.CDNApiCollInfo> apiCollInfos;
    private XulDataNode curPlayUrlNode;

    private int requestTimes;   //取串次数
    private int playTimes;      //播放次数
    private String npuk;
    private String playUrl;
    private Set<String> svrips; //重试Ip池

    /**
     * With no npuk the request budget (requestTimes) limits retries; once an npuk is known the
     * play budget (playTimes) does instead.
     */
    private boolean canRetry() {
        return TextUtils.isEmpty(npuk) ? isCanRequest() : isCanPlay();
    }

    @Override
    public void startBufferCheck() {
        // playingBeginTime is 0 while buffering is checked and -1 once it stops.
        super.startBufferCheck();
        playingBeginTime = 0;
    }

    //停止播放缓冲，停止计时
    @Override
    public void stopBufferCheck() {
        playingBeginTime = -1;
        super.stopBufferCheck();
    }

    private boolean isCanRequest() {
        // Allows two attempts: counts 0 and 1 pass, 2 stops.
        return requestTimes < 2;
    }

    private boolean isCanPlay() {
        return playTimes < 2;
    }

    /**
     * A null auth result goes straight to error 2010261 with no retry. An empty url is retried
     * first.
     */
    private void doLivePlay(XulDataNode data, ApiCollectInfo apiCollectInfo) {
        if (data == null) {
            apiCollectInfo.appendErrorMsg(getErrMessage("鉴权结果为空！"));
            showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());
            AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                    String.valueOf(apiCollectInfo.errorCode), "直播鉴权返回数据为空", apiCollectInfo.errorMsg);
            return;
        }
        if (playChannelData == null) {
            playChannelData = queryChannelByChannelId(playChannelId);
        }
        if (playChannelData != null) {
            XulDataNode newChannelData = XulDataNode.obtainDataNode("channel");
            newChannelData.appendChild("name", playChannelData.getChildNodeValue("program"));
            updatePlayingProgram(newChannelData);
        }
        // npuk is stored before the url check so that canRetry(), called inside doRetry, picks the
        // right budget for this result.
        npuk = data.getChildNodeValue("npuk");
        playUrl = data.getChildNodeValue("url");
        if (TextUtils.isEmpty(playUrl)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[直播鉴权返回playUrl为空]"));
            if (!doRetry(playChannelId, false, false)) {
                apiCollectInfo.appendErrorMsg(getErrMessage("播放url为空！"));
                // During a quality change a failure goes to onChangeQualityFail instead of the
                // error dialog.
                if (isChangedQuality) {
                    onChangeQualityFail();
                } else {
                    showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());
                }
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(apiCollectInfo.errorCode), "直播鉴权重试结束,返回playUrl任然为空", apiCollectInfo.errorMsg);
            }
        } else {
            Logger.i(TAG, "doLivePlay. url: " + playUrl);
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[开始直播播放] playUrl：%s", playUrl));
            // curPlayUrlNode only takes the result once a url is present, so an empty-url result
            // leaves the previous node.
            curPlayUrlNode = data;
            if (isChangedQuality) {
                onChangeQualitySuccess();
            }
            XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.open(playUrl);
                mediaPlayer.play();
                ((XulCarouselPlayer) mediaPlayer).setUseP2P(false);
            }
            startBufferCheck();
            programUrlSuccess(playUrl);
        }
    }

    /**
     * Two programs match only if both begin_time and end_time strings are equal. A null node, or
     * missing times on node1, counts as no match.
     */
    private boolean isSameTime(XulDataNode node1, XulDataNode node2) {
        if (node1 == null || node2 == null) {
            return false;
        }
        String begin1 = node1.getChildNodeValue("begin_time");
        String end1 = node1.getChildNodeValue("end_time");
        if (TextUtils.isEmpty(begin1) || TextUtils.isEmpty(end1)) {
            return false;
        }
        String begin2 = node2.getChildNodeValue("begin_time");
        String end2 = node2.getChildNodeValue("end_time");
        return begin1.equals(begin2) && end1.equals(end2);
    }

    private void doCarousePlay(final XulDataNode data, final ApiCollectInfo apiCollectInfo) {
        // Null data returns quietly, without an error dialog.
        if (data == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播鉴权返回数据为空]");
            return;
        }
        Logger.i(TAG, "doCarousePlay.");
        XulDataNode list = data.getChildNode("list");
        if (list == null) {
            curPlayUrlNode = null;
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播鉴权返回数据为空]");
            return;
        }
        final XulDataNode first = getFirstProgram(data);
        curPlayUrlNode = first;
        // The old task is cancelled before first is checked, so a list with no playable program
        // still stops the previous carousel.
        if (carouselPlayUrlTask != null) {
            carouselPlayUrlTask.cancel();
        }
        if (first == null) {
            showErrorDialog("2010262", null, buildPlayInfo());
            return;
        }
        if (isChangedQuality) {
            onChangeQualitySuccess();
        }

        // DRM streams also record the DRM type fields in the event node.
        if (CovertUrlHelper.getType(data) == CovertUrlHelper.COVER_TYPE.DRM) {
            updateEventCollectNode("vtxt", getDrmVTxt(true));
            updateEventCollectNode("vtype", getDrmVType(true));
            updateEventCollectNode("drmFirm", data.getChildNodeValue("drmFirm"));
        }
        CarouselPlayUrlTask task = new CarouselPlayUrlTask(list, first);
        task.setCarousePlayListener(new CarouselPlayUrlTask.ICarouselPlayUrlListener() {

            @Override
            public void onProgramOver() {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "轮播节目单已经播放完，尝试获取下一个节目单");
                startCDNEventCollect(PlayType.CAROUSE);
                initVV();
                initPV();
                doAuthPlay(playChannelId, false);
            }

            @Override
            public void onSuccess(XulDataNode data, ApiCollectInfo collectInfo) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[获取轮播频道playUrl成功] playUrl：%s ", data != null ? data.getChildNodeValue("playUrl") : ""));
                ReportModelUtil.CDNApiCollInfo apiCollInfo = new ReportModelUtil.CDNApiCollInfo();
                apiCollInfo.apiCollectInfo = collectInfo;
                apiCollInfo.finalInvoke = true;
                apiCollInfo.success = true;
                // Results collect in apiCollInfos until the next onPlay clears them.
                apiCollInfos.add(apiCollInfo);
            }

            @Override
            public void onPlay(XulDataNode data) {
                // Callbacks arriving after checkValid() fails are dropped.
                if (!checkValid()) {
                    return;
                }
                apiCollInfos.clear();
                Logger.i(TAG, "CarouselPlayUrlTask onPlay");
                if (data == null) {
                    Logger.w(TAG, "CarouselPlayUrlTask onPlay 当前播放节点为空，异常情况。 debug this!!!");
                    return;
                }
                // Seeks into the program only for the first program or after a quality change.
                // Later programs start at 0.
                if (isSameTime(first, data) || isChangedQuality) {
                    long beginTime = DateTools.getTime(data.getChildNodeValue("begin_time"), "yyyy-MM-dd HH:mm:ss");
                    long endTime = DateTools.getTime(data.getChildNodeValue("end_time"), "yyyy-MM-dd HH:mm:ss");
                    // Offset = server time - begin. With begin 10:00:00, end 10:30:00 and server
                    // 10:12:30 the offset is 12.5 minutes. At server 10:40:00 it is past the
                    // 30-minute span and resets to 0, as does a negative offset.
                    long seekTime = SystemTimeManager.getCurrentServerTime() - beginTime;
                    if (seekTime < 0) {
                        seekTime = 0;
                    } else if (seekTime >= (Math.abs(endTime - beginTime))) {
                        seekTime = 0;
                    }
                    seek(seekTime);
                    Logger.i(TAG, "first play seek to: " + seekTime
                            + ", curTime:" + SystemTimeManager.getCurrentServerTimeHMS()
                            + ",beginTime:" + beginTime
                            + ",endTime:" + endTime);
                }
            }

            @Override
            public void onError(int error, ApiCollectInfo apiCollectInfo, boolean finalInvoke) {
                Logger.e(TAG, "CarouselPlayUrlTask onError errorCode: " + error + ", finalInvoke: " + finalInvoke);
                AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(apiCollectInfo.errorCode),
                        "获取轮播频道playUrl失败", apiCollectInfo.errorMsg);
                ReportModelUtil.CDNApiCollInfo ifvalCollInfo = new ReportModelUtil.CDNApiCollInfo();
                ifvalCollInfo.apiCollectInfo = apiCollectInfo;
                ifvalCollInfo.finalInvoke = finalInvoke;
                ifvalCollInfo.success = false;
                apiCollInfos.add(ifvalCollInfo);
            }
        });
        carouselPlayUrlTask = task;
        XulMediaPlayer mp = _mp.getMediaPlayer();
        if (mp instanceof XulCarouselPlayer) {
            final XulCarouselPlayer cms = ((XulCarouselPlayer) mp);
            // The DRM listener is set before cms.open(task).
            cms.setDrmListener(new DrmListener() {

                @Override
                public void onLicenseSuccess(int step) {
                    updateEventCollectNode("lic", step + "");
                    updateEventCollectNode("retry", playTimes + "");
                    DrmReportHelper.report("drm", getDataNodeForEventCollect());
                }

                @Override
                public void notifyDrmFinish(int errorCode, String errMsg, String playUrl) {
                    if (!checkValid()) {
                        return;
                    }
                    boolean drm = checkDrmSuccess(errorCode, errMsg, playUrl, apiCollectInfo);
                    if (drm) {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doDrmUrl success.");
                        // Records whether the host player got a non-empty DRM url.
                        boolean isFromDrmPlay = !TextUtils.isEmpty(playUrl);
                        updateEventCollectNode("isFromDrmPlay", String.valueOf(isFromDrmPlay));
                        cms.hostPlayerOpen(playUrl);
                    } else {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doDrmUrl error.");
                    }
                    updateEventCollectNode("lic", "2");
                    updateEventCollectNode("retry", playTimes + "");
                    // Failed DRM finishes are reported here.
                    if(!drm) {
                        DrmReportHelper.report("drm", getDataNodeForEventCollect());
                    }
                }

                @Override
                public void onErrorNotification(int code, String msg) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                            "PlaylistProxy Error: code = " + Integer.toString(code) + ", errMsg = " + msg);

                    updateEventCollectNode("em", getErrMessage(msg));
                    updateEventCollectNode("ec", String.valueOf(code));
                    DrmReportHelper.report("drmer", getDataNodeForEventCollect());
                }
            });
            cms.open(task);
        }
        startBufferCheck();
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始播放轮播频道]");
    }

    /**
     * Counts the attempt before retrying, so canRetry() sees the new playTimes.
     */
    private void doCarouseRetry() {
        playTimes++;
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播第二层开始重试] playTimes: " + playTimes);
        XulMediaPlayer mp = _mp.getMediaPlayer();
        if (mp instanceof XulCarouselPlayer) {
            // The retry gets its own copy of the IP pool as a list.
            List<String> ipList = new ArrayList<>(svrips);
            XulCarouselPlayer cms = ((XulCarouselPlayer) mp);
            cms.doRetry(ipList);
        }
    }

    private boolean checkDrmSuccess(int errorCode, String errMsg, String playUrl, ApiCollectInfo apiCollectInfo) {
        // ec and em are reset first so a successful DRM finish does not keep the previous error.
        updateEventCollectNode("ec", "0");
        updateEventCollectNode("em", "");
        switch (errorCode) {
            case -100626:
            case -100627:
                apiCollectInfo.appendErrorMsg(getErrMessage(String.format("doCarousePlay 无版权播放, code is %d", errorCode)));
                updateEventCollectNode("ec", String.valueOf(errorCode));
                updateEventCollectNode("em", errMsg);
                reportApiErrorInfo(String.valueOf(errorCode), apiCollectInfo, buildPlayInfo());
                // During a quality change the dialog is skipped, but the 6291507 message is still
                // posted.
                if(!isChangedQuality) {
                    _mp.showErrorDialog(String.valueOf(errorCode),
                            "由于您的系统被root，无法播放版权保护内容，请恢复系统至root前状态再试。", false);
                }
                _mp.buildMessage().setTag(6291507).post();
                return false;
        }
        if (TextUtils.isEmpty(playUrl)) {
            updateEventCollectNode("ec", String.valueOf(errorCode));
            updateEventCollectNode("em", errMsg);
            apiCollectInfo.appendErrorMsg(getErrMessage("doCarousePlay playUrl == null,"
                    + " code is:" + errorCode));
            showErrorDialog("2010304", apiCollectInfo, buildPlayInfo());
            return false;
        }
        return true;
    }

    /**
     * Maps a request error code to a dialog code, shows that dialog and returns the code.
     */
    private String checkDataError(int errorCode, ApiCollectInfo apiCollectInfo) {
        if ("-1".equals(String.valueOf(errorCode))) {
            // -1 with httpCode 0 is treated as a network error (2010203); -1 with any other
            // httpCode is a CMS failure (2010204).
            if (apiCollectInfo.httpCode == 0) {
                apiCollectInfo.appendErrorMsg(getErrMessage("网络出错导致！"));
                showErrorDialog("2010203", apiCollectInfo, buildPlayInfo());
                return "2010203";
            }
            apiCollectInfo.appendErrorMsg(getErrMessage("请求CMS接口失败！"));
            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            return "2010204";
        } else if ("-2".equals(String.valueOf(errorCode))) {
            apiCollectInfo.appendErrorMsg(getErrMessage("网络出错导致！"));
            showErrorDialog("2010203", apiCollectInfo, buildPlayInfo());
            return "2010203";
        } else if ("-3".equals(String.valueOf(errorCode))
                || "-4".equals(String.valueOf(errorCode))) {
            apiCollectInfo.appendErrorMsg(getErrMessage("数据解析出错！"));
            showErrorDialog("2010205", apiCollectInfo, buildPlayInfo());
            return "2010205";
        } else {
            apiCollectInfo.appendErrorMsg(getErrMessage("请求CMS接口失败！"));
            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            return "2010204";
        }
    }

    /**
     * Returns true only for a usable auth result. Checks run in order: null node, token status,
     * auth/pay, then the code. Every false return has already retried or shown an error. For ads,
     * onMediaApiFinish is never called.
     */
    private boolean checkDataSuccess(XulDataNode node, ApiCollectInfo apiCollectInfo, boolean isAd) {
        if (node == null) {
            // A null node is retried whenever the budget allows, without checking needRetry.
            boolean retry = canRetry();
            apiCollectInfo.appendErrorMsg(getErrMessage("鉴权数据为空！"));
            if (!isAd) {
                // The second argument marks the API result as final: false while a retry is still
                // coming.
                onMediaApiFinish(false, !retry, apiCollectInfo);
            }
            if (retry) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权返回数据为空，开始重试]"));
                doRetry(playChannelId, false, isAd);
            } else {
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(apiCollectInfo.errorCode), "鉴权重试完成返回数据为空", apiCollectInfo.errorMsg);
                showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            }
            return false;
        }

        String code = node.getChildNodeValue("code");
        String authStatus = node.getChildNodeValue("auth_status");
        String ticketStatus = node.getChildNodeValue("ticket_status");
        Logger.i(TAG, "checkDataSuccess code: " + code + ", auth_status: " + authStatus);
        if (processTokenStatus(ticketStatus, !isChangedQuality)) {
            if (!isAd) {
                onMediaApiFinish(false, true, apiCollectInfo);
            }
            if (isChangedQuality) {
                onChangeQualityFail();
            } else {
                _mp.buildMessage().setTag(6291507).post();
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权返回TOKEN失效，弹框提示]"));
            return false;
        }
        if (isAuthPay(node)) {
            apiCollectInfo.appendErrorMsg("鉴权未通过 ：");
            if (!isAd) {
                onMediaApiFinish(false, true, apiCollectInfo);
            }
            showAuthFailDialog(node);
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[鉴权未通过] errCode： %s, auth_status: %s", code, authStatus));
            return false;
        }

        // An empty code counts as success, the same as "0000".
        if (!"0000".equals(code) && !TextUtils.isEmpty(code)) {
            boolean retry = needRetry(code) && canRetry();
            if (!isAd) {
                onMediaApiFinish(false, !retry, apiCollectInfo);
            }
            if (retry) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[取串失败, 开始重试] requestTimes：%s， errCode： %s, auth_status: %s",
                                requestTimes, code, authStatus));
                doRetry(playChannelId, false, isAd);
            } else {
                // The 6291507 message or quality-change failure follows only when processApiCode
                // returns true.
                if (processApiCode(getBuyId(), code, node, apiCollectInfo, buildPlayInfo(), !isChangedQuality)) {
                    Logger.e(TAG, "checkDataSuccess 错误提示.");
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                            String.format("[取串失败, 重试结束，直接弹框] requestTimes：%s, errCode： %s, auth_status: %s",
                                    requestTimes, code, authStatus));
                    if (isChangedQuality) {
                        onChangeQualityFail();
                    } else {
                        _mp.buildMessage().setTag(6291507).post();
                    }
                }
            }
            return false;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[取串成功] errCode： %s, auth_status: %s", code, authStatus));
        return true;
    }

}
