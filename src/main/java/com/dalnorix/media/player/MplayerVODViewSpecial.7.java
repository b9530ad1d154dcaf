package com.dalnorix.media.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.SpecialPlayerActivity;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.WebUrlBuilder;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.ErrorColumn;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.report.cdn.CDNReportIF2Builder;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;

public class MplayerVODViewSpecial extends RelativeLayout {
    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();

    private String mPlayUrl = "";
    private int mDragCount = -1;
    private MplayerRetryLogic mRetryLogic;
    private SpecialCategoryContent mSpecialCategoryContent;
    /**
     * Position in ms where the current drag started. It is reported in seconds as ct of state 6.
     */
    private long mSeekStartPos = 0;//更新拖动开始的位置
    private boolean needReportHeartbeat = true;
    private Runnable mHeartRunable = null;
    private ReportJSONObject mHeartbeatJson;
    private int heartbeatCount = -1;

    private boolean mChangeMediaQuality = false;
    private boolean isDragged = false;

    private boolean mIsUseP2p = false;
    private MplayerEx.ScreenMode mScreenMode;
    private Context mContext;


    private boolean mNotifyFirstFrameStart = false;
    private boolean mNotifyFirstPlaySuccess = false;

    private boolean isAllowGflow = false;
    private boolean isAllowQplay = false;
    private boolean isAllowLoad = false;
    private boolean isAllowStop = false;
    private boolean isAllowPlay = false;

    private long mCurPlayPos;

    private long mP2PStartTime;


    private void initReportParams() {
        // Each session gets a new suuid, which is carried in every quality report that follows.
        MplayerV2.suuid = UUID.randomUUID().toString();
        mIsUseP2p = GeneralUtils.isCanUseP2P();
        mRetryLogic.initRetryParams();

        ReportState.isp2p = mIsUseP2p ? 1 : 0;

        mRetryLogic.initRetryParams();
        isAllowGflow = true;

        isAllowLoad = true;
        isAllowStop = true;
        isAllowQplay = true;
        isAllowPlay = true;

        mPlayUrl = "";
        mDragCount = -1;
        heartbeatCount = -1;
        ReportState.clearBufferCount();
        // Start times for buffer (7), play (3), load (2) and drag (6) are cleared, so their
        // durations cannot span two sessions.
        ReportState.clearStateStartTime(7);
        ReportState.clearStateStartTime(3);
        ReportState.clearStateStartTime(2);
        ReportState.clearStateStartTime(6);
        clearDialogMessage();

    }

    /**
     * State 0 starts a new report session: it re-arms every one-shot flag and is always reported.
     * States 3, 8, 2, 10 and 9 go out at most once per session, and any other state is always
     * allowed.
     */
    private boolean isAllowReport(int playState) {
        if (playState == 0) {
            initReportParams();
        } else if (playState == 3) {
            return isAllowPlay;
        } else if (playState == 8) {
            return isAllowStop;
        } else if (playState == 2) {
            return isAllowLoad;
        } else if (playState == 10) {
            return isAllowGflow;
        } else if (playState == 9) {
            return isAllowQplay;
        }
        return true;
    }

    public void reportPlayState(int playState) {
        if (!isAllowReport(playState)) {
            Logger.i(TAG, "reportPlayState:" + ReportState.getReportStateDsc(playState) + " return");
            return;
        }
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        long stayTime = getP2PTime();
        try {
            buildPlayStateJson(privateColumn, playState);
            switch (playState) {
                case 0:
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", "0");
                    privateColumn.put("td", "");
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    privateColumn.put("pay", "");
                    break;
                case 3: {
                    // The flag is cleared before the heartbeat starts, so a second state 3 in the
                    // same session returns early and cannot post the heartbeat again.
                    isAllowPlay = false;
                    startHeartBeatReport();
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(3, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 4: {
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(4, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 5: {
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(5, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }

                case 8: {
                    isAllowStop = false;
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    if (ReportState.getStateStartTime(3) == null) {
                        privateColumn.put("td", "0");
                    } else {
                        // This is whole seconds since state 3 began. When state 3 never started,
                        // td is "0".
                        privateColumn.put("td", (System.nanoTime() - ReportState.getStateStartTime(3)) / 1000000000);
                    }
                    String ext1 = ReportState.getP2PReportData(8, stayTime);
                    privateColumn.put("ext1", ext1);
                    String playsrc;
                    if (!TextUtils.isEmpty(mPlayUrl)) {
                        // playsrc has the form "requests-svip|dialog". For example, with 2
                        // requests, an svip count of 1 after first play success and no dialog
                        // text, it is "2-1". With no play URL it starts "0-".
                        playsrc = "" + mRetryLogic.request_times + "-";
                    } else {
                        playsrc = "0-";
                    }
                    if (mNotifyFirstPlaySuccess)
                        playsrc += mRetryLogic.getSvipCount();
                    else
                        playsrc += "0";
                    if (!TextUtils.isEmpty(getDialogMessage())) {
                        playsrc += "|" + getDialogMessage();
                    }
                    privateColumn.put("playsrc", playsrc);
                    Logger.i(TAG, "reportPlayState: playsrc=" + playsrc);
                    break;
                }
                case 6: {
                    // The drag index starts at -1 after each reset, so the first drag of a session
                    // reports idx 0.
                    privateColumn.put("idx", ++mDragCount);
                    privateColumn.put("ct", mSeekStartPos / 1000);
                    privateColumn.put("et", mCurPlayPos / 1000);
                    privateColumn.put("td", ((System.nanoTime() - ReportState.getStateStartTime(playState)) / 1000000000));
                    String ext1 = ReportState.getP2PReportData(6, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
        Logger.d(TAG, "reportPlayState: " + ReportState.getReportStateDsc(playState));
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(playState) + ")事件上报");
        rm.setReportUrl(WebUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    private void reportPlayQuality(int playState) {
        if (!isAllowReport(playState)) {
            Logger.i(TAG, "reportPlayQuality:" + ReportState.getReportStateDsc(playState) + " return");
            return;
        }
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        long stayTime = getP2PTime();
        try {
            privateColumn.put("act", ReportState.getReportStateDsc(playState));
            privateColumn.put("bid", "3.1.6");
            privateColumn.put("idx", "");
            privateColumn.put("pt", 0);
            privateColumn.put("tpt", "");
            privateColumn.put("lcid", "");
            privateColumn.put("sourceid", "");
            privateColumn.put("streamid", "");
            privateColumn.put("liveid", "");
            privateColumn.put("ln", "");
            privateColumn.put("td", "");
            // ReportState.url and mPlayUrl are sent URL-encoded as UTF-8.
            privateColumn.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
            privateColumn.put("purl", URLEncoder.encode(mPlayUrl, "UTF-8"));
            privateColumn.put("pagename", getCurPageName());
            switch (playState) {
                case 2: {
                    isAllowLoad = false;
                    // The load duration is sent in whole seconds, counted from the start recorded
                    // when state 10 was reported.
                    long time = (System.nanoTime() - ReportState.getStateStartTime(playState) - 499) / 1000000000;
                    privateColumn.put("td", time);
                    String ext1 = ReportState.getP2PReportData(2, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 7: {
                    // The buffer index comes from a counter that is cleared on each session reset.
                    privateColumn.put("idx", ReportState.getBufferCountAndIncrement());
                    privateColumn.put("td", ((System.nanoTime() - ReportState.getStateStartTime(playState)) / 1000000000));
                    privateColumn.put("bftype", ReportState.getBufferCause());
                    String ext1 = ReportState.getP2PReportData(7, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 10: {
                    isAllowGflow = false;
                    // The load time of state 2 is measured from this point, so the gflow report
                    // must come before the load report. Otherwise getStateStartTime(2) was cleared
                    // by initReportParams and holds no start.
                    ReportState.setStateStartTime(2);
                    String ext1 = ReportState.getP2PReportData(10, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 9:
                    isAllowQplay = false;
                    // The quick-play report overrides the play URL and ext1 with empty values.
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    break;
                default:
                    break;
            }

            privateColumn.put("suuid", MplayerV2.suuid);
            buildPublicVideoJson(privateColumn);
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
        Logger.d(TAG, "reportPlayQuality: " + ReportState.getReportStateDsc(playState));
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(playState) + ")事件上报");
        rm.setReportUrl(WebUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    /**
     * Only one runnable exists at a time, and it reuses one JSON object for every beat.
     * needReportHeartbeat keeps a second call from posting it twice before stopHeartBeatReport.
     */
    private void startHeartBeatReport() {
        if (mHeartRunable == null) {
            Logger.d(TAG, "startHeartBeatReport");
            mHeartbeatJson = new ReportJSONObject();
            mHeartRunable = new Runnable() {
                @Override
                public void run() {
                    ReportMessage rm = new ReportMessage();
                    buildPlayStateJson(mHeartbeatJson, -1);
                    try {
                        mHeartbeatJson.put("act", "heartbeat");
                        mHeartbeatJson.put("ct", mCurPlayPos / 1000);
                        // heartbeatCount is reset to -1 per session, so the first beat reports idx
                        // 0.
                        mHeartbeatJson.put("idx", ++heartbeatCount);
                        String ext1 = ReportState.getP2PReportData(11, getP2PTime());
                        mHeartbeatJson.put("ext1", ext1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rm.mExtData = new Column().buildJsonData(mHeartbeatJson);
                    rm.setDesc("播放器心跳上报(间隔300s)");
                    rm.setReportUrl(WebUrlBuilder.getReportUrl());
                    MessageHandler.instance().doNotify(rm);
                    if (mHandler != null) {
                        // The runnable re-posts itself every 300 s until stopHeartBeatReport
                        // removes it.
                        mHandler.postDelayed(this, 300 * 1000);
                    }
                }
            };
        }
        // If no handler is present, nothing is posted and needReportHeartbeat stays true, so a
        // later call can still start the beat.
        if (mHandler != null && needReportHeartbeat) {
            mHandler.post(mHeartRunable);
            needReportHeartbeat = false;
        }
    }

    private void stopHeartBeatReport() {
        if (mHeartRunable != null) {
            Logger.d(TAG, "stopHeartBeatReport");
            if (mHandler != null) {
                mHandler.removeCallbacks(mHeartRunable);
            }
            mHeartRunable = null;
            // This re-arms the start, so the next startHeartBeatReport builds a fresh runnable and
            // posts it.
            needReportHeartbeat = true;
        }
    }

    /**
     * Seconds since mP2PStartTime, or 0 while it is unset. For example, a start 90 500 ms ago
     * gives 90.
     */
    private long getP2PTime() {
        if (mP2PStartTime > 0) {
            return (System.currentTimeMillis() - mP2PStartTime) / 1000;
        }
        return 0;
    }

    private VideoInfo mCurVideoInfo;

    private String getReportCid() {
        // mCurVideoInfo must be non-null here even when SpecialPlayerActivity.cid is set, because
        // it is read before the check.
        Logger.i(TAG, " getReportCid=" + mCurVideoInfo.packageId);
        if (TextUtils.isEmpty(SpecialPlayerActivity.cid)) {
            return mCurVideoInfo.packageId;
        }
        return SpecialPlayerActivity.cid;
    }

    private String getReportRef() {
        return SpecialPlayerActivity.ref;
    }

    private String getCurPageName() {
        // MH_F is used in full screen, and MH is used otherwise.
        return (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) ? "MH_F" : "MH";
    }

    private String getDialogMessage() {
        if (mContext != null) {
            // mContext must be a SpecialPlayerActivity, or the cast throws.
            return ((SpecialPlayerActivity) mContext).getDialogMessage();
        }
        return "";
    }

    private void clearDialogMessage() {
        if (mContext != null) {
            ((SpecialPlayerActivity) mContext).clearDialogMessage();
        }
    }

    private CDNReportHelper.ProxyType proxyType;

    private void reportError(String errorCode, String errorMsg) {
        reportError(errorCode, errorMsg, null, null);
    }

    /**
     * The message is built as errorMsg, then ", request url: <url>", then ", error: <server
     * error>". Each part is added only when present. serverCode stays "" when no server error is
     * given.
     */
    private void reportError(String errorCode, String errorMsg, ServerApiTaskInfo task, ServerApiCommonError serverApiError) {
        ApplicationException applicationException = new ApplicationException(mContext, errorCode);
        String serverCode = "";
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append(errorMsg);
        }
        if (task != null) {
            String url = task.getHttpRequestUrl();
            if (!TextUtils.isEmpty(url)) {
                sb.append(", request url: ");
                sb.append(url);
            }
        }
        if (serverApiError != null) {
            serverCode = serverApiError.getHttpCode() + "";
            sb.append(", error: ");
            sb.append(serverApiError.toString());
        }

        errorMsg = sb.toString();
        ErrorColumn errorColumn = getVideoInfoForErrReport(errorCode, errorMsg, serverCode);
        applicationException.setErrorColumn(errorColumn);
        applicationException.setCurPageName(getCurPageName());
        applicationException.setIsLiveReport(false);
        // The error is reported without showing a dialog.
        applicationException.setShowDialog(false);
        applicationException.start();
    }

    private ErrorColumn getVideoInfoForErrReport(String errorCode, String errorMess, String serverCode) {
        ErrorColumn.Builder builder = new ErrorColumn.Builder(
                errorCode, errorMess);
        builder.addServerCode(serverCode);
        // Without special category content, the report carries only the code, the message and the
        // server code.
        if (mSpecialCategoryContent == null) {
            return builder.build();
        }
        try {
            VideoInfo videoInfo = mCurVideoInfo;
            if (videoInfo != null) {
                builder.addPlayType(0);
                builder.addTpt(-1);
                if (videoInfo.indexList != null && videoInfo.indexList.size() > 0) {
                    VideoIndex videoIndex = null;
                    for (VideoIndex index : videoInfo.indexList) {
                        // The episode is matched by index number. When nothing matches, the vid,
                        // ovid and sovid fields are left out.
                        if (index.index == mSpecialCategoryContent.video_index) {
                            videoIndex = index;
                            break;
                        }
                    }
                    if (videoIndex != null) {
                        builder.addVid(videoIndex.id);
                        builder.addOvid(videoIndex.import_id);
                        builder.addSovid(videoIndex.serial_id);
                    }
                }
                builder.addPlid(videoInfo.videoId);
                builder.addOplid(videoInfo.import_id);
                builder.addSoplid(videoInfo.serial_id);
                builder.addLcid("");
                builder.addSourceid(videoInfo.import_id);
                builder.addStreamid("");
                builder.addLn(videoInfo.name);
                builder.addLiveid("");
            }
        } catch (Exception e) {
            Logger.w("ReportService", "unexpected exception: " + e, e);
        }
        return builder.build();

    }

    private void reportCDNIF1AccessCMSSuccess(String cdnId, String addr) {
        reportCDNIF1AccessCMS(true, true, cdnId, addr, null);
    }

    private void reportCDNIF1AccessCMSReturnError(String cdnId, boolean finalInvoke) {
        // CMS was reached (true) but returned an error, reported as code 104000.
        reportCDNIF1AccessCMS(true, finalInvoke, cdnId, null, "104000");
    }

    private void reportCDNIF1AccessCMSFail(boolean finalInvoke, String cdnId, String addr, String errCode) {
        reportCDNIF1AccessCMS(false, finalInvoke, cdnId, addr, errCode);
    }


    private void reportCDNIF1AccessCMS(boolean isAccessCms, boolean finalInvoke, String cdnId, String addr,
                                       String errCode) {
        CDNReportHelper.reportIF1("IF1访问CMS上报", isAccessCms, finalInvoke,
                CDNReportHelper.PlayStep.ACCESS_CMS_ADSERVER,
                cdnId, addr, getChangeCodeRateCategory(), getQuality(), CDNReportHelper.PlayType.VOD, proxyType, errCode);
    }

    // 切码率
    private CDNReportHelper.ChangeCodeRateCategory mChangeCodeRateCategory;

    /**
     * After the first frame, a retry counts as AUTO_RETRY. Before it, FIRST_LOAD applies only when
     * no quality change is under way. Otherwise the current category is kept.
     */
    private void updateChangeCodeRateCategoryWhenRetry() {
        if (mNotifyFirstFrameStart) {
            mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.AUTO_RETRY;
        } else if (!mChangeMediaQuality) {
            mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        }
    }

    private void resetProxyType() {
        proxyType = CDNReportHelper.ProxyType.PT_UNKNOWN;
    }

    private CDNReportHelper.ChangeCodeRateCategory getChangeCodeRateCategory() {
        return mChangeCodeRateCategory;
    }

    private CDNReportHelper.Quality getQuality() {
        String mediaQuality = "";
        if (mCurVideoInfo != null) {
            mediaQuality = mCurVideoInfo.definition;
        }
        // With no video info, an empty definition string is passed.
        return CDNReportHelper.qualityFromString(mediaQuality);
    }


    private boolean mCanReportCDNComplete;

    private String getCDNErrorCode(ServerApiCommonError error) {
        return ReportUtil.parseCDNErrorCode(error);
    }

    private void reportCDNIF1AccessCache(boolean isAccessCache, boolean finalInvoke, String cdnId, String errCode) {
        // A successful cache access is always reported as the final invoke. Only failures use the
        // caller's finalInvoke.
        CDNReportHelper.reportIF1("IF1访问Cache上报", isAccessCache, isAccessCache ? true : finalInvoke, CDNReportHelper.PlayStep.ACCESS_CACHE, cdnId,
                null, getChangeCodeRateCategory(), getQuality(), CDNReportHelper.PlayType.VOD, proxyType, errCode);
    }

    private void reportCDNIF1AccessCacheSuccess(String cdnId) {
        reportCDNIF1AccessCache(true, true, cdnId, null);
    }

    private void reportCDNIF1AccessCacheFail(boolean finalInvoke, String cdnId) {
        reportCDNIF1AccessCache(false, finalInvoke, cdnId, "302000");
    }

    private boolean isNaturalBuffer() {
        return getBufferType() == 2;
    }

    /**
     * 1 means the first buffer before the first frame, 3 means a buffer after a drag, and 2 means
     * a natural buffer during play.
     */
    private int getBufferType() {
        if (!mNotifyFirstFrameStart) {
            // 1为首次缓存
            return 1;
        }
        if (isDragged) {
            return 3;
        }
        return 2;
    }

    private void reportCDNIF2Buffer(int peroidNum, long timeStamp) {
        CDNReportHelper.reportIF2("IF2卡顿时上报", peroidNum, CDNReportIF2Builder.ReportType.BUFFER_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                timeStamp, getQuality(), null);
    }

    private void reportCDNIF2Timer(int peroidNum) {
        Logger.d(TAG, "reportCDNIF2Timer bufferCountPeriod: " + peroidNum + ", playUrl: " + mPlayUrl);
        // The timer report passes -1 as the timestamp.
        CDNReportHelper.reportIF2("IF2定时上报", peroidNum, CDNReportIF2Builder.ReportType.TIMER_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType, -1, getQuality(), null);
    }

    private void reportCDNIF2Error(String errorCode, int bufferCount, long playProgress) {
        // After an error, no completion report may follow for this play.
        mCanReportCDNComplete = false;
        CDNReportHelper.reportIF2("IF2错误即时上报", bufferCount, CDNReportIF2Builder.ReportType.ERROR_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                playProgress, getQuality(), errorCode);
    }

    /**
     * The completion report is sent at most once. The flag is cleared even when the first frame
     * never started, so no later call can send it.
     */
    private void reportCDFIF2Complete(int bufferCount, long playProgress) {
        if (!mCanReportCDNComplete) {
            return;
        }
        mCanReportCDNComplete = false;
        if (mNotifyFirstFrameStart) {
            CDNReportHelper.reportIF2("IF2完成时上报", bufferCount, CDNReportIF2Builder.ReportType.COMPLETE_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                    playProgress, getQuality(), null);
        } else {
            Logger.w("ReportService", "头帧没有播放成功，因此不上报IF2 完成时事件");
        }
    }

}
