/*
 * Drives video playback for a subject page. A play node is resolved in one of three ways: a DRM
 * URL from DrmAdapter, a local proxy URL from a YfP2p task, or the raw URL. The result is opened
 * on the host player's media player. Player callbacks (onPrepared, onFirstFrame, onError,
 * onComplete) then drive UI switching, up to three reopen retries from the last position,
 * re-authentication through SubjectContract.View, and event reporting. The inner SubjectReporter
 * owns the VV report node that updateEventCollectNode writes into. setSubjectView must be called
 * before doPlay, because most paths dereference the view, and a null view marks the controller
 * dead so late async callbacks are ignored.
 */
package com.dalnorix.behavior.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.rallerel.media.report.ReportParams;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.BuyHelper;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.drm.DrmAdapter;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.OttVodPlayer;
import com.dalnorix.refactor.player.impl.mgtv.IMgtvPlayerReport;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.drm.DrmReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulTime;
import com.yf.p2p.YfP2p;
import com.yf.p2p.YfP2pException;

import java.util.UUID;

public class SubjectPlayerController extends BasePlayerController {
    private static final String TAG = "SubjectPlayerController";
    /**
     * doRetryPlay increments the counter before comparing, so errors one to three reopen the
     * stream and the fourth falls through to re-auth or the error dialog; stopPlay resets it.
     */
    private static final int MAX_RETRY_PLAY_COUNT = 3; //最大重试次数
    private SubjectContract.View mSubjectView;

    /**
     * Maps UI component names to view ids and layout files; getUiComponents hands out this one
     * static array, so every instance shares it.
     */
    private static PlayerController.UiComponentInfo defaultUiComponents[] = {
            new PlayerController.UiComponentInfo("ControlBar", "vod-control-bar", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("TitleFrame", "vod-title", "xul_layouts/player/media_player_vod_ui.xml"),

            new PlayerController.UiComponentInfo("toast", "vod-common-tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("Preview", "preview_purchase_tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("PreviewSmall", "preview_purchase_tip_small", "xul_layouts/player/media_player_subject_ui.xml"),
            new PlayerController.UiComponentInfo("SubjectPayCover", "pay_cover", "xul_layouts/player/media_player_subject_ui.xml"),
            new PlayerController.UiComponentInfo("videoLoading", "vod-loading", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("subject_slider_list", "subject_list", "xul_layouts/player/media_player_subject_ui.xml"),
    };
    /**
     * One instance is mutated and passed to the media player on every openVodPlayer call, with
     * session, retry index, proxy type and case type overwritten each time.
     */
    private ReportParams mVodReportParams = new ReportParams().setVideoType(ReportParams.VideoType.VOD);

    /**
     * Registered with the message center in the constructor and unregistered in destroy, so its
     * subscriber methods receive auth and CDN messages for the controller's lifetime.
     */
    private SubjectReporter mReporter = new SubjectReporter();
    /**
     * Set by the poster_click action and cleared by backToSmallWindow; it picks the aspect ratio,
     * the progress visibility and the page name (SVTF or SVT) in page reports.
     */
    private boolean mIsInFullSize;
    /**
     * Width and height stay zero until the first onVideoSizeChanged callback.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set on each openVodPlayer call; it gates pauseP2p, setP2PVideoDuration and the P2P error
     * notifications, so it describes the stream opened last.
     */
    private boolean mIsP2p;
    /**
     * Source URL from the play node; it is also the key passed to YfP2p when reporting the video
     * duration.
     */
    private String mOriginalPlayUrl;
    private int mRetryPlayCount;
    /**
     * Stored as getCurrentPlayPos()/1000 by doRetryPlay and consumed once by doSeek in onPrepared,
     * then cleared so a normal open starts at zero.
     */
    private long mRetryPosition;
    /**
     * The URL actually opened (DRM, P2P proxy or raw); doRetryPlay reopens exactly this URL.
     */
    private String mPlayUrl;
    /**
     * Armed by openVodPlayer and cleared by onFirstFrame, so first-frame work runs once per open
     * whether the player callback or the timer sees it first.
     */
    private boolean mIsWaitFirstFrame;
    private boolean mIsControllerActive;

    public SubjectPlayerController(Player mp) {
        super(mp);
        // Registration happens here rather than in init, so the reporter listens even before init
        // runs.
        XulMessageCenter.getDefault().register(mReporter);
    }

    @Override
    public void init(Bundle behaviorParameters) {
        super.init(behaviorParameters);
        // Overrides whatever the base init set; this value feeds the ext info def, the VV def
        // attribute and the CDN quality attribute.
        playQuality = "2";
    }

    @Override
    public void stop() {
        // The UI switcher is null-checked here, but stopPlay dereferences it without a check.
        super.stop();
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showAllUI(false);
            _mp.getUiSwitcher().showTitle(false);
        }
        stopPlay();
    }

    @Override
    public void stopPlay() {
        // Order matters: events are reported before the media is stopped, and the retry state is
        // reset last so the next doPlay starts with a fresh retry budget at position zero.
        super.stopPlay();
        mIsControllerActive = false;
        _mp.getUiSwitcher().showVideoLoading(false);
        onPlayStopEvent();
        stopMedia();
        stopBufferCheck();
        // Stops any pending DRM work so a license callback from this session cannot start playback
        // after the stop.
        DrmAdapter.get().stop();
        mRetryPlayCount = 0;
        mRetryPosition = 0;
    }

    @Override
    public boolean onSeekComplete(XulMediaPlayer xmp, long pos) {
        // Fires the seek event with the current VV node before delegating to the base seek
        // handling.
        fireEventSeekComplete(getDataNodeForEventCollect());
        return super.onSeekComplete(xmp, pos);
    }

    @Override
    public void doPlay(XulDataNode data, final ApiCollectInfo authApiCollectInfo) {
        mIsControllerActive = true;
        programBegin();
        reportStartToPlay();
        showLoadingView(true);
        // drmFlag must parse to exactly 1 to take the DRM path; a missing or non-numeric value
        // falls back to 0 and plain playback.
        boolean isDrm = XulUtils.tryParseInt(data.getChildNodeValue("drmFlag"), 0) == 1;
        mOriginalPlayUrl = data.getChildNodeValue("url");
        if (isDrm) {
            // These DRM attributes land in the node just built by programBegin; they are lost if
            // that node is rebuilt later.
            updateEventCollectNode("vtype", getDrmVType(true));
            updateEventCollectNode("vtxt", getDrmVTxt(true));
            updateEventCollectNode("drmFirm", data.getChildNodeValue("drmFirm"));
            drmPlay(data, authApiCollectInfo);
        } else {
            play(data, authApiCollectInfo);
        }
    }

    protected void logPlayerKeyInfo(String info) {
        String name = "dalnorix_player_subject";
        AppTraceLogger.logPlayerKeyInfo(name, info);
    }

    private void drmPlay(final XulDataNode data, final ApiCollectInfo authApiCollectInfo) {
        // Stops any earlier DRM session before requesting a new one for this node.
        DrmAdapter.get().stop();
        DrmListener drmListener = (new DrmListener() {
            @Override
            public void onLicenseSuccess(int requestNum) {
                // Records the license request number and the current retry count, then sends a
                // "drm" report.
                updateEventCollectNode("lic", requestNum + "");
                updateEventCollectNode("retry", mRetryPlayCount + "");
                DrmReportHelper.report("drm", getDataNodeForEventCollect());
            }

            @Override
            public void onErrorNotification(int errorCode, String msg) {
                // After destroy the view is null, so an error arriving late is dropped instead of
                // touching released state.
                if (isDead()) {
                    return;
                }
                logPlayerKeyInfo("listProxy Error: code = " + Integer.toString(errorCode) + ", errMsg = " + msg);
                //拼接报错信息
                updateEventCollectNode("em", getErrMessage(msg));
                updateEventCollectNode("ec", String.valueOf(errorCode));
                DrmReportHelper.report("drmer", getDataNodeForEventCollect());
            }

            @Override
            public void notifyDrmFinish(int code, String msg, String drmUrl) {
                if (isDead()) {
                    return;
                }
                // On success the DRM URL is attached as drmUrl and play() is called, which then
                // takes its DRM branch; lic and retry are written afterwards in both outcomes, and
                // only the failure case reports "drm" here.
                boolean drmSuccess = checkDrmSuccess(code, msg, drmUrl, authApiCollectInfo);
                if (drmSuccess) {
                    logPlayerKeyInfo("doDrmUrl success.");

                    data.appendChild("drmUrl", drmUrl);
                    play(data, authApiCollectInfo);
                }
                updateEventCollectNode("lic", "2");
                updateEventCollectNode("retry", mRetryPlayCount + "");

                if (!drmSuccess) {
                    logPlayerKeyInfo("doDrmUrl error.");
                    DrmReportHelper.report("drm", getDataNodeForEventCollect());
                }
            }
        });
        DrmAdapter.get().getDrm(data, drmListener);
    }

    /**
     * Resets ec and em to success values first. The two listed codes get a fixed-text dialog and a
     * teardown message. An empty drmUrl gets error 2010304. Only a non-empty drmUrl returns true.
     */
    private boolean checkDrmSuccess(int code, String msg, String drmUrl, final ApiCollectInfo apiCollectInfo) {
        boolean ret = false;
        updateEventCollectNode("ec", "0");
        updateEventCollectNode("em", "");
        if (code == -100626 ||
                code == -100627) {
            apiCollectInfo.appendErrorMsg(getErrMessage(String.format("doVodPlay playOrigUrl 无版权播放, code is %d", code)));

            updateEventCollectNode("ec", String.valueOf(code));
            updateEventCollectNode("em", msg);

            // These two codes skip showErrorDialog and call the host dialog directly, so the error
            // report and the teardown message are issued by hand here.
            reportApiErrorInfo(String.valueOf(code), apiCollectInfo, buildPlayInfo());
            _mp.showErrorDialog(String.valueOf(code), "由于您的系统被root，无法播放版权保护内容，请恢复系统至root前状态再试。", false);
            // Tag 6291507 is handled by onPlayError, which reports the stop and calls stopPlay.
            _mp.buildMessage().
                    setTag(6291507).post();
            return ret;
        }

        if (TextUtils.isEmpty(drmUrl)) {
            updateEventCollectNode("ec", String.valueOf(code));
            updateEventCollectNode("em", msg);
            apiCollectInfo.appendErrorMsg(getErrMessage("doVodPlay playOrigUrl == null, code is:" + code));
            showErrorDialog("2010304", apiCollectInfo, buildPlayInfo());
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * A null node reports 2010205 and stops. An empty url asks the view to retry auth, and 2010205
     * is shown only when that returns false. Both cases return without opening anything.
     */
    private void play(XulDataNode data, final ApiCollectInfo authApiCollectInfo) {
        if (data == null) {
            authApiCollectInfo.appendErrorMsg(getErrMessage("doSubjectPlay data == null"));
            showErrorDialog("2010205", authApiCollectInfo, buildPlayInfo());
            return;
        }

        mOriginalPlayUrl = data.getChildNodeValue("url");
        String playUrl = data.getChildNodeValue("drmUrl");
        if (TextUtils.isEmpty(mOriginalPlayUrl)) {
            logPlayerKeyInfo("[播放playUrl为空]");
            if (!mSubjectView.retryAuth()) {
                authApiCollectInfo.appendErrorMsg(getErrMessage("doSubjectPlay playOrigUrl == null"));
                showErrorDialog("2010205", authApiCollectInfo, buildPlayInfo());
                logPlayerKeyInfo("[重试完成，播放playUrl任为空]");
            }
            return;
        }
        // Pauses any P2P task left by the previous stream, based on mIsP2p as it stood before this
        // open.
        pauseP2p();
        programUrlSuccess(mOriginalPlayUrl);

        logPlayerKeyInfo(String.format("[影片鉴权通过，开始播放] playOrigUrl: %s", mOriginalPlayUrl));


        // A drmUrl is present only when drmPlay attached it, so DRM streams skip both the P2P
        // proxy and the buffer check.
        boolean isFromDrmPlay = !TextUtils.isEmpty(playUrl);
        updateEventCollectNode("isFromDrmPlay", String.valueOf(isFromDrmPlay));
        if (isFromDrmPlay) {
            openVodPlayer(playUrl, false);
        } else {
            logPlayerKeyInfo("[是否支持P2P] :" + GlobalProperty.vodP2PEnable());
            logPlayerKeyInfo("[是否支持中间件] :" + AppFuncCfg.FUNCTION_OTTTV_PROXY);
            // P2P is used only when it is enabled globally and the view is not in no-auth mode;
            // otherwise the raw URL opens directly.
            if (GlobalProperty.vodP2PEnable() && !mSubjectView.isNoAuthMode()) {
                startP2PPlay(data);
            } else {
                openVodPlayer(data.getChildNodeValue("url"), false);
            }
            startBufferCheck();
        }
    }

    /**
     * mIsP2p is recorded before the null check, so it reflects the request even when no media
     * player exists. Report params are pushed only to players implementing IMgtvPlayerReport, with
     * retry index 0 and a case type that depends on isChangedQuality.
     */
    private void openVodPlayer(String playUrl, boolean isP2p) {
        mIsP2p = isP2p;
        if (_mp == null || _mp.getMediaPlayer() == null) {
            return;
        }
        mPlayUrl = playUrl;
        if (_mp.getMediaPlayer() instanceof IMgtvPlayerReport) {
            ((IMgtvPlayerReport) _mp.getMediaPlayer()).setReportParams(mVodReportParams.setVideoSession(suuid).setRetryIndex(0).setProxyType(isP2p ? ReportParams.ProxyType.ONLY_P2P : ReportParams.ProxyType.NO_PROXY).setCaseType(isChangedQuality ? ReportParams.CaseType.CHANGE_DEFINITION : ReportParams.CaseType.NORMAL));
        }
        mIsWaitFirstFrame = true;
        _mp.getMediaPlayer().open(playUrl);
        // open runs on the calling thread, while show and play are posted to the main looper and
        // run after this method returns.
        new Handler(Looper.getMainLooper()).
                post(new Runnable() {
                    @Override
                    public void run() {
                        getMediaPlayer().show();
                        getMediaPlayer().play();
                    }
                });
    }

    /**
     * If task creation fails, the raw URL is opened without P2P. If it succeeds, the returned
     * proxy URL is opened with mIsP2p set. Both paths require an OttVodPlayer and a live view.
     */
    private void startP2PPlay(final XulDataNode data) {
        YfP2p.ICreateP2pTaskListener listener = new YfP2p.ICreateP2pTaskListener() {

            @Override
            public void onError(String msg) {
                if (isDead()) {
                    return;
                }
                logPlayerKeyInfo(String.format("[启动p2p] 异常信息: %s", msg));
                if (_mp != null && _mp.getMediaPlayer() instanceof OttVodPlayer) {
                    openVodPlayer(data.getChildNodeValue("url"), false);
                }
            }

            @Override
            public void onSuccess(String url) {
                if (isDead()) {
                    return;
                }
                if (_mp != null && _mp.getMediaPlayer() instanceof OttVodPlayer) {
                    openVodPlayer(url, true);
                }
            }
        };
        YfP2p.getInstance().createP2pTask(data.getChildNodeValue("url"), listener);
    }

    public void setSubjectView(SubjectContract.View subjectView) {
        mSubjectView = subjectView;
    }

    @Override
    public PlayerController.UiComponentInfo[] getUiComponents() {
        return defaultUiComponents;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Fallback first-frame detection: any position above zero while waiting counts as the first
     * frame. In no-auth mode it also stores the position in seconds as "pls" on the current play
     * node, so 65432 ms becomes "65".
     */
    @XulSubscriber(tag = 6291457)
    public void updateTimer(Object userData) {
        if (mIsWaitFirstFrame && (getMediaPlayer() != null) && (getMediaPlayer().getCurrentPosition() > 0)) {
            onFirstFrame();
        }
        if (mSubjectView == null || !mSubjectView.isNoAuthMode() || mSubjectView.getCurrentPlayNode() == null) {
            return;
        }
        if (getMediaPlayer() == null || getMediaPlayer().getCurrentPosition() <= 0) {
            return;
        }
        mSubjectView.getCurrentPlayNode().setAttribute("pls", String.valueOf(getMediaPlayer().getCurrentPosition() / 1000));
    }


    @Override
    protected BasePlayerControlBarAdapter createControlBarAdapter(Player mp) {
        return new BasePlayerControlBarAdapter(mp) {
            // _lastProgress holds the bar position in whole seconds from media begin; seekFlag
            // counts fast-forward or rewind gestures that have started but not ended.
            long _lastProgress;
            int seekFlag;

            @Override
            public void setProgress(float progress) {
                long beginTime = getMediaBeginTime();
                // Converts the bar fraction to seconds, rounded to nearest: begin 0, end 600000
                // ms, progress 0.25 gives (150000 + 500) / 1000 = 150.
                long curTime = (long) (((((float) (getMediaEndTime() - beginTime)) * progress) + 500) / 1000);
                if (_lastProgress != curTime) {
                    _lastProgress = curTime;
                }

                super.setProgress(progress);
                String playMode = null;
                if (mp != null) {
                    playMode = mp.getPlayMode();
                }

                if (mSubjectView != null) {
                    // Preview ends two seconds before the preview time while media runs; with
                    // previewTime 300 and begin 0 it triggers at 298 s. It pauses, hides the
                    // preview views, shows the purchase dialog, and closes any open seek gesture
                    // with onDragEnd.
                    if (mSubjectView.isPreview() && (_lastProgress - (beginTime / 1000)) >= mSubjectView.getPreviewTime() - 2 && _mp.isMediaRunning()) {
                        Logger.i(TAG, "preview end.");
                        _mp.getUiSwitcher().showAllUI(false);
                        XulMediaPlayer mediaPlayer = getMediaPlayer();
                        mediaPlayer.pause();
                        _mp.setMediaRunning(false);
                        if (_mp.getUiSwitcher() != null) {
                            ((SubjectUiSwitcher) _mp.getUiSwitcher()).showSmallPreviewView(false);
                            _mp.getUiSwitcher().showPreviewView(false);
                        }
                        showPreviewCompleteDialog();
                        if (seekFlag > 0) {
                            seekFlag--;
                            onDragEnd(_lastProgress * 1000);
                        }
                    } else {
                        // A separate limit for the "preview" play mode: past freePlayTime seconds
                        // the player only pauses, with no dialog.
                        if ("preview".equals(playMode) && (_lastProgress - (beginTime / 1000)) > freePlayTime) {
                            getMediaPlayer().pause();
                        }

                        // Absolute position in ms is _lastProgress * 1000 + beginTime; it drives
                        // the time label, the progress tip and the view's seek tip together.
                        setPlayerTimeInfoBegin(convertPlayingPos(_lastProgress * 1000 + beginTime));
                        setProgressTips(convertPlayingPos(_lastProgress * 1000 + beginTime));
                        mSubjectView.refreshDefaultSeekTip(progress, convertPlayingPos(_lastProgress * 1000 + beginTime));
                    }
                }

            }

            @Override
            public void onFastForward(boolean start) {
                super.onFastForward(start);
                Logger.i(TAG, "onFastForward seeking: " + start);
                if (start) {
                    seekFlag++;
                    onDragStart();
                } else {
                    seekFlag--;
                    onDragEnd(_lastProgress * 1000);
                }
            }

            @Override
            public void onRewind(boolean start) {
                super.onRewind(start);
                Logger.i(TAG, "onRewind seeking: " + start);
                if (start) {
                    seekFlag++;
                    onDragStart();
                } else {
                    seekFlag--;
                    onDragEnd(_lastProgress * 1000);
                }
            }
        };
    }

    /**
     * Zeros the bar, the seek controller, the preview marker and the view's seek tip, so the next
     * stream shows no stale progress.
     */
    private void resetSeekBar() {
        _mp.setProgress(0f);
        _mp.resetProgress();
        if (_mp.getSeekController() != null) {
            _mp.getSeekController().reset();
        }
        if (_controlBarAdapter != null) {
            _controlBarAdapter.setPointInfo(0f);
        }
        if (mSubjectView != null) {
            mSubjectView.refreshDefaultSeekTip(0f, convertPlayingPos(0L));
        }
    }

    /**
     * With coupons enabled it opens the coupon dialog in "preview" mode; otherwise it goes
     * straight to the cashier. It then stops media and posts the teardown message.
     */
    private void showPreviewCompleteDialog() {
        String mediaId = mSubjectView.getCurrentMediaId();
        Logger.i(TAG, "showPreviewCompleteDialog:" + mediaId);
        if (mSubjectView.isUseCoupon()) {
            _mp.showCouponDialog(mediaId, authData, "preview", null);
        } else {
            previewCompleteToCashier(mediaId, null, false);
        }
        stopMedia();
        _mp.buildMessage().
                setTag(6291507).post();
    }

    /**
     * Marks media stopped, tags the ext info with cashier flags, clocation 10305 and the VOD pay
     * source, reports the buy, and stores product info: product_list from data when given,
     * otherwise null. It then opens the cashier desk with that same node.
     */
    private void previewCompleteToCashier(String _mediaId, XulDataNode data, boolean exit) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[用户试看完成，购买]"));
        _mp.setMediaRunning(false);
        XulDataNode extInfo = getExtMediaInfo();
        extInfo.appendChild("directToCashierDesk", "true");
        String pageName = getPageName();
        String clocation = "10305";
        extInfo.appendChild("clocation", clocation);
        String ftype = String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE);
        extInfo.appendChild("ftype", ftype);

        MediaPlayerBehavior.reportBuy(extInfo);
        if (data != null) {
            XulDataNode product = data.getChildNode("product_list");
            BuyHelper.setProductInfo(_mediaId, product);
        } else {
            BuyHelper.setProductInfo(_mediaId, null);
        }
        BuyHelper.setExtInfo(extInfo);
        extInfo.appendChild("pageName", pageName);
        UiManager.openCashierDesk(null, extInfo);
    }

    /**
     * Builds a new ext_info node from the parsed current media id; curPlId is filled only when the
     * main asset type is vod_playList.
     */
    @Override
    public XulDataNode getExtMediaInfo() {
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mSubjectView.getCurrentMediaId());
        XulDataNode info = XulDataNode.obtainDataNode("ext_info");
        info.appendChild("name", mSubjectView.getMediaName());
        info.appendChild("def", playQuality);
        info.appendChild("assetType", mgId.mainAssetType);//播放内容
        info.appendChild("indexId", mgId.subAssetId);
        info.appendChild("collectId", mgId.mainAssetId);
        info.appendChild("curPlId", "vod_playList".equals(mgId.mainAssetType) ? mgId.mainAssetId : "");
        info.appendChild("authPlId", mSubjectView.getPlid());
        info.appendChild("isAd", "0"); //是否是广告位
        info.appendChild("reportPlayType", "3");
        info.appendChild("productType", "2");
        return info;
    }

    @Override
    protected void syncProgressTimeInfo() {
        super.syncProgressTimeInfo();

        String startTime = convertPlayingPos(getMediaBeginTime());
        String endTime = convertPlayingPos(getMediaEndTime());
        mSubjectView.syncDefaultProgressTimeInfo(startTime, endTime);
    }

    @Override
    public String getCurrentMediaId() {
        if (mSubjectView != null) {
            return mSubjectView.getCurrentMediaId();
        }
        return super.getCurrentMediaId();
    }

    private void programUrlSuccess(String url) {
        Logger.i(TAG, "programUrlSuccess.");
        // Records the source URL as purl on the VV node before the base open-URL handling.
        updateEventCollectNode("purl", url);
        onOpenUrl(url);
    }

    /**
     * Fires the pre-play event, then rebuilds the VV node from scratch, which discards attributes
     * written to the previous node.
     */
    private void programBegin() {
        Logger.i(TAG, "programBegin.");
        fireEventPrePlay(mSubjectView.getCurrentMediaId());
        mReporter.syncVVReportData();
    }

    private void programPrepared() {
        Logger.i(TAG, "programPrepared.");
        // Duration in whole seconds, taken once the player is prepared.
        updateEventCollectNode("vts", String.valueOf(getMediaEndTime() / 1000));
    }

    /**
     * Fires the terminate event and sets loadType to "1".
     */
    public void programStopped() {
        Logger.i(TAG, "programStopped.");
        fireEventTerminate(getDataNodeForEventCollect());
        loadType = String.valueOf(1);

    }

    /**
     * A new random suuid is stored on the controller for each playback and broadcast on tag
     * 4194351; the VV node generates its own separate suuid.
     */
    public void reportStartToPlay() {
        XulDataNode data = XulDataNode.obtainDataNode("node");
        suuid = UUID.randomUUID().toString();
        data.setAttribute("suuid", suuid);
        XulMessageCenter.buildMessage().
                setData(data).
                setTag(4194351).post();
    }

    /**
     * Reports the duration in seconds to YfP2p, keyed by the original URL, only for P2P streams; a
     * YfP2pException is logged and ignored.
     */
    private void setP2PVideoDuration() {
        if (mIsP2p) {
            try {
                YfP2p.getInstance().setVideoDuration(mOriginalPlayUrl, (int) (getMediaEndTime() / 1000));
            } catch (YfP2pException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

    }

    /**
     * Does nothing until syncVVReportData has built the node, and a later rebuild drops any value
     * written here.
     */
    private void updateEventCollectNode(String name, String value) {
        if (mReporter.mVVReportData != null) {
            Logger.i(TAG, "updateEventCollectNode success name: " + name + "," + value);
            mReporter.mVVReportData.setAttribute(name, value);
        }
    }

    @Override
    public boolean onPrepared(XulMediaPlayer xmp) {
        programPrepared();
        setP2PVideoDuration();
        doSeek(mRetryPosition);
        if (mRetryPosition != 0) {
            mRetryPosition = 0;
        }
        xmp.play();
        _mp.onPlayPaused(false);
        _mp.setMediaRunning(true);
        syncProgressTimeInfo();
        syncPreviewPos();
        return true;
    }

    @Override
    public void pause() {
        if (_mp != null && _mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showAllUI(false);
        }
        programStopped();
        onPlayStopEvent();
        super.pause();
        if (isSuspended()) {
            updateLastPage();
            updatePlaySrc();
        }
    }


    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        Log.i(TAG, "onComplete: ");
        if (isDead()) {
            return true;
        }
        mSubjectView.addPlayHistory();
        pauseP2p();
        onPlayCompleteEvent();
        programStopped();
        _mp.getUiSwitcher().showAllUI(false);
        autoPlay = true;
        mSubjectView.playNext();
        return super.onComplete(xmp);
    }

    @Override
    public boolean onError(XulMediaPlayer xmp, int code, String msg) {
        if (isDead()) {
            return true;
        }
        String error = String.format("系统播放器通知播放异常!, code:%d, msg:%s, playOrigUrl:%s", code, msg, mOriginalPlayUrl);
        if (doRetryPlay()) {
            return true;
        }

        boolean authRet = mSubjectView.retryAuth();
        onPlayErrorEvent(!authRet);
        stopMedia();
        if (!authRet) {
            if (mIsP2p) {
                YfP2p.getInstance().notifyPlayerErrorCode(10001L);
            }
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(error)), buildPlayInfo());
        }
        return true;
    }

    /**
     * The code is passed through filterNetError, then reported, and the teardown message is posted
     * before the dialog. The request URL is shown only when collect info exists.
     */
    private void showErrorDialog(String errCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo pInfo) {
        String code = ReportHelper.filterNetError(errCode);
        Logger.e(TAG, "showErrorDialog :" + code);
        reportApiErrorInfo(code, apiCollectInfo, pInfo);
        _mp.buildMessage().
                setTag(6291507).post();

        if (apiCollectInfo != null) {
            _mp.showErrorDialog(ReportHelper.filterNetError(code), "", apiCollectInfo.requestUrl);
        } else {
            _mp.showErrorDialog(ReportHelper.filterNetError(code));
        }
    }

    @XulSubscriber(tag = 6291507)
    public void onPlayError(Object userData) {
        programStopped();
        _mp.getUiSwitcher().showControlBar(false);
        _mp.getUiSwitcher().showAllUI(false);
        _mp.getUiSwitcher().showTitle(false);
        stopPlay();
    }


    /**
     * Returns null without a view or media id. In no-auth mode the sub asset id fills both vid and
     * ovid; otherwise the main asset id is vid and the sub asset id is plid.
     */
    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo info = null;
        if (mSubjectView != null && !TextUtils.isEmpty(mSubjectView.getCurrentMediaId())) {
            info = new ErrorReportData.PlayInfo();

            DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(mSubjectView.getCurrentMediaId());
            info.vid = mSubjectView.isNoAuthMode() ? mgtvMediaId.subAssetId : mgtvMediaId.mainAssetId;
            info.ovid = mSubjectView.isNoAuthMode() ? mgtvMediaId.subAssetId : "";
            info.soplid = "";
            info.oplid = "";
            info.plid = mSubjectView.isNoAuthMode() ? "" : mgtvMediaId.subAssetId;
            info.ln = mSubjectView.getMediaName();
            info.pt = "0";
        }
        return info;
    }

    /**
     * Stops the player if present, then resets the seek bar and marks media not running, even when
     * there is no player.
     */
    private void stopMedia() {
        XulMediaPlayer mp = _mp.getMediaPlayer();
        if (mp != null) {
            mp.stop();
        }
        resetSeekBar();
        _mp.setMediaRunning(false);
    }

    /**
     * Pre-increment means counts 1 to 3 return true and 4 returns false. Any call under the limit
     * returns true, even without a player, and the reopen happens only for an OttVodPlayer.
     */
    private boolean doRetryPlay() {
        if (++mRetryPlayCount > MAX_RETRY_PLAY_COUNT) {
            return false;
        }
        XulMediaPlayer mp = getMediaPlayer();
        if (mp != null) {
            // The position is read before stopMedia, which resets progress; onPrepared later seeks
            // back to it.
            int position = (int) (getCurrentPlayPos() / 1000);
            stopMedia();
            mRetryPosition = position;
            if (mp instanceof OttVodPlayer) {
                ((OttVodPlayer) mp).hostPlayerOpen(mPlayUrl);
            }
        }
        return true;
    }


    @Override
    public boolean onStart(XulMediaPlayer xmp, String url, boolean isPrefetch, boolean isConcurrent) {
        // Returning false leaves start handling to the caller.
        return false;
    }

    @Override
    public boolean onFirstFrame(XulMediaPlayer xmp) {
        Log.i(TAG, "onFirstFrame: 1");
        // Acts only while waiting, so the callback and the timer fallback do not both run
        // first-frame work.
        if (mIsWaitFirstFrame) {
            onFirstFrame();
        }
        return false;
    }

    /**
     * previewTime is in seconds, with 0 meaning 300. It is turned into a fraction of the duration
     * for the bar marker, and non-preview items clear the marker.
     */
    private void syncPreviewPos() {
        if (mSubjectView.isPreview()) {
            int previewTime = mSubjectView.getPreviewTime();
            if (previewTime == 0) {
                previewTime = 5 * 60;
            }
            float pos = offsetToPercent(previewTime * 1000, getMediaEndTime()) / 100.0f;
            _controlBarAdapter.setPointInfo(pos);
        } else {
            _controlBarAdapter.setPointInfo(0f);
        }
    }

    @Override
    protected void handleBufferTimeout() {
        Logger.e(TAG, "handleBufferTimeout");
        if (mSubjectView.retryAuth()) {
            onBufferTimeOut(false);
        } else {
            onBufferTimeOut(true);
            if (mIsP2p) {
                Logger.e(TAG, "点播上报p2p缓冲超时");
                YfP2p.getInstance().notifyPlayerErrorCode(10002L);
            }
            super.handleBufferTimeout();
        }
    }

    /**
     * Clears the wait flag, hides the poster and loading view, records history, and shows the
     * default progress only in the small window. It then fires first-frame events and rebuilds the
     * VV node, so ct reflects the now-playing position.
     */
    private void onFirstFrame() {
        Log.i(TAG, "onFirstFrame:2 ");
        _mp.getUiSwitcher().showVideoLoading(false);
        mSubjectView.onFirstFrame();
        mSubjectView.hidePoster();
        mIsWaitFirstFrame = false;
        mSubjectView.addPlayHistory();
        mSubjectView.showDefaultProgress(isInFullSize() ? false : true);
        programPlaying();
        mReporter.syncVVReportData();
    }

    private void programPlaying() {
        Logger.i(TAG, "programPlaying.");
        // The P2P first-frame event fires before the generic first-frame event, which carries the
        // current VV node.
        fireEventP2pFirstFrame();
        XulDataNode dataNode = getDataNodeForEventCollect();
        fireEventFirstFrameStart(dataNode);
    }

    @Override
    public void onVideoSizeChanged(XulMediaPlayer mp, int width, int height) {
        Log.i(TAG, "onVideoSizeChanged: " + width + ", " + height);
        mVideoWidth = width;
        mVideoHeight = height;
        if (isInFullSize()) {
            mSubjectView.syncPreviewView(true);
            _mp.setAspectRatio("full");
        } else {
            mSubjectView.syncPreviewView(false);
            _mp.setAspectRatio("subject_default");
        }
    }

    @Override
    public boolean doAction(XulView eventSrc, String trigger, String action, String subAction, Object extraInfo) {
        boolean isHandled = true;
        if ("poster_click".equals(subAction)) {
            mIsInFullSize = true;
            mSubjectView.onPosterClick();
            _mp.setAspectRatio("full");
            _mp.getUiSwitcher().showSubjectList(false);
            notifyPvPageChanged();
            mReporter.reportPv(1, true);
            mSubjectView.syncPreviewView(true);
        } else {
            isHandled = super.doAction(eventSrc, trigger, action, subAction, extraInfo);
        }
        return isHandled;
    }

    /**
     * Only a back key-down is consumed, and it is reported as handled even when already in the
     * small window.
     */
    public boolean dealKeyEvent(KeyEvent evt) {
        boolean handled = false;
        if (evt.getAction() == KeyEvent.ACTION_DOWN) {
            switch (evt.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    backToSmallWindow();
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * No effect unless full size. It otherwise restores the subject layout, sends a page view with
     * lot 2, and shows the default progress only if the position is past zero.
     */
    public void backToSmallWindow() {
        if (isInFullSize()) {
            mIsInFullSize = false;
            _mp.setAspectRatio("subject_default");
            _mp.getUiSwitcher().showSubjectList(true);
            _mp.getUiSwitcher().showTitle(false);
            _mp.getUiSwitcher().showAllUI(false);
            notifyPvPageChanged();
            mReporter.reportPv(2, true);
            mSubjectView.showDefaultProgress(getCurrentPlayPos() > 0);//是否正在播放 如果播放，显示控制条
            mSubjectView.syncPreviewView(false);
        }
    }

    public boolean isInFullSize() {
        return mIsInFullSize;
    }

    @Override
    public void destroy() {
        super.destroy();
        mSubjectView = null;
        pauseP2p();
        XulMessageCenter.getDefault().unregister(mReporter);
    }

    private void pauseP2p() {
        if (mIsP2p) {
            try {
                YfP2p.getInstance().pauseP2pTask();
            } catch (YfP2pException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public long getMediaEndTime() {
        return getDuration();
    }

    /**
     * Preview items prefer the view's end time, while normal items prefer the player duration.
     * Either falls back to the other when not positive, and the result is -1 without a player or
     * view.
     */
    protected long getDuration() {
        long duration;
        final XulMediaPlayer mp = getMediaPlayer();
        if (mp != null && mSubjectView != null) {
            long mediaEndTime = mSubjectView.getMediaEndTime();
            duration = mp.getDuration();
            if (!mSubjectView.isPreview()) {
                duration = duration > 0 ? duration : mediaEndTime;
            } else {
                // For example, a preview with player duration 3600000 and view end 360000 returns
                // 360000.
                duration = mediaEndTime > 0 ? mediaEndTime : duration;
            }
        } else {
            duration = -1;
        }
        return duration;
    }


    private boolean isDead() {
        return mSubjectView == null;
    }


    /**
     * Selects the value of the tag child under tags whose type attribute equals the given type.
     */
    private String getTagValue(XulDataNode detail, String type) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=" + type + "]");
        return queryContext.selectValue(detail);
    }

    @Override
    protected XulDataNode getDataNodeForEventCollect() {
        return mReporter.getVVReportData();
    }


    @XulSubscriber(tag = 4151)
    public void onSubjectReady(Object data) {
        mReporter.reportPv(1, false);
        startCDNEventCollect(PlayType.SHORT_VIDEO);
        mReporter.syncVVReportData();
    }

    public boolean isControllerActive() {
        return mIsControllerActive;
    }

    /**
     * Reports error 2010261 for a deleted item without showing a dialog.
     */
    public void onVideoOffLine() {
        String error = "视频描述信息已被删除!  doAuthPlay:mgtvMediaId.subAssetId is null.";
        reportApiErrorInfo("2010261", ReportHelper.appendErrmsg(getErrMessage(error)), buildPlayInfo());
    }

    /**
     * Priority: playlist visible gives 10304; previewable items give 10301 or 10303 depending on
     * preview visibility; everything else gives 10302. Without a switcher the result is empty.
     */
    protected String getReportClocation() {
        PlayerUiSwitcher switcher = _mp != null ? _mp.getUiSwitcher() : null;
        String clocation = "";
        if (switcher == null) {
            Logger.i(TAG, "getReportClocation switcher=null");
        } else if (switcher.playlistVisible) {
            clocation = "10304";
        } else if (mSubjectView.canPreview()) {
            if (switcher.previewVisible) {
                clocation = "10301";
            } else {
                clocation = "10303";
            }
        } else {
            clocation = "10302";
        }
        return clocation;
    }

    /**
     * Rounds the position to the nearest second: 299600 ms becomes 300, which ends a 300 s
     * preview.
     */
    private boolean isPreviewEnd() {
        if (mSubjectView.isPreview()) {
            long currentTime = getCurrentPlayPos();
            long curTime = (currentTime + 500) / 1000;
            Logger.i(TAG, "curTime:" + curTime + "," + mSubjectView.getPreviewTime());
            return curTime >= mSubjectView.getPreviewTime();
        }
        return false;
    }

    /**
     * With coupons the dialog opens in "preview" mode only when the preview has ended, and
     * playback is torn down. Otherwise a cloned ext info node, so the shared one is not changed,
     * goes to the cashier desk with the given clocation.
     */
    public void buyProduct(String clocation) {
        if (mSubjectView.isUseCoupon()) {
            _mp.showCouponDialog(mSubjectView.getCurrentMediaId(), mSubjectView.getAuthNode(), isPreviewEnd() ? "preview" : "", null);
            _mp.buildMessage().setTag(6291507).post();
            return;
        }
        XulDataNode info = getExtMediaInfo().makeClone();
        info.appendChild("directToCashierDesk", "true");
        info.appendChild("clocation", clocation);
        info.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE));
        if (curPageInfo == null) {
            mReporter.syncPageInfo(1);
        }

        MediaPlayerBehavior.reportBuy(info);
        BuyHelper.setExtInfo(info);
        BuyHelper.setProductInfo(mSubjectView.getCurrentMediaId(), null);
        info.appendChild("pageName", curPageInfo != null ? curPageInfo.getPage() : "");
        UiManager.openCashierDesk(null, info);
    }

    /**
     * Payload for tags 4148 and 4152; requestTime is the start time used to compute rt.
     */
    public static class CDNReportBean {
        public ApiCollectInfo apiCollectInfo;
        public boolean succeed;
        public long requestTime;
        public boolean finalInvoke;
    }


    /**
     * Payload for tag 4149.
     */
    public static class AuthReportBean {
        public String errCode;
        public ApiCollectInfo apiCollectInfo;
    }


    private class SubjectReporter {

        /**
         * Needs a view, current page info and a media id, otherwise it returns. Page name follows
         * full size, and bdid is set only for playlists outside no-auth mode.
         */
        private void syncPageInfo(int lot) {
            if (mSubjectView == null || curPageInfo == null || TextUtils.isEmpty(mSubjectView.getCurrentMediaId())) {
                return;
            }
            curPageLoadOtherInfo = new PageLoadOtherInfo();
            DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mSubjectView.getCurrentMediaId());
            String assetsType = mgId.mainAssetType;
            String mainAssetId = mgId.mainAssetId;
            String subAssetsId = mgId.subAssetId;

            curPageInfo.setPage(isInFullSize() ? "SVTF" : "SVT");
            curPageInfo.setPlayType(ReportModelUtil.getPlayPageType(assetsType));
            curPageInfo.setTemplate("");
            curPageInfo.setModule("");
            curPageInfo.setId(subAssetsId);
            curPageLoadOtherInfo.setLot(String.valueOf(lot));
            curPageLoadOtherInfo.setBsid(getTagValue(mSubjectView.getDetailNode(), "seriesId"));
            if ("vod_playList".equals(assetsType)) {
                curPageLoadOtherInfo.setBdid(mSubjectView.isNoAuthMode() ? "" : mainAssetId);
            } else {
                curPageLoadOtherInfo.setBdid("");
            }
        }

        /**
         * When buildRefer is set, the referrer pages are updated first so the load report links to
         * the page shown before.
         */
        public void reportPv(int lot, boolean buildRefer) {
            if (buildRefer) {
                updateLastPage();
                updatePlaySrc();
            }
            syncPageInfo(lot);
            syncVVReportData();
            reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo);
        }

        private XulDataNode mVVReportData;

        /**
         * Replaces the whole node on each call, so earlier updateEventCollectNode values are lost.
         * ct is clamped to zero or more, and playlists add bdid and oplid while collections add
         * only oplid.
         */
        protected void syncVVReportData() {
            if (mSubjectView == null || TextUtils.isEmpty(mSubjectView.getCurrentMediaId())) {
                return;
            }
            PageReportInfo lastPage = ReportInfo.getInstance().getLastPageInfo();
            DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(mSubjectView.getCurrentMediaId());
            mVVReportData = XulDataNode.obtainDataNode("EventCollectInfo");
            mVVReportData.setAttribute("playerType", "VOD");
            mVVReportData.setAttribute("pageName", getPageName());
            mVVReportData.setAttribute("suuid", UUID.randomUUID().toString());
            mVVReportData.setAttribute("mediaId", mSubjectView.getCurrentMediaId());
            mVVReportData.setAttribute("istry", "0");
            mVVReportData.setAttribute("pay", "0");
            mVVReportData.setAttribute("purl", mOriginalPlayUrl);
            mVVReportData.setAttribute("cid", mSubjectView.isNoAuthMode() ? "" : mSubjectView.getDetailNode().getChildNodeValue("fstlvlType"));
            mVVReportData.setAttribute("def", mSubjectView.isNoAuthMode() ? "" : playQuality);
            // Requires a current play node; its ap attribute becomes autoPlay.
            mVVReportData.setAttribute("autoPlay", mSubjectView.getCurrentPlayNode().getAttributeValue("ap"));

            long curPlayPos = getCurrentPlayPos() / 1000;
            if (curPlayPos < 0) {
                curPlayPos = 0;
            }
            mVVReportData.setAttribute("ct", String.valueOf(curPlayPos));
            mVVReportData.setAttribute("cf", "1");
            //当前播的节目id
            mVVReportData.setAttribute("ovid", mgtvMediaId.subAssetId);
            String cpn = ReportModelUtil.getPlayCpn(mgtvMediaId.mainAssetType);
            mVVReportData.setAttribute("cpn", cpn);
            if ("vod_playList".equals(mgtvMediaId.mainAssetType)) {
                mVVReportData.setAttribute("bdid", mgtvMediaId.mainAssetId);
                mVVReportData.setAttribute("oplid", mgtvMediaId.mainAssetId);
            } else if ("vod_collVideo".equals(mgtvMediaId.mainAssetType)) {
                //集合
                mVVReportData.setAttribute("oplid", mgtvMediaId.mainAssetId);
            }
            // bsid comes from the last page sync, so it is empty until syncPageInfo has run.
            mVVReportData.setAttribute("bsid", curPageLoadOtherInfo != null ? curPageLoadOtherInfo.getBsid() : "");
            mVVReportData.setAttribute("fpn", lastPage != null ? lastPage.getPage() : "");//上一个页面的pn
            mVVReportData.setAttribute("fpid", lastPage != null ? lastPage.getId() : "");//上一个页面的pid
            //DRM 播放类型
            mVVReportData.setAttribute("vtype", getDrmVType(false));
            mVVReportData.setAttribute("vtxt", getDrmVTxt(false));
            mVVReportData.setAttribute("vts", String.valueOf(getMediaEndTime() / 1000));
        }

        public XulDataNode getVVReportData() {
            return mVVReportData == null ? XulDataNode.obtainDataNode("EventCollectInfo") : mVVReportData;
        }


        @XulSubscriber(tag = 4149)
        public void reportAuthError(Object extraInfo) {
            if (extraInfo == null || !(extraInfo instanceof AuthReportBean)) {
                return;
            }
            AuthReportBean bean = (AuthReportBean) extraInfo;
            reportApiErrorInfo(bean.errCode, bean.apiCollectInfo, buildPlayInfo());
        }

        @XulSubscriber(tag = 4148)
        public void reportAuthFinished(Object extraInfo) {
            if (extraInfo == null || !(extraInfo instanceof CDNReportBean)) {
                return;
            }
            CDNReportBean bean = (CDNReportBean) extraInfo;
            onMediaApiFinish(bean.succeed, bean.finalInvoke, buildMediaAPICDNEventNode(bean));
        }

        @XulSubscriber(tag = 4152)
        public void reportShortAuthFinished(Object extraInfo) {
            if (extraInfo == null || !(extraInfo instanceof CDNReportBean)) {
                return;
            }
            CDNReportBean bean = (CDNReportBean) extraInfo;
            onDispatcherFinish(bean.succeed, bean.finalInvoke,
                    buildMediaAPICDNEventNode(bean.succeed, bean.finalInvoke, bean.apiCollectInfo, true,
                            bean.requestTime));
        }

        /**
         * rt is milliseconds since requestTime. Success writes accessFlag 0 and errorCode 200;
         * failure parses the code, and accessFlag is 0 only if that code counts as business
         * success, else -1.
         */
        private XulDataNode buildMediaAPICDNEventNode(CDNReportBean bean) {
            XulDataNode cdn = XulDataNode.obtainDataNode("cdn");
            cdn.setAttribute("finalInvoke", bean.finalInvoke ? "1" : "0");
            cdn.setAttribute("host", bean.apiCollectInfo.host);
            cdn.setAttribute("ip", bean.apiCollectInfo.serverIp);
            cdn.setAttribute("url", bean.apiCollectInfo.url);
            cdn.setAttribute("type", "0");
            cdn.setAttribute("quality", playQuality);
            cdn.setAttribute("rt", String.valueOf(XulTime.currentTimeMillis() - bean.requestTime));
            if (bean.succeed) {
                cdn.setAttribute("accessFlag", "0");
                cdn.setAttribute("errorCode", String.valueOf(200));
            } else {
                String errorCodeTemp = ReportUtil.parseCDNMediaApiErrorCode(bean.apiCollectInfo);
                cdn.setAttribute("errorCode", errorCodeTemp);
                cdn.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errorCodeTemp) == true ? "0" : "-1");
            }
            return cdn;
        }

        /**
         * Unlike the bean overload, this omits type, picks changQuality when the quality was
         * changed, and passes isDispatcher into the error code parsing.
         */
        private XulDataNode buildMediaAPICDNEventNode(boolean succeed, boolean finalInvoke,
                                                      ApiCollectInfo apiCollectInfo, boolean isDispatcher,
                                                      long requestTime) {
            XulDataNode cdn = XulDataNode.obtainDataNode("cdn");
            cdn.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
            cdn.setAttribute("host", apiCollectInfo.host);
            cdn.setAttribute("ip", apiCollectInfo.serverIp);
            cdn.setAttribute("url", apiCollectInfo.url);
            cdn.setAttribute("rt", String.valueOf(XulTime.currentTimeMillis() - requestTime));
            if (isChangedQuality) {
                cdn.setAttribute("quality", changQuality);
            } else {
                cdn.setAttribute("quality", playQuality);
            }
            if (succeed) {
                cdn.setAttribute("accessFlag", "0");
                cdn.setAttribute("errorCode", String.valueOf(200));
            } else {
                String errCode = ReportUtil.parseCDNErrorCode(apiCollectInfo, isDispatcher);
                cdn.setAttribute("errorCode", errCode);
                cdn.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errCode) == true ? "0" : "-1");
            }
            return cdn;
        }
    }


}
