package com.dalnorix.media.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.AirControlPlayState;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerPayControl;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerVodEx;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.xul.XulUtils;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class MplayerVODView extends RelativeLayout {
    private Context context;
    private static final String TAG = MplayerVODView.class.getSimpleName();
    private MplayerQuitXulPage quitView;
    private MplayerSeekBar seekbar;
    private MplayerPlayStateView playState;
    private MplayerEpisodeView gvEpisode;
    private MplayerAdPlayerViewV2 adView;
    private MplayerTitleView title;
    private TokenDialog tokenDialog;
    private PlayerIntentParams pParams = null;
    private int playStatusFlag = 0;
    private int noOperationTimerForControlPannel = 0;
    private boolean notShowFloatAd = false;
    private List<InteractiveMessage> vodInteractiveMsgs = new ArrayList<InteractiveMessage>();
    private MediaPlayerCore mpCore = null;
    private MplayerSeekBarListener mplayerSeekBarListener = null;
    private MplayerPayControl payControl;
    private boolean isMediasConPlay = false;
    private String hostMediaVideoId = "";
    private String airPlayState = "not_play";
    private boolean isEnableJumpHeadAndTail = false;
    private int videoContentHead = -1;
    private boolean jumpHeadNotice = false;
    private MplayerVodEx.IMplayerListener mPlayerListener = null;
    private boolean isNeedShowBar = false;
    private boolean isStartToCheckBuffering = false;
    private boolean isUseCoupon = false;
    private boolean hasTipDialog = false;
    private int coupon_count = 0;
    private int asset_type = 2;
    private long continueToPlay = 0;
    private String import_id = "";
    private String token_status = "normal";
    private ApiTaskControl apiTaskControl;

    public MplayerPlayRecordControl playRecordControl = null;

    private interface GetVideoEpisodeListener {
        void onSuccess();
    }

    private int duration = 0;
    private int lastPlayPos = 0;
    private int currentPlayPos = 0;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private boolean isDealFuncKey = false;
    private boolean isDestroyed = false;

    private String reportQuitMsg = "";

    private CDNReportHelper.ChangeCodeRateCategory changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;

    private boolean changeMediaQuality = false;

    private void doPauseOrStartVideo() {
        if (mpCore.isPlaying()) {
            doPauseVideo(true);
            // Reports state 4 for pause and 5 for resume.
            reportPlayerState(4);
        } else {
            doStartVideo();
            reportPlayerState(5);
        }
    }

    private void showTryLookDialog() {
        // hasTipDialog keeps this dialog from showing twice.
        if (!hasTipDialog) {
            hasTipDialog = true;
            if (payControl != null) {
                PurchaseParam param = getPurchaseParam();
                param.setVideoPlayedTime(continueToPlay);
                payControl.showTryLookDialog(param, tryLookDialogListener);
                reportQuitMsg = payControl.dialogMessage;
            }
        }
    }

    private void purchaseVIP() {
        Logger.d(TAG, "purchaseVIP");
        UIHelper.purchaseVIP(context);
        stop();
    }

    private void tryLookComplete() {
        playState.setVisibility(View.INVISIBLE);
        hideLoadingPage();
        hidePreLoadingView();
        hideSpeed();
        // Only one tip dialog at a time; the overlays above are still hidden before returning.
        if (hasTipDialog) {
            Logger.e("tryLookComplete hasTipDialog!");
            return;
        }
        // continueToPlay is in seconds: the free-play percentage of duration (ms), divided by
        // 1000. For example, 10 percent of 3,600,000 ms is 360,000 ms, so 360 s, and lastPlayPos
        // becomes 360,000 ms again.
        continueToPlay = (long) ((GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100) * duration) / 1000;
        lastPlayPos = (int) continueToPlay * 1000;
        Logger.i("tryLookComplete continueToPlay:" + continueToPlay + ",lastPlayPos:" + lastPlayPos + "，集数:" + pParams.nns_index);
        if (isCanShowCouponDialog()) {
            showCouponDialog(continueToPlay);
        } else {
            showTryLookDialog();
        }
    }

    private void continueToPlay() {
        // The current session is stopped first. Then the try-look flags are cleared and playback
        // resumes at the offset computed in tryLookComplete (seconds).
        stop();
        ReportInfo.getInstance().updatePlaySrc("I8");
        pParams.nns_videoInfo.is_trylook = "0";
        pParams.nns_videoInfo.is_useCoupon = false;
        pParams.played_time = continueToPlay;
        seekbar.setPrePlayNode(false, (GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100));
        gvEpisode.setLockChargeListNum(null);
        pParams.autoPlay = 0;
        // The resumed request is reported as a first load, not a rate change.
        changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        initReportEventParams();
        onStartPlay();
        requestPlay(false);
    }

    public String timeToHHMMSSShow(int s) {
        int data = s / 1000;
        int seconds = data % 60;
        int minutes = (data / 60) % 60;
        int hours = data / 3600;
        // The builder is cleared before every call, so each result holds only this time. For
        // example, 3,725,000 ms gives "01:02:05" and 65,000 ms gives "00:01:05". Hours are not
        // wrapped.
        mFormatBuilder.setLength(0);

        return hours > 0 ? mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("00:%02d:%02d", minutes, seconds).toString();
    }

    private void quitPlayer() {
        Logger.i(TAG, "quitPlayer..");
        // On the detail page the player only leaves full screen and is not destroyed.
        if (isDetailPage()) {
            if (isFullScreen()) {
                Logger.i(TAG, "quitPlayer:restoreSmallScreen!");
                restoreSmallScreen();
            }
        } else {
            Logger.i(TAG, "quitPlayer:destroy!");
            destroy();
        }
    }

    private void playVideoStartFromRecord() {
        if (pParams == null || mpCore == null) {
            return;
        }
        // played_time is stored in seconds; the player seeks in ms.
        int continueTime = (int)pParams.played_time * 1000;
        Logger.i(TAG, "playVideoStartFromRecord 断点续播 played_time:" + continueTime);
        mpCore.seekTo(continueTime);
        currentPlayPos = continueTime;
        lastPlayPos = continueTime;
        Logger.i(TAG, "playVideoStartFromRecord lastPlayPos:" + lastPlayPos);
        // Buffer checking is turned on once a resume position is set.
        if (!isStartToCheckBuffering) {
            isStartToCheckBuffering = true;
        }
    }

    private void playVideoStartFromHead() {
        if (pParams == null || mpCore == null) {
            return;
        }

        Logger.i(TAG, "playVideoStartFromHead 从头播放 isEnableJumpHeadAndTail:" + isEnableJumpHeadAndTail);
        // A negative head offset is treated as 0. A positive one seeks past the intro and returns
        // without calling start, unlike the plain path below.
        if (isEnableJumpHeadAndTail) {
            if (videoContentHead < 0) {
                videoContentHead = 0;
            }
            if (videoContentHead > 0) {
                mpCore.seekTo(videoContentHead);
                currentPlayPos = videoContentHead;
                lastPlayPos = videoContentHead;
                Logger.i(TAG, "videoContentHead lastPlayPos:" + lastPlayPos);
                // Marks that the user should be told the intro was skipped.
                jumpHeadNotice = true;
                Logger.i(TAG, "playVideoStartFromHead 跳过片头 videoContentHead:" + videoContentHead);
                return;
            }
        }
        mpCore.seekTo(0);
        mpCore.start();
        Logger.i(TAG, "playVideoStartFromHead 不跳过片头!");
    }

    private boolean isEnableM3U8() {
        return AppFuncCfg.FUNCTION_VOD_ENABLE_M3U8;
    }

    private String formatUrl(String url) {
        // Replaces every ".ts" occurrence in the URL, not only the extension.
        return isEnableM3U8() ? url.replace(".ts", ".m3u8") : url;
    }

    private void cancelTasks() {
        Logger.i(TAG, "cancelTasks apiTaskControl in!");
        if (apiTaskControl != null) {
            apiTaskControl.clear();
        }
    }

    private void doPauseVideo(boolean canPlayPauseAd) {
        Logger.i(TAG, "doPauseVideo canPlayPauseAd:" + canPlayPauseAd);
        // Buffer checks stop before pausing so that a pause is not reported as buffering.
        stopCheckBufferState();
        hideLoadingPage();
        hideSpeed();
        mpCore.pause();
        playStatusFlag = 2;
        seekbar.updatePlayStatus(playStatusFlag);
        airPlayState = "in_pause";
        if (canPlayPauseAd) {
            showAdPauseView();
        }
    }

    private void doStartVideo() {
        Logger.i(TAG, "doStartVideo currentPlayPos :" + currentPlayPos);
        isStartToCheckBuffering = true;
        mpCore.start(true);
        playStatusFlag = 1;
        seekbar.updatePlayStatus(playStatusFlag);
        airPlayState = "in_play";
        dismissAdView();
    }

    public void ctrlPausePlay() {
        Logger.i(TAG, "ctrlPausePlay in!");
        if (mpCore.isPlaying()) {
            doPauseVideo(true);
            showControlBar();
        }
    }

    public void ctrlStartPlay() {
        Logger.i(TAG, "ctrlStartPlay in!");
        if (!mpCore.isPlaying()) {
            doStartVideo();
            showControlBar();
        }
    }

    public void ctrlStopPlay() {
        Logger.i(TAG, "ctrlStopPlay in");
        quitPlayer();
    }

    public void ctrlSeekTo(long seekTime) {
        Logger.i(TAG, "ctrlSeekTo seekTime:" + seekTime);
        if (seekbar != null) {
            // seekTime为-1时按总时长处理
            if (-1 == seekTime) {
                seekTime = duration;
            }
            // seekTime is in ms on the same scale as duration; it is mapped onto the seek bar
            // range. With max 1000, seekTime 30,000 and duration 120,000, uiPos is 250. duration
            // must be nonzero here.
            int uiPos = (int) (seekbar.getMax() * seekTime / duration);
            seekbar.seekTo(uiPos, true);
            // An explicit seek counts as user activity, so the auto-hide timer for the control
            // panel starts over.
            noOperationTimerForControlPannel = 0;
            showControlBar();
        }
    }

    private void showControlBar() {
        displayControlBar(true);
    }

    private void hideControlBar() {
        displayControlBar(false);
    }

    private boolean isControlBarVisible() {
        return seekbar.getVisibility() == View.VISIBLE;
    }

    private void displayControlBar(boolean visible) {
        if (visible) {
            // isNeedShowBar records the request even in half screen, where the bar stays hidden.
            isNeedShowBar = true;
            if (isFullScreen()) {
                seekbar.display();
                title.display();
            } else {
                Logger.d(TAG, "displayControlBar HALF_SCREEN not show!");
                seekbar.hide();
                title.hide();
            }
        } else {
            isNeedShowBar = false;
            seekbar.hide();
            title.hide();
        }
    }

    public AirControlPlayState ctrlGetPlayState() {
        Logger.i(TAG, "ctrlGetPlayState in!");
        AirControlPlayState state;
        if (pParams == null) {
            Logger.e(TAG, "ctrlGetPlayState pParams is null");
            state = AirControlPlayState.NULL;
        } else if ("not_play" == airPlayState) {
            state = AirControlPlayState.NULL;
        } else {
            state = new AirControlPlayState();
            // airPlayState is only ever assigned string literals, so the == comparison below works
            // only while every assignment stays a literal.
            state.getState().setValue(airPlayState);
            state.getNow_pos().setValue(String.valueOf(currentPlayPos / 1000));
            state.getType().setValue("vod");
            state.getVideo_index().setValue(String.valueOf(pParams.nns_index));
            state.getVideo_index_name().setValue(pParams.subfix_title);
            state.getTime_len().setValue(String.valueOf(duration / 1000));
            state.getVideo_id().setValue(pParams.nns_videoInfo.videoId);
            state.getVideo_type().setValue(String.valueOf(pParams.nns_videoInfo.videoType));
            state.getVideo_name().setValue(pParams.nns_videoInfo.name);
            Logger.i(TAG, "ctrlGetPlayState getNow_pos:" + state.getNow_pos().getValue());
        }
        return state;
    }

    private void setPlayInfoResult(ArrayList<UserKey> list) {
        // Reset first so that a token status from an earlier result does not carry over. A null
        // list leaves it "normal". Unknown keys are skipped, and a repeated key keeps the last
        // value.
        token_status = "normal";
        if (list != null) {
            for (UserKey key : list) {
                if (key == null || key.key == null) {
                    continue;
                }

                if (key.key.equals("charge_list")) {
                    setChargeList(key.value);
                } else if ("token_status".equals(key.key)) {
                    token_status = key.value;
                } else if ("import_id".equals(key.key)) {
                    import_id = key.value;
                } else if ("statistic".equals(key.key)) {
                    setIsPay(key.value);
                }

            }
        }
    }

    private void showTokenDialog(int type, boolean needQuit) {
        hideCenterViews();
        isDealFuncKey = true;
        stopCheckBufferState();
        hideSpeed();
        hidePreLoadingView();
        hideLoadingPage();
        playStatusFlag = 2;
        tokenDialog.setType(type);
        tokenDialog.setIsNeedQuit(needQuit);
        tokenDialog.show();
        reportQuitMsg = tokenDialog.getDialogMsg();
    }

    private boolean isCanShowCouponDialog() {
        // Coupons apply only when the title allows them and the user is VIP or still has coupons.
        return isUseCoupon && (GlobalLogic.getInstance().isVip() || coupon_count > 0);
    }

    private boolean showCouponDialog(long continueToPlay) {
        // Set even when payControl is null, so tryLookComplete will not show another dialog.
        // Always returns true.
        hasTipDialog = true;
        PurchaseParam param = getPurchaseParam();
        param.setVideoPlayedTime(continueToPlay);
        if (context instanceof DialogActivity) {
            param.setPagename("I");
        }
        if (payControl != null) {
            payControl.useMovieCoupon(param, pParams.nns_videoInfo.coupon_count, continueToPlay, movieCouponDialogListener);
            reportQuitMsg = payControl.dialogMessage;
        }
        return true;
    }

    private boolean checkAuthFail(int state) {
        // State 1 is the no-permission case. The coupon dialog takes precedence over the purchase
        // token dialog. Returns false when neither could be shown.
        if (state == 1) {//无权播放
            Logger.i(TAG, "播放页需要购买剧集index:" + pParams.nns_index);
            if (isCanShowCouponDialog()) {
                continueToPlay = 0;
                showCouponDialog(0);
                return true;
            } else if (tokenDialog != null) {
                PurchaseParam param = getPurchaseParam();
                GlobalLogic.getInstance().setProductList(null);
                tokenDialog.setPurchaseInfo(param);
                showTokenDialog(20003, true);
                return true;
            }
        }
        return false;
    }

    private PurchaseParam getPurchaseParam() {
        PurchaseParam param = new PurchaseParam(true, pParams.nns_videoInfo.videoId, "0");
        param.setImport_id(import_id);
        param.setIndex(pParams.nns_index);
        param.setPackageId(pParams.nns_videoInfo.packageId);
        param.setCategoryId(pParams.nns_videoInfo.categoryId);
        param.setVideoName(pParams.nns_videoInfo.name);
        VideoIndex videoIndex = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
        // Short films are located by index id rather than by episode number.
        if (isShortFilm()) {
            videoIndex = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
        }
        if (videoIndex != null) {
            param.index_import_id = videoIndex.import_id;
            param.videoIndexId = videoIndex.id;
        }
        param.def = pParams.mediaQuality;
        if (context instanceof DetailPageActivity) {
            param.activityName = DetailPageActivity.class.getSimpleName();
        }
        return param;
    }

    private boolean checkTokenExpired(int userAuthState, String token) {
        boolean result = false;
        if (!TextUtils.isEmpty(token)) {
            if (GlobalLogic.getInstance().isUserLogined()) {
                // Checked only for logged-in users. "kicked" always shows a dialog; "expired"
                // shows one only when userAuthState is nonzero.
                if (token.equals("kicked")) {//踢人
                    showTokenDialog(20001, true);
                    result = true;
                } else if (token.equals("expired")) {//token过期
                    if (userAuthState != 0) {
                        showTokenDialog(20000, true);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean isEpisodeEmpty() {
        // Null params count as empty, which leads start to fetch video info.
        return pParams == null || pParams.nns_mediaIndexList == null || pParams.nns_mediaIndexList.size() <= 0;
    }

    public void start() {
        Logger.i(TAG, "start 进入播放!");
        String videoId;
        int videoType;
        if (pParams != null && pParams.nns_videoInfo != null) {
            videoId = pParams.nns_videoInfo.videoId;
            videoType = pParams.nns_videoInfo.videoType;
        } else {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            Logger.e(TAG, "video is is null!");
            return;
        }

        if (adView != null) {
            adView.terminate();
        }
        // Per-video state is cleared before loading, including the destroyed flag and positions.
        resetGlobalParams();

        // With no episode list yet, video info is fetched first and play runs from the callback.
        if (isEpisodeEmpty()) {

            apiGetVideoInfo(videoId, videoType, new GetVideoEpisodeListener() {
                @Override
                public void onSuccess() {
                    play();
                }
            });
        } else {
            play();
        }
        // The loading view shows at once on both paths, before any async result.
        displayLoadingInfo(View.VISIBLE);
    }

    private void onStartPlay() {
        // Continuous-play items and short films get no play record.
        if (!isMediasConPlay && !isShortFilm()) {
            int played_time = getPlayedTime();
            if (playRecordControl != null) {
                // An unknown duration is taken from the stored record (seconds) and converted to
                // ms.
                if (duration == 0) {
                    duration = getPlayRecordDuration() * 1000;
                }
                playRecordControl.addPlayRecord(pParams, duration / 1000, played_time);
            }
        }
        saveLatestPlayRecord();
        if (mPlayerListener != null) {
            mPlayerListener.onStartPlay(pParams);
        }
        initReportEventParams();
        reportPlayerState(0);
    }

    private void resetGlobalParams() {
        seekbar.init(mplayerSeekBarListener, 100, 30, 500);
        seekbar.setTimeNodeData(null, null);
        seekbar.reset();
        hideAllViews();
        mpCore.setVisibility(View.GONE);
        clearInteractiveMsg();
        vodInteractiveMsgs.clear();
        isDestroyed = false;
        lastPlayPos = 0;
        duration = 0;
        isDealFuncKey = false;
        notShowFloatAd = false;
        changeMediaQuality = false;
    }

    private void play() {

        changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        onStartPlay();

        // Whether an ad view exists decides if the request includes the ad.
        boolean isAd = (adView != null);
        // Without userAuth, authorization is requested first instead of the play request.
        if (!isAuthEmpty()) {
            requestPlay(isAd);
            if (context instanceof MplayerV2) {
                ((MplayerV2) context).reportLoad(pParams.nns_videoInfo.import_id);
            }
        } else {
            getUserAuth(isAd);
        }

        // The timer starts only on the detail page.
        if (isDetailPage()) {
            startPlayerTimer();
        }
    }

    private void initParams(PlayerIntentParams pParams) {
        Logger.i(TAG, "initParams in!");
        // Invalid params are ignored and the previous pParams stays in place.
        if (pParams == null || pParams.nns_videoInfo == null) {
            return;
        }
        this.pParams = pParams;
        isMediasConPlay = this.pParams.isMediasConPlay;
        hostMediaVideoId = this.pParams.nns_videoInfo.videoId;
        isUseCoupon = this.pParams.nns_videoInfo.is_useCoupon;
        coupon_count = this.pParams.nns_videoInfo.coupon_count;
        asset_type = this.pParams.nns_videoInfo.asset_type;
        // In continuous play, the host video id comes from the params rather than the current
        // video.
        if (isMediasConPlay) {
            hostMediaVideoId = this.pParams.hostMediaVideoId;
        }
        setVideoIndexId();
        initPlayedTime();
    }

    private boolean isShortFilm() {
        // A missing preview type means not a short film.
        return pParams == null || pParams.nns_video_preview_type == null
                ? false : GlobalLogic.getInstance().isShortFilm(pParams.nns_video_preview_type);
    }

    private void setVideoIndexId() {
        if (pParams == null || pParams.nns_mediaIndexList == null) {
            return;
        }
        if (pParams.nns_mediaIndexList.size() == 0) {
            return;
        }
        // An index id that is already set is kept; otherwise the first entry matching nns_index
        // supplies id, preview type and title.
        if (!TextUtils.isEmpty(pParams.nns_video_index_id)) {
            return;
        }
        List<VideoIndex> indexList = pParams.nns_mediaIndexList;
        int size = indexList.size();
        for (int i = 0; i < size; ++i) {
            VideoIndex videoIndex = indexList.get(i);
            if (pParams.nns_index == videoIndex.index) {
                pParams.nns_video_index_id = videoIndex.id;
                pParams.nns_video_preview_type = videoIndex.preview_type;
                pParams.subfix_title = videoIndex.name;
                return;
            }
        }
    }

    private void initQuitViewData() {
        if ((pParams == null || pParams.nns_mediaIndexList == null)
                || pParams.nns_videoInfo == null || isDetailPage() || quitView == null) {
            return;
        }
        // The next-episode entry is hidden when there are zero or one episodes.
        if (pParams.nns_mediaIndexList.size() <= 1) {
            quitView.setNextEpisodeVisibility(View.GONE);
        } else {
            quitView.setNextEpisodeVisibility(View.VISIBLE);
        }
        quitView.setPlayerInfos(pParams.nns_videoInfo.packageId, pParams.nns_videoInfo.categoryId, pParams.nns_videoInfo.videoId, pParams.nns_videoInfo.import_id, pParams.nns_videoInfo.videoType);
        quitView.loadFilms();
    }

    private boolean isAuthEmpty() {
        boolean result = false;
        if (pParams.userAuth == null) {
            Logger.i(TAG, "isAuthEmpty:true!");
            return true;
        }
        Logger.i(TAG, "isAuthEmpty:false!");
        return result;
    }

    private boolean isTryLook() {
        // Try-look applies only when flagged "1" and the current episode is locked.
        return pParams != null && pParams.nns_videoInfo != null && "1".equals(pParams.nns_videoInfo.is_trylook)
                && isLocked(pParams.nns_index);
    }

    private boolean isLocked(int videoIndex){
        boolean isLocked = false;
        if (pParams != null) {
            String[] lockList = pParams.lockChargeListNum;
            if (lockList != null) {
                for (int i = 0; i < lockList.length; ++i) {
                    int lockIndex = XulUtils.tryParseInt(lockList[i], -1);
                    // Lock entries are 1-based while videoIndex is 0-based, so entry "3" locks
                    // index 2. Unparsable entries become -1, and they and 0 never match.
                    if(lockIndex > 0 && lockIndex == videoIndex + 1){
                        return true;
                    }
                }
            }
        }
        // Reached only when nothing matched, so this always logs false.
        Logger.i(TAG, "isLocked:" + videoIndex + "," + isLocked);
        return isLocked;
    }

}
