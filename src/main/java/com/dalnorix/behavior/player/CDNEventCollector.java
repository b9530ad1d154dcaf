/*
 * Turns the events of one playback session into CDN report data nodes and posts each through
 * XulMessageCenter under a numeric tag. Media and dispatcher results arrive as ready-made nodes
 * and are enriched with session fields. Ad, first-frame and feature-start milestones build fresh
 * nodes. Cache access, buffering, errors, completion and a periodic heartbeat produce the
 * remaining reports. Shared state decides which report an event produces: playUrl, quality,
 * firstFrameStart, canReportPlayComplete and bufferPeriodCount. onOpenUrl must run before cache
 * and error reports can be posted, and onCDNCacheAccessSuccess arms the first-frame state that
 * later buffer, error and finish handling reads, while onPlayerStop clears it and stops the
 * heartbeat.
 */
package com.dalnorix.behavior.player;

import android.text.TextUtils;

import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.XulDataNodeHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.cdn.ChangeCodeRateCategory;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

import java.util.UUID;

public class CDNEventCollector {
    private static final String TAG = CDNEventCollector.class.getSimpleName();

    /**
     * Heartbeat period in milliseconds: 5 * 60 * 1000 = 300000, used for both the first post and
     * every re-post.
     */
    private static final int HEART_BEAT_INTERVAL = 5 * 60 * 1000; // 5min
    /**
     * The enum's default toString gives the constant name, so this holds "CDNPLAYABLE".
     */
    public static final String CDN_REPORT_DEFAULT_MODE = CDN_REPORT_MODE.CDNPLAYABLE.toString();

    public static enum CDN_REPORT_MODE {
        CDN,
        CDNPLAYABLE
    }

    /**
     * Supplies the current position for nodes built by buildCDNIF2ReportData; release nulls it,
     * after which those nodes carry no callback position.
     */
    private PlayerBufferCheck.PlayerCallBack playerCallBack;

    private final PlayType playType;

    /**
     * Counts natural buffer periods after the first frame. Only the first increment triggers a
     * buffer report, and timer, error and completion reports send the count as accessFlag.
     */
    private int bufferPeriodCount;

    private String vid = "";

    private String cdnReportDataErrorMessage = "";

    private String quality = "";
    private String suuid = "";
    private String playUrl;

    /**
     * Starts as CDN, not CDN_REPORT_DEFAULT_MODE, until setPlayerMode is called.
     */
    private CDN_REPORT_MODE playerMode = CDN_REPORT_MODE.CDN;
    private String adType = "";

    private String from = "";
    /**
     * Session token, set only for SHORT_VIDEO and copied as tk onto every report; for other play
     * types it stays null and tk is omitted.
     */
    private String mTk;

    /**
     * Set by onChangeQuality and cleared at the next first frame; it takes precedence in
     * getChangeCodeRateFlag.
     */
    private boolean isChangeQuality = false;
    /**
     * Latched true at the first successful first frame and never cleared, so later loads report
     * AUTO_RETRY rather than FIRST_LOAD unless a quality change is pending.
     */
    private boolean isFirstPlaySuccess = false;

    /**
     * When true, buffering, timeouts and errors are treated as mid-playback events; when false,
     * failures are reported as a failed cache access.
     */
    private boolean firstFrameStart = false;
    /**
     * Allows at most one completion report per first frame; error reports and new media or
     * dispatcher results clear it.
     */
    private boolean canReportPlayComplete = false;

    private RemoveAbleRunnable heartBeatTask;

    public CDNEventCollector(PlayType playType, PlayerBufferCheck.PlayerCallBack playerCallBack) {
        this.playType = playType;
        this.playerCallBack = playerCallBack;
        Logger.i(TAG, "playType = " + playType);
        if (this.playType == PlayType.SHORT_VIDEO) {
            // Yields 32 hex characters: a random UUID with its hyphens removed.
            mTk = UUID.randomUUID().toString().replaceAll("-", "");
        }

    }

    /**
     * 广告初始化就回调这个接口
     */
    public void onPrepareAdApi() {
        // Ad-start node with fixed fields: host, ip and url are empty, and adType is always
        // "front" whatever setAdType stored.
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        node.setAttribute("host", "");
        node.setAttribute("ip", "");
        node.setAttribute("url", "");
        node.setAttribute("playType", playType.getValue());
        node.setAttribute("quality", quality);
        node.setAttribute("type", "0");
        node.setAttribute("suuid", suuid);
        node.setAttribute("vid", vid);
        node.setAttribute("playerMode", playerMode.toString());
        node.setAttribute("errorMessage", "");
        node.setAttribute("changeCodeRateCategory", "");
        node.setAttribute("adType", "front");
        // Integer 1 here, whereas most other reports copy the from string field.
        node.setAttribute("from", 1);
        if (!TextUtils.isEmpty(mTk)) {
            node.setAttribute("tk", mTk);
        }
        XulMessageCenter.buildMessage().setTag(4194352).setData(node).post();
    }

    /**
     * 请求媒资的IF0结束的回调接口
     *
     * @param success     请求成功、失败
     * @param finalInvoke 是否是最后一次回调
     * @param dataNode    上报的数据
     */
    public void onMediaAPIFinish(boolean success, boolean finalInvoke, XulDataNode dataNode) {

        // A null node posts nothing, but the first-frame flags below are still reset.
        if (dataNode != null) {
            dataNode.setAttribute("playType", playType.getValue());
            dataNode.setAttribute("changeCodeRateCategory", getChangeCodeRateFlag().getValue());
            dataNode.setAttribute("suuid", suuid);
            dataNode.setAttribute("vid", vid);
            dataNode.setAttribute("adType", adType);
            dataNode.setAttribute("from", from);
            if (!TextUtils.isEmpty(mTk)) {
                dataNode.setAttribute("tk", mTk);
            }
            // Quality is read back from the caller's node, so later reports carry the media
            // result's quality.
            quality = XulDataNodeHelper.getAttributeValue(dataNode, "quality");
            XulMessageCenter.buildMessage().setTag(4194324).setData(dataNode).post();
        }

        // A new media result starts a new attempt, so no completion report can carry over from the
        // previous stream.
        firstFrameStart = false;
        canReportPlayComplete = false;
    }


    /**
     * Same enrichment as onMediaAPIFinish, except that suuid and vid are left as the caller set
     * them and the node is posted under its own tag.
     */
    public void onDispatcherFinish(boolean success, boolean finalInvoke, XulDataNode dataNode) {

        if (dataNode != null) {
            dataNode.setAttribute("playType", playType.getValue());
            dataNode.setAttribute("changeCodeRateCategory", getChangeCodeRateFlag().getValue());
            // 更新quality为dispatcher请求成功的之后quality
            quality = XulDataNodeHelper.getAttributeValue(dataNode, "quality");
            dataNode.setAttribute("adType", adType);
            dataNode.setAttribute("from", from);
            if (!TextUtils.isEmpty(mTk)) {
                dataNode.setAttribute("tk", mTk);
            }
            XulMessageCenter.buildMessage().setTag(4194325).setData(dataNode).post();
        }

        firstFrameStart = false;
        canReportPlayComplete = false;
    }

    public void onPlayFirstFrameFinish() {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        // Host and url come from playUrl, so they are only filled if onOpenUrl ran first.
        node.setAttribute("host", ReportUtil.getHost(playUrl));
        node.setAttribute("ip", "");
        node.setAttribute("url", playUrl);
        node.setAttribute("playType", playType.getValue());
        node.setAttribute("quality", quality);
        node.setAttribute("type", "3");  // 首屏问题
        node.setAttribute("suuid", suuid);
        node.setAttribute("vid", vid);
        node.setAttribute("playerMode", playerMode.toString());
        node.setAttribute("errorMessage", "");
        node.setAttribute("changeCodeRateCategory", "");
        if (!TextUtils.isEmpty(mTk)) {
            node.setAttribute("tk", mTk);
        }
        XulMessageCenter.buildMessage().setTag(4194348).setData(node).post();
    }

    /**
     * Reports the end of the last front ad with empty host and url, independent of playUrl.
     */
    public void onPlayLastFrontAdFinish() {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        node.setAttribute("host", "");
        node.setAttribute("ip", "");
        node.setAttribute("url", "");
        node.setAttribute("playType", playType.getValue());
        node.setAttribute("quality", quality);
        node.setAttribute("type", "4");  // 广告结束
        node.setAttribute("suuid", suuid);
        node.setAttribute("vid", vid);
        node.setAttribute("playerMode", playerMode.toString());
        node.setAttribute("errorMessage", "");
        node.setAttribute("changeCodeRateCategory", "");
        if (!TextUtils.isEmpty(mTk)) {
            node.setAttribute("tk", mTk);
        }
        XulMessageCenter.buildMessage().setTag(4194349).setData(node).post();
    }

    /**
     * Like the ad-start report, this fixes adType to "front" and from to 1, but it carries type 6
     * and the current quality.
     */
    public void onPrepareToPlayVideo() {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        node.setAttribute("host", "");
        node.setAttribute("ip", "");
        node.setAttribute("url", "");
        node.setAttribute("playType", playType.getValue());
        node.setAttribute("quality", quality);
        node.setAttribute("type", "6");  // 正片开播
        node.setAttribute("suuid", suuid);
        node.setAttribute("vid", vid);
        node.setAttribute("playerMode", playerMode.toString());
        node.setAttribute("errorMessage", "");
        node.setAttribute("changeCodeRateCategory", "");
        node.setAttribute("adType", "front");
        node.setAttribute("from", 1);
        if (!TextUtils.isEmpty(mTk)) {
            node.setAttribute("tk", mTk);
        }
        XulMessageCenter.buildMessage().setTag(4194350).setData(node).post();
    }

    public void onOpenUrl(final String playUrl) {
        // The stored URL gates onCDNCacheFinish and onPlayErrorReport; onPlayerStop clears it
        // again.
        this.playUrl = playUrl;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setErrorMessage(String errorMessage) {
        cdnReportDataErrorMessage = errorMessage;
    }

    public void setPlayerMode(CDN_REPORT_MODE playerMode) {
        this.playerMode = playerMode;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setFromType(String from) {
        this.from = from;
    }

    public void onNaturalBufferBegin() {

        //判断在第一帧已经播放出来的那种情况，出现拉流中
        if (firstFrameStart) {
            // Example: three stalls after the first frame raise the count to 3 but send only one
            // buffer report, on the first stall; the next timer report carries 3 and resets the
            // count.
            bufferPeriodCount++;
            if (bufferPeriodCount == 1) {
                onBufferBeginReport();
            }
        }
    }


    public void onBufferTimeOut(boolean finalInvoke, long playPos) {

        // Mid-playback timeout: clearing firstFrameStart before the error report means a later
        // onPlayFinish sends no completion, yet the URL and heartbeat stay in place.
        if (firstFrameStart) {
            firstFrameStart = false;
            onPlayErrorReport("303000", bufferPeriodCount);
        } else {
            Logger.i(TAG, "第一帧拉流超时");
            // Before the first frame, a timeout is reported as a failed cache access with code
            // 302000.
            onCDNCacheFinish(false, finalInvoke, "302000");
        }

    }

    /**
     * 首帧数据没有显示出来的时候返回成功
     */
    public void onCDNCacheAccessSuccess() {
        // The cache success is reported before onFirstFrameStart so its changeCodeRateCategory
        // still sees a pending quality change, for example CHANGE_CODE_RATE right after a switch.
        onCDNCacheFinish(true, true, "");
        onFirstFrameStart();
    }

    public void onChangeQuality() {
        isChangeQuality = true;
    }

    public void onPlayComplete(long curPlayPos) {
        // For live types a completion is unexpected, so it is reported as error 400001 instead of
        // a finish.
        if (playType == PlayType.LIVE || playType == PlayType.ACTIVITY_LIVE) {
            Logger.w(TAG, "onPlayComplete 直播异常结束");
            onPlayErrorReport("400001", bufferPeriodCount);
        } else {
            onPlayFinish(curPlayPos);
        }
        // In the non-live branch onPlayFinish has already run onPlayerStop, so this repeats the
        // same resets.
        onPlayerStop();
    }

    /**
     * Resets the per-stream state and cancels the heartbeat. quality, suuid, vid and
     * isFirstPlaySuccess are left alone and persist across streams.
     */
    private void onPlayerStop() {
        firstFrameStart = false;
        canReportPlayComplete = false;
        bufferPeriodCount = 0;
        playUrl = "";
        stopHeartBeat();
    }

    /**
     * 当前剧集播放结束的时候需要回调这个方法
     *
     * @param curPlayPos 当前播放的位置
     */
    public void onPlayFinish(long curPlayPos) {
        // A completion is reported only if a first frame was shown and no error report has cleared
        // canReportPlayComplete since.
        if (firstFrameStart) {
            firstFrameStart = false;
            if (canReportPlayComplete) {
                canReportPlayComplete = false;
                onPlayCompleteReport(bufferPeriodCount, curPlayPos);
            }
        }
        onPlayerStop();
    }

    /**
     * Every error ends the stream through onPlayerStop, unlike onBufferTimeOut.
     */
    public void onPlayError(boolean finalInvoke) {
        if (firstFrameStart) {
            Logger.i(TAG, "如果是第一帧已经出来，上报系统播放器报错");
            onPlayErrorReport("400000", bufferPeriodCount);
        } else {
            //第一帧没有播放出来上报IF1 "访问Cache失败"
            Logger.i(TAG, "第一帧没有播放出来上报IF1 访问Cache失败");
            onCDNCacheFinish(false, finalInvoke, "302000");
        }
        onPlayerStop();
    }

    public void release() {
        // The -1 makes onPlayCompleteReport skip its own playPos. Because the callback is nulled
        // only afterwards, the node still gets the callback's position.
        onPlayFinish(-1);
        if (playerCallBack != null) {
            playerCallBack = null;
        }
        stopHeartBeat();
    }

    /**
     * cache 接口访问结束
     */
    public void onCDNCacheFinish(boolean success, boolean finalInvoke, String errorCode) {
        Logger.i(TAG, "onCDNCacheFinish");
        // Without a URL nothing is posted; only a warning is logged.
        if (!TextUtils.isEmpty(playUrl)) {
            XulDataNode node = XulDataNode.obtainDataNode("cdn");
            // Success maps to accessFlag 0 and errorCode 200; failure maps to -1 and the caller's
            // code, such as 302000 from a timeout.
            node.setAttribute("accessFlag", success ? "0" : "-1");
            node.setAttribute("errorCode", success ? "200" : errorCode);
            node.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
            node.setAttribute("host", ReportUtil.getHost(playUrl));
            node.setAttribute("ip", "");
            node.setAttribute("url", playUrl);
            node.setAttribute("playType", playType.getValue());
            node.setAttribute("quality", quality);
            node.setAttribute("adType", adType);
            node.setAttribute("from", from);

            // 过滤掉浮层广告和暂停广告
            if (!"float".equals(adType) && !"pause".equals(adType)
                    ) {
                // Float and pause ad types are marked -1 instead of 2.
                node.setAttribute("type", "2");
            } else {
                node.setAttribute("type", "-1");
            }
            node.setAttribute("suuid", suuid);
            node.setAttribute("vid", vid);
            node.setAttribute("playerMode", playerMode.toString());
            node.setAttribute("errorMessage", cdnReportDataErrorMessage);
            node.setAttribute("changeCodeRateCategory", getChangeCodeRateFlag().getValue());
            if (!TextUtils.isEmpty(mTk)) {
                node.setAttribute("tk", mTk);
            }
            XulMessageCenter.buildMessage().setTag(4194326).setData(node).post();
        } else {
            Logger.w(TAG, "onCDNCacheFinish playUrl为空，此时不应该上报第三层IF1。debug this!!!");
        }

    }

    private void onFirstFrameStart() {
        if (!isFirstPlaySuccess) {
            isFirstPlaySuccess = true;
        }
        // Arms the mid-playback state that the buffer, timeout, error and finish handlers read,
        // and restarts the heartbeat.
        firstFrameStart = true;
        isChangeQuality = false;
        canReportPlayComplete = true;
        startHeartBeat();
    }


    private void onPlayErrorReport(String errorCode, int bufferCount) {
        // Cleared even when playUrl is empty, so no completion report can follow any error.
        canReportPlayComplete = false;
        if (!TextUtils.isEmpty(playUrl)) {
            XulDataNode node = buildCDNIF2ReportData(ReportType.ERROR_REPORT);
            node.setAttribute("errorCode", errorCode);
            // Here accessFlag carries the buffer-period count, not an access result.
            node.setAttribute("accessFlag", String.valueOf(bufferCount));
            reportCDNIF2(node);
        } else {
            Logger.w(TAG, "onPlayErrorReport playUrl为空，此时不应该上报播放错误。debug this!!!");
        }
    }

    private void onPlayCompleteReport(int bufferCount, long playPos) {
        Logger.i(TAG, "onPlayCompleteReport");

        XulDataNode node = buildCDNIF2ReportData(ReportType.COMPLETE_REPORT);
        node.setAttribute("accessFlag", String.valueOf(bufferCount));
        // A negative position, such as the -1 from release, keeps whatever position
        // buildCDNIF2ReportData set.
        if (playPos >= 0) {
            node.setAttribute("playPos", String.valueOf(playPos));
        }
        reportCDNIF2(node);
    }

    private void reportCDNIF2(XulDataNode node) {
        XulMessageCenter.buildMessage().setTag(4194327).setData(node).post();
    }

    /**
     * Shared base for the error, completion, buffer and timer reports; callers add accessFlag and,
     * for errors, errorCode.
     */
    private XulDataNode buildCDNIF2ReportData(ReportType type) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("type", String.valueOf(type.getValue()));
        node.setAttribute("host", ReportUtil.getHost(playUrl));
        node.setAttribute("ip", "");
        node.setAttribute("url", playUrl);
        node.setAttribute("playType", playType.getValue());
        if (!TextUtils.isEmpty(mTk)) {
            node.setAttribute("tk", mTk);
        }
        if (playerCallBack != null) {
            // The position is sampled at build time, not when the message is handled.
            node.setAttribute("playPos", String.valueOf(playerCallBack.getCurPosition()));
        }
        node.setAttribute("quality", quality);
        return node;
    }

    private void startHeartBeat() {
        // Cancels any existing heartbeat first, so starting twice leaves only the new task
        // referenced.
        if (heartBeatTask != null) {
            Logger.i(TAG, "stopHeartBeat");
            heartBeatTask.cancel();
            heartBeatTask = null;
        }
        Logger.i(TAG, "startHeartBeat");
        heartBeatTask = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                onTimerReport();
                // Re-posts this same runnable after each report, so timer reports repeat at
                // HEART_BEAT_INTERVAL.
                App.getInstance().postDelayToMainLooper(this, HEART_BEAT_INTERVAL);
            }
        };
        App.getInstance().postDelayToMainLooper(heartBeatTask, HEART_BEAT_INTERVAL);
    }

    private void stopHeartBeat() {
        if (heartBeatTask != null) {
            Logger.i(TAG, "stopHeartBeat");
            heartBeatTask.cancel();
            heartBeatTask = null;
        }
    }

    private void onBufferBeginReport() {

        XulDataNode node = buildCDNIF2ReportData(ReportType.BUFFER_REPORT);
        // Always 1, because this runs only on the first buffer period.
        node.setAttribute("accessFlag", "1");
        reportCDNIF2(node);
    }

    private void onTimerReport() {

        Logger.d(TAG, "onTimerReport");
        XulDataNode node = buildCDNIF2ReportData(ReportType.TIMER_REPORT);
        node.setAttribute("accessFlag", String.valueOf(bufferPeriodCount));
        // Reset after being copied, so each timer report carries only the buffer periods since the
        // previous one.
        bufferPeriodCount = 0;
        // 上报CDN播放
        reportCDNIF2(node);
    }

    /**
     * 返回切换码流的标志
     */
    private ChangeCodeRateCategory getChangeCodeRateFlag() {
        // Priority order: a pending quality change, then any earlier successful first frame,
        // otherwise first load.
        if (isChangeQuality) {
            return ChangeCodeRateCategory.CHANGE_CODE_RATE;
        } else if (isFirstPlaySuccess) {
            return ChangeCodeRateCategory.AUTO_RETRY;
        } else {
            return ChangeCodeRateCategory.FIRST_LOAD;
        }
    }


}
