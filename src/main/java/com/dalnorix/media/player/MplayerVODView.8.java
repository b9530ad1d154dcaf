package com.dalnorix.media.player;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.WebUrlBuilder;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.ErrorColumn;
import com.dalnorix.report.Column.ErrorColumnV2;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Video-on-demand player view that sends playback reports: quality events, player state events, a
 * heartbeat every 5 minutes, and error reports. Each event state is sent at most once, guarded by
 * isReported and markReportedEventFlag.
 */
public class MplayerVODView extends RelativeLayout {

    private PlayerIntentParams pParams = null;
    private Context context;

    private String playUrl = "";
    private int duration = 0;
    private int currentPlayPos = 0;
    private boolean isPlayerSucceed = false;

    private MplayerRetryLogic mplayerRetryLogic = null;
    private static final String TAG = MplayerVODView.class.getSimpleName();
    /**
     * Both counters start at -1 and are pre-incremented before use, so the first drag or heartbeat
     * is reported with idx 0.
     */
    private int dragCount = -1;
    private int heartbeatCount = -1;
    private long p2pStarTime;
    private String reportQuitMsg = "";
    private String reportPlayUrl = "";
    private int seekStartPos = 0;
    private int pay;

    private boolean needReportHeartbeat = true;
    private Runnable heartReportRunnable = null;
    private CDNReportHelper.ProxyType proxyType;
    private CDNReportHelper.ChangeCodeRateCategory changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
    private boolean changeMediaQuality = false;
    private boolean isNotifiedPlaySuccess = false;
    private ReportJSONObject heartbeatColumn;

    /**
     * Builds the error text as "reason, task name: x, request url: y, error: z", leaving out any
     * empty part. If errorReason is empty but the task has a name, the text starts with ", task
     * name: ".
     */
    private void reportError(String errorType, String errorReason, ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
        ApplicationException ex = new ApplicationException(context, errorType);

        // The server code stays empty unless an error object is given; otherwise it is the HTTP
        // code as a string.
        String serverCode = "";
        StringBuilder errorStrBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(errorReason)) {
            errorStrBuilder.append(errorReason);
        }
        if (taskInfo != null) {
            String taskName = taskInfo.getTaskName();
            if (!TextUtils.isEmpty(taskName)) {
                errorStrBuilder.append(", task name: ");
                errorStrBuilder.append(taskName);
            }
            String url = taskInfo.getHttpRequestUrl();
            if (!TextUtils.isEmpty(url)) {
                errorStrBuilder.append(", request url: ");
                errorStrBuilder.append(url);
            }
        }
        if (error != null) {
            serverCode = error.getHttpCode() + "";
            errorStrBuilder.append(", error: ");
            errorStrBuilder.append(error.toString());
        }
        String errMsg = errorStrBuilder.toString();

        ErrorColumn errorColumn = getVideoInfoForErrReport(errorType, errMsg, serverCode);
        ex.setErrorColumn(errorColumn);
        // Error reports from this view always use page name "I" and show no dialog.
        ex.setCurPageName("I");
        ex.setShowDialog(false);
        ex.start();
    }

    /**
     * Any exception while adding video fields is logged and swallowed. The column is still built
     * with whatever fields were added before the failure.
     */
    private ErrorColumn getVideoInfoForErrReport(String errorCode, String errorMess, String serviceCode) {
        ErrorColumn.Builder builder = new ErrorColumn.Builder(errorCode, errorMess);
        builder.addServerCode(serviceCode);
        try {
            if (pParams != null) {
                VideoInfo videoInfo = pParams.nns_videoInfo;
                if (videoInfo != null) {
                    builder.addPlayType(0);
                    builder.addTpt(-1);
                    // By default the episode is picked by position (nns_index). Short films use
                    // the id lookup below instead; if that finds nothing, the vid/ovid/sovid
                    // fields are left out.
                    VideoIndex indexInfo = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
                    if (isShortFilm()) {
                        indexInfo = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
                    }
                    if (indexInfo != null) {
                        builder.addVid(indexInfo.id);
                        builder.addOvid(indexInfo.import_id);
                        builder.addSovid(indexInfo.serial_id);
                    }
                    builder.addPlid(videoInfo.videoId);
                    builder.addOplid(videoInfo.import_id);
                    builder.addSoplid(videoInfo.serial_id);
                    builder.addLcid("");
                    builder.addSourceid(pParams.nns_videoInfo.import_id);
                    builder.addStreamid("");
                    builder.addLn(pParams.nns_videoInfo.name);
                    builder.addLiveid("");
                }
            }
        } catch (Exception e) {
            Logger.w("ReportService", "unexpected exception: " + e, e);
        }
        return builder.build();
    }

    /**
     * Returns the first entry whose id equals video_index_id, or null for a null list, an empty
     * list, or no match. TextUtils.equals treats two nulls as equal, so a null id matches an entry
     * whose id is null.
     */
    public VideoIndex getVideoIndexById(List<VideoIndex> indexList, String video_index_id) {
        VideoIndex videoIndex = null;
        if (indexList != null) {
            if (indexList != null && indexList.size() > 0) {
                Iterator<VideoIndex> iterator = indexList.iterator();
                while (iterator.hasNext()) {
                    VideoIndex temp = iterator.next();
                    if (TextUtils.equals(temp.id, video_index_id)) {
                        videoIndex = temp;
                        break;
                    }
                }
            }
        }
        return videoIndex;
    }

    /**
     * Same episode choice as the builder variant, but here pt is "0" and tpt is empty. Fields stay
     * unset when pParams or its video info is null.
     */
    private ErrorColumnV2.ErrorVideoInfo getVideoInfoForErrReport() {
        ErrorColumnV2.ErrorVideoInfo column = new ErrorColumnV2.ErrorVideoInfo();
        column.pt = "0";
        column.tpt = "";
        if (pParams != null) {
            VideoInfo videoInfo = pParams.nns_videoInfo;
            if (videoInfo != null) {
                VideoIndex indexInfo = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
                if (isShortFilm()) {
                    indexInfo = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
                }
                if (indexInfo != null) {
                    column.vid = (indexInfo.id);
                    column.ovid = (indexInfo.import_id);
                    column.sovid = (indexInfo.serial_id);
                }
                column.plid = (videoInfo.videoId);
                column.oplid = (videoInfo.import_id);
                column.soplid = (videoInfo.serial_id);
                column.lcid = ("");
                column.sourceid = (videoInfo.import_id);
                column.streamid = ("");
                column.ln = (videoInfo.name);
                column.liveid = ("");
            }
        }

        return column;
    }


    /**
     * The state is flagged as reported before the ordering checks in the switch. A call that
     * returns early there still counts as reported, and any later call for the same state is
     * dropped.
     */
    private void reportPlayQuality(int state) {
        if (isReported(state)) {
            Logger.i(TAG, "reportPlayQuality:" + ReportState.getReportStateDsc(state) + "已经上报了:" + getVideoTitle());
            return;
        }
        markReportedEventFlag(state);
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();//自定义信息
        // Whole seconds since p2pStarTime; for example, 90,500 ms becomes 90.
        long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
        try {
            privateColumn.put("act", ReportState.getReportStateDsc(state));
            // Quality events carry bid "3.1.6", while state events and heartbeats carry "3.1.1".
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
            privateColumn.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
            privateColumn.put("purl", URLEncoder.encode(reportPlayUrl, "UTF-8"));
            privateColumn.put("pagename", getCurPageName());

            switch (state) {
                // Quality events are sent only in the order 0, 9, 10, 2. Each one needs its
                // predecessor reported, and none is sent once state 8 (the player error) has been
                // reported.
                case 2: {
                    if (!isReported(10) || isReported(8)) {
                        return;
                    }
                    // Subtracting 499 ns before truncating to seconds shifts exact boundaries
                    // down. For example, exactly 3,000,000,000 ns gives 2 s, and 3,000,000,600 ns
                    // gives 3 s.
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state) - 499L) / 1000000000;

                    privateColumn.put("td", time);
                    String p2pData = ReportState.getP2PReportData(2, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }

                case 9: {
                    if (!isReported(0) || isReported(8)) {
                        return;
                    }
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    break;
                }

                case 10: {
                    if (!isReported(9) || isReported(8)) {
                        return;
                    }
                    String p2pData = ReportState.getP2PReportData(10, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }

                case 7: {
                    privateColumn.put("idx", ReportState.getBufferCountAndIncrement());
                    // Integer division truncates; for example, 2.9 s of buffering is reported as
                    // td 2.
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state)) / 1000000000;
                    privateColumn.put("td", time);
                    privateColumn.put("bftype", ReportState.getBufferCause());
                    String p2pData = ReportState.getP2PReportData(7, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }
                default:
                    break;
            }
            privateColumn.put("suuid", MplayerV2.suuid);
            processJsonColumn(privateColumn);
            // If pParams or its video info is null, this throws. The catch below logs it, and the
            // report is still sent without plid, oplid and soplid.
            privateColumn.put("plid", pParams.nns_videoInfo.videoId);
            privateColumn.put("oplid", pParams.nns_videoInfo.import_id);
            privateColumn.put("soplid", pParams.nns_videoInfo.serial_id);

            Logger.d(TAG, "reportPlayQuality: " + ReportState.getReportStateDsc(state) + ",title: " + getVideoTitle());
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
        // The message is sent even after an exception in the block above. Only the early returns
        // in the switch suppress it.
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(state) + ")事件上报");
        rm.setReportUrl(WebUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    /**
     * Always writes vid, ovid and sovid. The values come from the entry whose id matches
     * nns_video_index_id, and are empty strings when there is no list or no match.
     */
    private void processJsonColumn(ReportJSONObject privateColumn) throws JSONException {
        if (pParams != null && pParams.nns_mediaIndexList != null) {
            VideoIndex videoIndex = null;
            for (VideoIndex index : pParams.nns_mediaIndexList) {
                if (TextUtils.equals(index.id, pParams.nns_video_index_id)) {
                    videoIndex = index;
                    break;
                }
            }
            if (videoIndex != null) {
                privateColumn.put("vid", videoIndex.id);                //视频id
                privateColumn.put("ovid", videoIndex.import_id);        //片源ID
                privateColumn.put("sovid", videoIndex.serial_id);       //片源对应的在CMS的ID
            } else {
                privateColumn.put("vid", "");                //视频id
                privateColumn.put("ovid", "");        //片源ID
                privateColumn.put("sovid", "");       //片源对应的在CMS的ID
            }
        } else {
            privateColumn.put("vid", "");                //视频id
            privateColumn.put("ovid", "");        //片源ID
            privateColumn.put("sovid", "");       //片源对应的在CMS的ID
        }
    }

    /**
     * Like reportPlayQuality, the state is flagged before the ordering checks. A call cut off by
     * them is never retried.
     */
    private void reportPlayerState(int state) {
        if (isReported(state)) {
            Logger.i(TAG, "reportPlayState:" + ReportState.getReportStateDsc(state) + "已经上报了:" + getVideoTitle());
            return;
        }
        markReportedEventFlag(state);

        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
        try {
            // Common fields go in first; the cases below override some of them, for example td,
            // idx and ext1.
            updatePlayStateJSON(privateColumn, state);
            switch (state) {
                // State 0 blanks pay, purl, url, ext1 and idx that updatePlayStateJSON just
                // filled.
                case 0:
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", "");
                    privateColumn.put("td", "");
                    privateColumn.put("purl", "");
                    privateColumn.put("url", "");
                    privateColumn.put("ext1", "");
                    privateColumn.put("pay", "");
                    break;
                case 3: {
                    // 开始播放时
                    if (!isReported(2) || isReported(8)) {
                        return;
                    }
                    startMplayerHeartbeat();
                    privateColumn.put("idx", "");// 开始播放填空
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(3, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 4: {
                    // 暂停播放时
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(4, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 5: {
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(5, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 8: {//播放器异常
                    if (!isReported(0)) {
                        return;
                    }
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    // td counts seconds since playback started (state 3); it is "0" when playback
                    // never started.
                    if (ReportState.getStateStartTime(3) == null) {
                        privateColumn.put("td", "0");
                    } else {
                        long time = (System.nanoTime() - ReportState.getStateStartTime(3)) / 1000000000;
                        privateColumn.put("td", time);
                    }
                    String p2pData = ReportState.getP2PReportData(8, reportTime);
                    privateColumn.put("ext1", p2pData);
                    // playsrc has the form "requests-svipCount[|quitMsg]". For example, 2 requests
                    // and 1 SVIP count with no quit message give "2-1". A missing play URL forces
                    // the first part to 0, and a failed player forces the second part to 0.
                    String playsrc = "";
                    if (!TextUtils.isEmpty(playUrl)) {
                        playsrc = mplayerRetryLogic.request_times + "-";
                    } else {
                        playsrc = "0-";
                    }
                    if (isPlayerSucceed) {
                        playsrc += mplayerRetryLogic.getSvipCount();
                    } else {
                        playsrc += "0";
                    }
                    if (!TextUtils.isEmpty(reportQuitMsg)) {
                        playsrc = playsrc + "|" + reportQuitMsg;
                    }
                    privateColumn.put("playsrc", playsrc);
                    Logger.i(TAG, "reportPlayerState: playsrc=" + playsrc);
                }
                break;
                case 6: {// 播放器拖动
                    // The first drag is reported with idx 0. ct and et are the seek start and end
                    // positions in seconds.
                    privateColumn.put("idx", ++dragCount);// 拖动次数
                    privateColumn.put("ct", seekStartPos / 1000);// 拖动开始时间
                    privateColumn.put("et", currentPlayPos / 1000);// 拖动结束时间
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state)) / 1000000000;
                    privateColumn.put("td", time);
                    String p2pData = ReportState.getP2PReportData(6, reportTime);
                    privateColumn.put("ext1", p2pData);
                }

                break;
                default:
                    break;
            }
            // getString throws if playsrc is absent. That is caught below, and the report is still
            // sent.
            Logger.d(TAG, "reportPlayerState: " + ReportState.getReportStateDsc(state) + ",title: " + getVideoTitle() + ", playsrc: " + privateColumn.getString("playsrc"));
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(state) + ")事件上报");
        rm.setReportUrl(WebUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    /**
     * Fills the fields shared by state events and heartbeats. When pParams is null, fixed fallback
     * values are used. Any exception is logged and leaves the column partly filled.
     */
    private void updatePlayStateJSON(ReportJSONObject privateColumn, int state) {
        try {
            if (privateColumn != null) {
                privateColumn.put("act", ReportState.getReportStateDsc(state));
                privateColumn.put("bid", "3.1.1");
                privateColumn.put("suuid", MplayerV2.suuid);
                processJsonColumn(privateColumn);
                if (pParams != null) {
                    privateColumn.put("ref", pParams.out_play);
                    privateColumn.put("ap", pParams.autoPlay);
                    privateColumn.put("def", pParams.mediaQuality);
                    if (pParams.nns_videoInfo != null) {
                        privateColumn.put("plid", pParams.nns_videoInfo.videoId);
                        privateColumn.put("oplid", pParams.nns_videoInfo.import_id);
                        privateColumn.put("soplid", pParams.nns_videoInfo.serial_id);
                        if (context instanceof DetailPageActivity) {
                            // A non-empty static cid from the hosting activity wins; otherwise the
                            // video's packageId is used.
                            privateColumn.put("cid", TextUtils.isEmpty(DetailPageActivity.cid) ? pParams.nns_videoInfo.packageId : DetailPageActivity.cid);
                        } else {
                            privateColumn.put("cid", TextUtils.isEmpty(MplayerV2.cid) ? pParams.nns_videoInfo.packageId : MplayerV2.cid);
                        }
                        // istry is "0" when is_trylook is empty and "3" when it is "3". For any
                        // other value, it is decided by isTryLook().
                        if (android.text.TextUtils.isEmpty(pParams.nns_videoInfo.is_trylook)) {
                            privateColumn.put("istry", "0");
                        } else if ("3".equals(pParams.nns_videoInfo.is_trylook)) {
                            privateColumn.put("istry", "3");
                        } else {
                            privateColumn.put("istry", isTryLook() ? "1" : "0");
                        }
                    }
                } else {
                    privateColumn.put("plid", "");
                    privateColumn.put("oplid", "");
                    privateColumn.put("soplid", "");
                    if (context instanceof DetailPageActivity) {
                        privateColumn.put("cid", DetailPageActivity.cid);
                    } else {
                        privateColumn.put("cid", MplayerV2.cid);
                    }
                    privateColumn.put("ref", "apk");
                    privateColumn.put("ap", "0");
                    privateColumn.put("def", GlobalLogic.getInstance().getQuality());
                    privateColumn.put("istry", "3");
                }
                privateColumn.put("pt", 0);
                privateColumn.put("tpt", "");
                privateColumn.put("vts", duration / 1000);
                privateColumn.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
                privateColumn.put("purl", URLEncoder.encode(reportPlayUrl, "UTF-8"));
                privateColumn.put("pay", pay);
                privateColumn.put("pagename", getCurPageName());
                privateColumn.put("playsrc", ReportInfo.getInstance().getPlaySrc());
                privateColumn.put("idx", "");
                privateColumn.put("cf", getReportCf());
            }
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
    }

    /**
     * A non-empty preview type decides alone: "3" gives 3, "4" gives 2, and any other value gives
     * 1. videoType is consulted only when the preview type is empty.
     */
    private int getReportCf() {
        int cf = 1;
        if (pParams != null) {
            String viewType = pParams.nns_video_preview_type;
            if (!android.text.TextUtils.isEmpty(viewType)) {
                if (viewType.equals("3")) {
                    cf = 3;
                } else if (viewType.equals("4")) {
                    cf = 2;
                }
            } else if (pParams.nns_videoInfo != null) {
                int type = pParams.nns_videoInfo.videoType;
                switch (type) {
                    case 3:
                        cf = 3;
                        break;
                    case 4:
                        cf = 2;
                        break;
                    default:
                        cf = 1;
                        break;
                }
            }
        }
        return cf;
    }

    /**
     * The runnable and its column are created once. The needReportHeartbeat flag makes the first
     * post happen only once, so repeated starts do not stack timers.
     */
    private void startMplayerHeartbeat() {
        if (heartReportRunnable == null) {
            heartbeatColumn = new ReportJSONObject();
            heartReportRunnable = new Runnable() {

                @Override
                public void run() {
                    reportHeartBeat();
                    // The runnable reschedules itself every 300,000 ms (5 minutes), matching the
                    // "间隔300s" description.
                    if (mHandler != null) {
                        mHandler.postDelayed(this, 5 * 60 * 1000);// 每隔5分钟调用一次该RUNNable
                    }
                }
            };
        }
        if (mHandler != null && needReportHeartbeat) {
            mHandler.post(heartReportRunnable);
            needReportHeartbeat = false;
        }
    }

    private void reportHeartBeat() {

        ReportMessage rm = new ReportMessage();
        // The same heartbeatColumn is refilled on every beat. act is then overwritten from the
        // state -1 description to "heartbeat".
        updatePlayStateJSON(heartbeatColumn, -1);
        try {
            long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
            heartbeatColumn.put("act", "heartbeat");
            heartbeatColumn.put("ct", currentPlayPos / 1000);// 心跳时间
            heartbeatColumn.put("idx", ++heartbeatCount);
            String p2pData = ReportState.getP2PReportData(11, reportTime);
            heartbeatColumn.put("ext1", p2pData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rm.mExtData = new Column().buildJsonData(heartbeatColumn);
        rm.setDesc("播放器心跳上报(间隔300s)");
        rm.setReportUrl(WebUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    private String getCurPageName() {
        // The cast assumes MplayerV2 is a DialogActivity. On the detail page, full screen gives
        // "I" and embedded gives "C"; any other context gives an empty name.
        return context != null && context instanceof MplayerV2 ?
                ((DialogActivity) context).curPageInfo.getPage()
                : context != null && context instanceof DetailPageActivity ?
                (isFullScreen() ? "I" : "C")
                : "";
    }

    /**
     * In state 256 the check is whether a new request is allowed; in any other state it is whether
     * a retry is allowed. A positive answer also updates the code-rate category.
     */
    private boolean isRetryRequest() {
        boolean result = false;
        if (mplayerRetryLogic.state == 256) {
            if (mplayerRetryLogic.isCanRequest()) {
                result = true;
            }
        } else {
            if (mplayerRetryLogic.isCanRetry()) {
                result = true;
            }
        }
        if (result) {
            updateChangeCodeRateCategoryWhenRetry();
        }
        return result;
    }

    /**
     * After play success has been notified, a retry counts as AUTO_RETRY. Before that, it counts
     * as FIRST_LOAD unless a quality change is in progress, in which case the category is kept.
     */
    private void updateChangeCodeRateCategoryWhenRetry() {
        if (isNotifiedPlaySuccess) {
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.AUTO_RETRY;
        } else if (!changeMediaQuality) {
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        }
    }

    private void resetProxyType() {
        proxyType = CDNReportHelper.ProxyType.PT_UNKNOWN;
    }

    /**
     * played_time is in seconds and duration in ms. With a duration of 3,600,000 ms, played_time
     * from 10 to 3589 qualifies, while 3590 does not.
     */
    private boolean isPlayFromRecord() {
        return pParams.played_time >= 10 && pParams.played_time + 10 < duration / 1000;
    }

    private boolean isFromWeiXin() {
        return context != null && context instanceof MplayerV2 ? ((MplayerV2) context).isFromWeiXin : false;
    }

    private void reportCDNIF1AccessCMSSuccess(String apiUrl, String ip) {
        reportCDNIF1AccessCMS(true, true, apiUrl, ip, null);
    }

    /**
     * Always reports the error code "104000". No IP is passed on this path.
     */
    private void reportCDNIF1AccesCMSReturnError(String apiUrl, boolean finalInvoke) {
        reportCDNIF1AccessCMS(true, finalInvoke, apiUrl, null, "104000");
    }
}
