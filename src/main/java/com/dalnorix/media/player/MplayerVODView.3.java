package com.dalnorix.media.player;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.ConPlayMedia;
import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.core.domain.MediaTimeNode;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.TerminalRealtimeParam;
import com.dalnorix.core.domain.TerminalRealtimeParamList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.sccms.api.SccmsApiGetConPlayMediaTask;
import com.dalnorix.sccms.api.SccmsApiGetTerminalRealtimeParamsTask;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.ArrayList;
import java.util.List;

public class MplayerVODView extends RelativeLayout {

    private static final String TAG = MplayerVODView.class.getSimpleName();
    private Context context;

    private int bufferPeriodCount;

    private MplayerNoticeView notice;
    private MplayerSeekBar seekbar;

    private List timeNodeData;
    private List timeNodeDiscrib;

    private PlayerIntentParams pParams = null;

    private int posNoMovingTimes = 0;
    private int playStatusFlag = 0;

    private List<InteractiveMessage> vodInteractiveMsgs = new ArrayList<>();
    private boolean[] vodMsgCanShowFlags = null;
    private String interactiveHistoryWebUrl = "";

    private boolean isNeedToNotifySeriesPlay = false;
    private boolean isContinuosPlayNotifyDisplay = false;
    private int notifyContinuosPlayTimer = 0;

    private boolean isMediasConPlay = false;
    private boolean isCanShowMediasConPlay = true;
    private String hostMediaVideoId = "";

    private boolean isClickDefine = false;

    private boolean isEnableJumpHeadAndTail = false;
    private int videoContentHead = -1;
    private int videoContentTail = -1;
    private boolean isBuffering = false;
    private boolean isStartToCheckBuffering = false;

    private ConPlayMedia conPlayMedia;

    private String token_status = "normal";

    private ApiTaskControl apiTaskControl;
    private ApiTaskControl interactiveMenuTaskControl;

    private int lastPlayPos = 0;
    private int currentPlayPos = 0;

    private boolean isNeedToNotifyTrylookPlay = false;

    private boolean changeQualityAction = false;

    private boolean isDealFuncKey = false;

    private boolean isDestroyed = false;


    private boolean isPlayerComplete = false;
    private boolean isEventStopPlayer = false;

    private MplayerRetryLogic mplayerRetryLogic = null;


    private int seekStartPos = 0; //seek开始必经位置
    private CDNReportHelper.ChangeCodeRateCategory changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;

    private boolean changeMediaQuality = false;
    private boolean cdnAccessCMSSuccess = false;
    private boolean isNotifiedPlaySuccess = false;

    /**
     * Carries whether this request was for an ad, so the shared success and error handlers can
     * tell ad replies from main-video replies.
     */
    class SccmsApiRequestVideoPlayV2TaskListener implements SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {
        private boolean isAd = false;

        public SccmsApiRequestVideoPlayV2TaskListener(boolean isAdInner) {
            isAd = isAdInner;
        }

        @Override
        public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
            onRequestPlayError(task, error, isAd);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo task, PlayInfoV2 data) {
            onRequestPlaySuccess(task, data, isAd);
        }
    }

    private void requestPlay(boolean requestAd) {
        Logger.i(TAG, "requestPlay isAd:" + requestAd);
        // Only a main-video request resets per-play state and shows loading. An ad request skips
        // all of that and only refreshes subtitle, title and quality before requesting.
        if (!requestAd) {
            isBuffering = true;
            isDealFuncKey = true;

            initPlayParams();

            // The pre-loading view shows only on the first play and first request attempt, so
            // retries do not flash it again.
            if (mplayerRetryLogic.play_times == 1 && mplayerRetryLogic.request_times == 1){
                showPreLoadingView(getVideoTitle());
            }

            displayLoadingInfo(0);
            reportPlayQuality(9);
        }

        initSubTitle();

        setTitleText();

        checkMediaQuality();

        int task = ServerApiManager.i().ApiRequestVideoPlayV2(
                this.pParams.nns_videoInfo.videoId, this.pParams.nns_videoInfo.videoType, getPreTag(), this.pParams.nns_videoInfo.packageId, this.pParams.nns_videoInfo.categoryId,
                this.pParams.nns_index, "", this.pParams.mediaQuality,
                this.pParams.nns_day, this.pParams.nns_beginTime, this.pParams.nns_timeLen, "",
                mplayerRetryLogic.svrip, String.valueOf(mplayerRetryLogic.request_times), pParams.nns_video_preview_type, getVideoIndexId(),
                new SccmsApiRequestVideoPlayV2TaskListener(requestAd));
        // Clearing before adding leaves only this request's label registered, so replies to
        // earlier play requests can be told apart from the current one.
        apiTaskControl.clear();
        apiTaskControl.addTaskLabel(task, "ApiRequestVideoPlay", pParams.nns_videoInfo.videoId);

        // The interactive menu is refreshed on every request, ad or not.
        updateInteractiveMenu();
    }

    private void updateInteractiveMenu() {
        int task = ServerApiManager.i().APIGetTerminalRealtimeParamsTask(new SccmsApiGetTerminalRealtimeParamsTask.IGetTerminalRealtimeParamsTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo serverApiTaskInfo, ServerApiCommonError error) {
                Logger.e(TAG, "APIGetTerminalRealtimeParamsTask 获取终端实时参数出错, onError: " + error.toString());

                // A reply whose task is no longer the labelled one is dropped. clear() in
                // updateInteractiveMenu drops the label of any earlier request.
                if (!interactiveMenuTaskControl.checkTaskValid(serverApiTaskInfo.getTaskId(), "interactive")) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask invalid task:" + serverApiTaskInfo.getTaskName());
                    return;
                }

                addOrRemoveInteractiveMenu(false);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo serverApiTaskInfo, TerminalRealtimeParamList result) {
                Logger.d(TAG, "APIGetTerminalRealtimeParamsTask onSuccess: " + result.toString());

                if (!interactiveMenuTaskControl.checkTaskValid(serverApiTaskInfo.getTaskId(), "interactive")) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask invalid task:" + serverApiTaskInfo.getTaskName());
                    return;
                }

                if (result == null) {
                    return;
                }

                TerminalRealtimeParam param = result.getInteractiveMenuParam();
                // An empty URL value is treated like a missing parameter, and the menu is removed.
                if (param != null && !TextUtils.isEmpty(param.value)) {
                    interactiveHistoryWebUrl = param.value;
                    Logger.i(TAG, "add interactive menu, url: " + interactiveHistoryWebUrl);
                    addOrRemoveInteractiveMenu(true);
                }
                else {
                    addOrRemoveInteractiveMenu(false);
                }
            }
        });

        interactiveMenuTaskControl.clear();
        interactiveMenuTaskControl.addTaskLabel(task, "APIGetTerminalRealtimeParamsTask", "interactive");
    }

    private void requestConPlayMedia() {
        // Cross-media con-play is only looked up when no further episode remains in this media.
        boolean isLastMedia = !hasNextEpisodeIndexToPlay();
        Logger.d(TAG, "requestConPlayMedia isLastMedia: " + isLastMedia);
        if (isLastMedia) {
            String hostVideoId = hostMediaVideoId;
            String videoType = "" + pParams.nns_videoInfo.videoType;
            String[] mExcludeFiled = null;

            // When already in cross-media con-play, the current video id is sent as the exclude
            // list. Otherwise the list stays null.
            if (isMediasConPlay) {
                mExcludeFiled = new String[1];
                mExcludeFiled[0] = pParams.nns_videoInfo.videoId;
            }


            Logger.d(TAG, "requestConPlayMedia hostVideoId: " + hostVideoId + ", type: " + videoType);
            ServerApiManager.i().APIGetConPlayMediaTask(
                    hostVideoId,
                    videoType,
                    mExcludeFiled,
                    new SccmsApiGetConPlayMediaTask.IGetConPlayMediaTaskListener() {
                        public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
                            Logger.e(TAG, "APIGetConPlayMediaTask 根据当前视频获取连播媒资出错onError: " + error.toString());
                            ((DialogActivity) context).reportError(task, error, getVideoInfoForErrReport());
                        }

                        public void onSuccess(ServerApiTaskInfo task, ConPlayMedia data) {
                            if (data != null) {
                                Logger.d(TAG, "APIGetConPlayMediaTask onSuccess: " + data.toString());
                                // A null reply keeps any earlier conPlayMedia rather than clearing
                                // it.
                                MplayerVODView.this.conPlayMedia = data;
                            }
                        }
                    });
        }
    }


    private void checkMediasConPlay() {

        // Both the global switch and a fetched conPlayMedia are required. Otherwise a detail page
        // restarts with autoPlay, and any other entry destroys the player.
        if (GlobalLogic.getInstance().isMediasConPlayEnable() && conPlayMedia != null) {
            Logger.i(TAG, "checkMediasConPlay: 有媒资间连播!");
            openMediasConPlayVideo(conPlayMedia);
        } else {
            Logger.i(TAG, "checkMediasConPlay: 无媒资间连播!");

            if (isDetailPage()) {
                Logger.i(TAG, "checkMediasConPlay: 详情轮播最后播放的一集!");
                pParams.autoPlay = 1;
                this.start();
            } else {
                Logger.i(TAG, "checkMediasConPlay: 退出播放器!");
                this.destroy();
            }
        }
    }


    private void openMediasConPlayVideo(ConPlayMedia conPlayMedia) {

        if (conPlayMedia == null || TextUtils.isEmpty(conPlayMedia.videoId))
            return;

        Logger.d(TAG, "openMediasConPlayVideo 媒资间连播: " + conPlayMedia.videoId + "," + conPlayMedia.videoName);

        ReportInfo.getInstance().updatePlaySrc("I5");
        PlayerIntentParams param = new PlayerIntentParams();
        param.isMediasConPlay = true;

        // The first hop uses the current video as host. Later hops keep the original host, so each
        // lookup stays anchored to the media where con-play began.
        if (!isMediasConPlay) {
            param.hostMediaVideoId = pParams.nns_videoInfo.videoId;
        } else {
            if (!TextUtils.isEmpty(pParams.hostMediaVideoId)) {
                param.hostMediaVideoId = pParams.hostMediaVideoId;
            } else {
                Logger.e(TAG, "openMediasConPlayVideo 用于请求连播媒资的主媒资为空 debug this!");
                param.hostMediaVideoId = pParams.nns_videoInfo.videoId;
            }
        }

        param.autoPlay = 1;
        param.nns_videoInfo = new VideoInfo();

        param.nns_videoInfo.videoType = conPlayMedia.videoType;
        param.nns_videoInfo.name = conPlayMedia.videoName;
        param.nns_videoInfo.videoId = conPlayMedia.videoId;
        param.nns_videoInfo.packageId = conPlayMedia.assetId;
        param.nns_videoInfo.categoryId = conPlayMedia.categoryId;
        param.nns_index = conPlayMedia.videoIndex;

        if (param.nns_videoInfo.videoType == 0) {
            param.mode = 2;
        } else {
            param.mode = 2;
            Logger.e(TAG, "openMediasConPlayVideo videoType not support now: " + param.nns_videoInfo.videoType);
        }
        bindPlayInfo(param);
        this.start();
    }

    private String getPreTag() {
        // "1" for try-look and "0" otherwise, sent as the pre tag of the play request.
        return isTryLook() ? "1" : "0";
    }

    /**
     * Resets every per-play flag and counter. It must run before a new request so that positions,
     * buffering checks and notices from the previous episode or quality do not carry over.
     */
    private void initPlayParams() {
        Logger.i(TAG, "initPlayParams index: " + pParams.nns_index);

        bufferPeriodCount = 0;
        resetProxyType();

        isEventStopPlayer = false;
        isPlayerComplete = false;
        isStartToCheckBuffering = true;
        isNeedToNotifySeriesPlay = false;
        isEnableJumpHeadAndTail = false;
        isCanShowMediasConPlay = true;
        isNeedToNotifyTrylookPlay = false;
        cdnAccessCMSSuccess = false;


        playStatusFlag = 1;
        lastPlayPos = 0;
        currentPlayPos = 0;
        seekStartPos = 0;
        posNoMovingTimes = 0;
        notifyContinuosPlayTimer = 0;
        isContinuosPlayNotifyDisplay = false;
        isNotifiedPlaySuccess = false;
        isDestroyed = false;

        // timeNodeDiscrib is created and cleared together with timeNodeData in setTimeNodeList, so
        // one null check covers both.
        if (timeNodeData != null) {
            timeNodeData.clear();
            timeNodeDiscrib.clear();
        }

        hideToastNoticeView();
        notice.setPlayNotice("");

        // Try-look always starts from the beginning, whatever the record holds.
        if (isTryLook()) {
            pParams.played_time = 0;
        }

        videoContentHead = -1;
        videoContentTail = -1;
    }

    /**
     * A resume position from the play record is used only for videoType 0 that is neither
     * cross-media con-play nor a short film. Try-look is forced to 0 after that.
     */
    private void initPlayedTime() {
        if (pParams.nns_videoInfo.videoType == 0 && !isMediasConPlay && !isShortFilm()) {
            pParams.played_time = UserCPLLogic.getInstance()
                    .getPlayedTimeInPlayRecordListIncludeLocal(
                             pParams.nns_videoInfo.videoId,  pParams.nns_index);
        } else {
             pParams.played_time = 0;
        }

        if (isTryLook()) {
             pParams.played_time = 0;
        }

        Logger.i(TAG, "initPlayedTime:" +  pParams.played_time);
    }

    /**
     * Node times arrive in seconds and are stored in ms. For example, a type 1 node with end 90
     * gives videoContentHead 90000. The two lists stay parallel, one position and one action per
     * entry. A null list leaves the previous nodes in place.
     */
    private void setTimeNodeList(List<MediaTimeNode> mediaTimeNodeList){
        if (mediaTimeNodeList == null) {
            Logger.e(TAG, "setTimeNodeList mediaTimeNodeList is null!");
            return;
        }

        if (timeNodeData == null) {
            timeNodeData = new ArrayList();
            timeNodeDiscrib = new ArrayList();
        } else {
            timeNodeData.clear();
            timeNodeDiscrib.clear();
        }

        int listSize = mediaTimeNodeList.size();
        for (int i = 0; i < listSize; i++) {
            long temp = -1;
            int action = 0;
            MediaTimeNode node = mediaTimeNodeList.get(i);
            // Type 1 ends at content start (action 1). Type 2 begins at content end (action 2).
            // Type 3 is a plain marker at its begin (action 0). Any other type is skipped.
            if (1 == node.type) {
                videoContentHead = node.end * 1000;
                temp = videoContentHead;
                action = 1;
            } else if (2 == node.type) {
                videoContentTail = node.begin * 1000;
                temp = videoContentTail;
                action = 2;
            } else if (3 == node.type) {
                temp = node.begin * 1000;
            }

            if (temp != -1) {
                timeNodeData.add(Long.valueOf(temp));
                timeNodeDiscrib.add(Integer.valueOf(action));
            }
        }

        Logger.i(TAG, "setTimeNodeList videoContentHead:" + videoContentHead + ", videoContentTail:" + videoContentTail);
        seekbar.setTimeNodeData(timeNodeData, timeNodeDiscrib);
    }

    /**
     * Null input, or an empty metadata list, leaves no messages and null flags.
     */
    private void updateVodInteractiveMsgList(PlayInfoV2 msg){
        vodInteractiveMsgs.clear();
        vodMsgCanShowFlags = null;

        if (msg == null)
            return;

        if (msg.interactiveMetaDataList == null || msg.interactiveMetaDataList.size() <= 0)
            return;

        List<InteractiveMetaData> vodMetaDataList = msg.interactiveMetaDataList;

        int vodMsgCount = 0;
        for (InteractiveMetaData item : vodMetaDataList) {
            InteractiveMessage newMsg =InteractiveMessage.newFromVodMsg(item);
            // Items that cannot be converted are dropped. The flags array is sized from the kept
            // count, so its indexes match vodInteractiveMsgs.
            if(newMsg != null){
                vodInteractiveMsgs.add(newMsg);
                vodMsgCount ++;
            }
        }

        if(vodMsgCount > 0) {
            vodMsgCanShowFlags = new boolean[vodMsgCount];
            setVodMessageCanShow(true);
        }
    }

    private void setVodMessageCanShow(boolean flag) {
        if(vodMsgCanShowFlags != null) {
            for (int i = 0; i < vodMsgCanShowFlags.length; i++) {
                vodMsgCanShowFlags[i] = flag;
            }
        }
    }

    /**
     * Play is allowed only when a state is present and it is neither a token expiry nor an auth
     * failure.
     */
    private boolean checkCanPlay(PlayInfoV2 playInfo) {
        if (playInfo != null && playInfo.state != null &&
                !checkTokenExpired(playInfo.state.state, token_status) &&
                !checkAuthFail(playInfo.state.state)) {
            return true;
        }
        return false;
    }

    private void showStateError(String errorCode, int state){
        Logger.e(TAG, "取串出错:" + ApplicationException.getErrorDiscrib(errorCode));
        // Each error is reported only when the notice view can be shown.
        if (checkErrorNoticeViewCanDisplay()) {
            String errExMsg = "MplayerVODView.checkPlayInfoData()state:" + state;
            hideCenterViews();
            showErrorNotice(errorCode);
            reportError(errorCode, errExMsg);
        }
    }

    private void showApiError(ServerApiTaskInfo task, ServerApiCommonError error){
        // Clears interactive messages before showing the error, so none from the failed play
        // remain.
        updateVodInteractiveMsgList(null);
        if (checkErrorNoticeViewCanDisplay()) {
            hideCenterViews();
            showErrorNotice(((DialogActivity) context).getErrorCode(error));
            ((DialogActivity) context).reportError(
                    task,
                    error,
                    getVideoInfoForErrReport());
        }
    }

    /**
     * Only state 0 returns true. State 9 returns false without a notice. State 6 shows an error
     * only when the URL is empty or the text "null", and returns false either way.
     */
    private boolean checkPlayInfoData(int playInfoState, String playUrl) {
        Logger.i(TAG, "checkPlayInfoData state: " + playInfoState);
        // 状态正常
        if (playInfoState == 0) {
            return true;
        } else {
            if (playInfoState == 2) {
                showStateError("1003002", playInfoState);
            }
            else if (playInfoState == 3) {
                showStateError("1003300", playInfoState);
            }
            else if (playInfoState == 5) {
                showStateError("1003301", playInfoState);
            }
            // token失效
            else if (playInfoState == 9) {
                Logger.e(TAG, "取串出错，Token失效!");
            }
            else if (playInfoState == 14) {
                showStateError("1002300", playInfoState);
            } else if (playInfoState == 0 || playInfoState == 6) {
                if (TextUtils.isEmpty(playUrl) || "null".equalsIgnoreCase(playUrl)) {
                    showStateError("1003005", playInfoState);
                }
            }
            // 错误
            else {
                showStateError("1003001", playInfoState);
            }
        }
        return false;
    }


    /**
     * curMediaIndex is a position in nns_mediaIndexList, not an nns_index. An out-of-range
     * position leaves pParams unchanged.
     */
    private void updateCurEpisode(int curMediaIndex) {
        Logger.i(TAG, "updateCurEpisode index:" + curMediaIndex);

        VideoIndex mediaIndex = findEpisodeByIndex(curMediaIndex);
        if (null != mediaIndex) {
            pParams.nns_index = mediaIndex.index;
            pParams.nns_video_index_id = mediaIndex.id;
            pParams.subfix_title = mediaIndex.name;
            pParams.nns_video_preview_type = mediaIndex.preview_type;

            if (pParams.nns_videoInfo.videoType == 0 && !isShortFilm() && !isMediasConPlay) {
                pParams.played_time = UserCPLLogic.getInstance()
                        .getPlayedTimeInPlayRecordListIncludeLocal(
                                pParams.nns_videoInfo.videoId, pParams.nns_index);
            } else {
                pParams.played_time = 0;
            }

            Logger.i(TAG, "updateCurEpisode played_time:" + pParams.played_time + ",preview_type:" + pParams.nns_video_preview_type);
        }
    }

    private VideoIndex findEpisodeByIndex(int episodeIndex) {
        VideoIndex videoIndex = null;
        if (null != pParams && null != pParams.nns_mediaIndexList && episodeIndex >= 0 && episodeIndex < pParams.nns_mediaIndexList.size()) {
            videoIndex = pParams.nns_mediaIndexList.get(episodeIndex);
        } else {
            Logger.e(TAG, "findEpisodeByIndex pParams or nns_mediaIndexList is null or index is not valid!");
        }
        return videoIndex;
    }

    /**
     * Returns -1 when the position is out of range or the list is missing.
     */
    private int findEpisodeNnsIndexByIndex(int episodeIndex) {
        VideoIndex videoIndex = findEpisodeByIndex(episodeIndex);
        return videoIndex == null ? -1 : videoIndex.index;
    }

    private String findEpisodeIdByIndex(int episodeIndex) {
        VideoIndex videoIndex = findEpisodeByIndex(episodeIndex);
        return videoIndex == null ? null : videoIndex.id;
    }

    /**
     * Returns 0 when the id is empty or not found, which cannot be told apart from the first
     * episode.
     */
    private int findEpisodeIndexById(String episodeId){
        Logger.i(TAG, "findEpisodeIndexById :" + episodeId);
        if(null == pParams || null == pParams.nns_mediaIndexList || TextUtils.isEmpty(episodeId)) {
            Logger.e(TAG, "findEpisodeIndexById pParams or nns_mediaIndexList is null or id is empty");
            return 0;
        }

        int count = pParams.nns_mediaIndexList.size();
        VideoIndex videoIndex;

        for(int i = 0; i < count; i++) {
            videoIndex = pParams.nns_mediaIndexList.get(i);
            if(episodeId.equals(videoIndex.id)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * The ad, quit and menu views close, and changeQualityAction is set, even when the chosen
     * quality is already playing. The comparison ignores case.
     */
    private void changeMediaQuality(String mediaQuality) {
        changeQualityAction = true;

        dismissAdView();
        hideQuitView();
        hideMenuView();

        if ( pParams.mediaQuality.equalsIgnoreCase(mediaQuality)) {
            Logger.e(TAG, "当前选择的清晰度正在播放，不切换清晰度");
        } else {
            // Stop before changing quality, so the old stream ends before the new request.
            stop();

             pParams.autoPlay = 0;
             pParams.mediaQuality = mediaQuality;
            changeMediaQuality = true;
            isClickDefine = true;
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.CHANGE_CODE_RATE;
            displayLoadingInfo(0);
            initReportEventParams();
            // Resumes from the recorded position. For try-look, initPlayParams inside requestPlay
            // sets it back to 0.
            pParams.played_time = UserCPLLogic.getInstance()
                    .getPlayedTimeInPlayRecordListIncludeLocal(
                            pParams.nns_videoInfo.videoId ,  pParams.nns_index);

            onStartPlay();

            requestPlay(false);
        }
    }

}
