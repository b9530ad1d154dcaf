package com.dalnorix.media.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MplayerVODViewSpecial extends RelativeLayout {

    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();
    private Context mContext;


    private int mStartPlayTimeInSeconds;
    private int mReqPlayTaskId;

    // 视频信息
    private VideoInfo mCurVideoInfo;

    /**
     * These are 1-based episode numbers that count as locked; see isLocked.
     */
    private List<Integer> mChargeList = new ArrayList<>();
    private LinkedHashMap<String, String> mQualityMap = new LinkedHashMap<>();
    private boolean mAuthFail;
    // 中间件流索引
    private int mOTTStreamIndex;
    private boolean mIsUseP2p;
    private boolean mNotifyFirstPlaySuccess;
    private int mBufferPeriodCount;
    private long mLastPlayPos;
    /**
     * This starts as true, so stopPlayer does nothing before the first play.
     */
    private boolean mPlayerStopped = true;
    private String mPlayMode;
    private String mSpecialId;
    private boolean mTimerRunning;
    // 广告播放器
    private MplayerAdPlayerViewV2 mAdPlayerView;
    // 播放菜单
    private MplayerMenuView mMenuView;
    // 专题播放选集
    private SpecialPlayerEpisodeView mSpecialPlayerEpisodeView;
    // 专题信息
    private SpecialCategoryContent mSpecialCategoryContent;


    private ApiTaskControl mTaskControl;
    private MplayerRetryLogic mRetryLogic;// 网络重试逻辑

    private MediaPlayerCore mMediaPlayerCore = null;

    private void startToPlay(String videoId, int videoType) {
        Logger.d(TAG, "startToPlay videoId: " + videoId + ", videoType: " + videoType);
        getVideoInfo(videoId, videoType);
    }

    /**
     * 开始播放一个专题
     *
     * @param content    专题内容
     * @param playedTime 已播放时长(秒)
     */
    public void start(SpecialCategoryContent content, long playedTime) {
        if (content == null) {
            Logger.e(TAG, "content null, debug this!!");
            return;
        }

        Logger.d(TAG, "start to play videoId: " + content.video_id + ", index: " + content.video_index + ", name: " + content.video_name);

        // Stop first, while mSpecialCategoryContent still holds the previous item, so the stop
        // path saves play state for what was playing. On the first call mPlayerStopped is still
        // true and this returns at once.
        stopPlayer();
        // A played time above Integer.MAX_VALUE seconds wraps when cast.
        mStartPlayTimeInSeconds = (int) playedTime;
        // The timer starts before the resume branch, so both the resume and the fresh-load paths
        // get ticks.
        startPlayerTimer();

        // 可以续播时直接续播, 否则重新获取视频信息
        if (canResumePlay(content)) {
            resumePlay();
            return;
        }

        mSpecialCategoryContent = content;
        // previewType is dereferenced here, so it must be non-null. For preview types "3" and "4"
        // a negative video_index is left as it is; canResumePlay matches those items by
        // videoIndexId instead.
        if (!mSpecialCategoryContent.previewType.equals("3")&& !mSpecialCategoryContent.previewType.equals("4")) {
            if (mSpecialCategoryContent.video_index < 0) {

                // 集数小于0时从第一集开始播放
                mSpecialCategoryContent.video_index = 0;

                Logger.w(TAG, "start to play videoId: " + mSpecialCategoryContent.video_id + ", video index < 0: " + mSpecialCategoryContent.video_index);
            }
        }
        // 更新选集中正在播放的内容
        if (mSpecialPlayerEpisodeView != null) {
            mSpecialPlayerEpisodeView.setPlayContent(mSpecialCategoryContent);
        }

        onStartPlay(mSpecialCategoryContent);

        // This starts the chain: video info, then episode list, then quality, then auth, then the
        // play request.
        startToPlay(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_type);

    }

    /**
     * 初始化播放模式
     *
     * @param specialId 专题id
     */
    private void initPlayMode(String specialId) {
        // Runs once per special. A repeated or empty id leaves the current mode and menu alone.
        if (TextUtils.isEmpty(specialId) || specialId.equals(mSpecialId)) {
            return;
        }

        mSpecialId = specialId;
        String mode = GlobalLogic.getInstance().getSpecialPlayMode(mSpecialId);
        // getSpecialPlayMode must return non-null here. An unchanged mode skips the store and menu
        // refresh.
        if (mode.equals(mPlayMode)) {
            return;
        }
        Logger.d(TAG, "initPlayMode: " + mode);
        mPlayMode = mode;

        // 将播放模式存入内存
        GlobalLogic.getInstance().setSpecialPlayMode(mSpecialId, mPlayMode);

        // 显示对应的播放状态
        mMenuView.setItemState(256, mPlayMode);
        mMenuView.refreshView();
    }

    /**
     * 判断能否续播当前内容
     *
     * @param content 专题内容实体类
     * @return 可以续播返回true, 否则false
     */
    private boolean canResumePlay(SpecialCategoryContent content) {
        // Resume only when both items have the same kind of previewType. With no preview type, the
        // id and numeric index must match. With a preview type, the types must be equal and
        // videoIndexId decides. In both cases video info must be loaded and the first play must
        // have been reported successful.
        if (content != null && mSpecialCategoryContent != null) {
            if (TextUtils.isEmpty(content.previewType) && TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return mSpecialCategoryContent.video_id.equals(content.video_id)
                        && mSpecialCategoryContent.video_index == content.video_index
                        && mCurVideoInfo != null
                        && mNotifyFirstPlaySuccess;
            } else if (TextUtils.isEmpty(content.previewType) && !TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return false;
            } else if (!TextUtils.isEmpty(content.previewType) && TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return false;
            } else if (!TextUtils.isEmpty(content.previewType) && !TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                if (!content.previewType.equals(mSpecialCategoryContent.previewType)) {
                    return false;
                } else {
                    return mSpecialCategoryContent.video_id.equals(content.video_id)
                            && content.videoIndexId.equals(mSpecialCategoryContent.videoIndexId)
                            && mCurVideoInfo != null
                            && mNotifyFirstPlaySuccess;
                }
            }
        }

        return false;
    }

    private void resumePlay() {
        Logger.d(TAG, "resumePlay...");

        showLoading();

        // 试看影片或者鉴权失败影片 都需要重新鉴权
        if (isPreview() || mAuthFail) {
            Logger.d(TAG, "试看影片或者鉴权失败影片重新获取鉴权信息");
            getAuthInfoAndPlay(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_type);
            return;
        }

        reportPlayState(0);
        playVideo(false);
    }

    private void startPlayerTimer() {
        // The guard keeps a second tick thread from starting while one is running. stopPlayTimer
        // only clears the flag, so the thread exits after its current sleep.
        if (!mTimerRunning) {
            Logger.d(TAG, "startPlayerTimer");
            mTimerRunning = true;

            new Thread() {
                @Override
                public void run() {
                    while (mTimerRunning) {

                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(256);
                        }

                        try {
                            // This gives about two ticks per second.
                            Thread.sleep(499);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    private void stopPlayTimer() {
        mTimerRunning = false;
    }

    /* 播放状态处理*/

    /**
     * 播放当前节目
     *
     * @param beforePlayAd 是否在广告之前请求播放
     */
    private void playVideo(boolean beforePlayAd) {
        resetProxyType();
        updateStartPlayTime();
        updateTitle();
        checkMediaQuality();

        boolean isPreview = isPreview();
        Logger.d(TAG, "playVideo isPreview: " + isPreview);
        requestPlay(mCurVideoInfo.videoId, mSpecialCategoryContent.video_index, mCurVideoInfo.videoType, isPreview, mCurVideoInfo.packageId, mCurVideoInfo.categoryId, mCurVideoInfo.definition, getPreviewType(), getVideoIndexId(), beforePlayAd);
    }

    /**
     * 更新开始播放时间
     */
    private void updateStartPlayTime() {
        // 如果点播自动播放上次播放过的点
        if (mSpecialCategoryContent != null && mSpecialCategoryContent.video_type == 0 //影片
                && mStartPlayTimeInSeconds == 0) { // 未指定起播时间
            mStartPlayTimeInSeconds = UserCPLLogic.getInstance().getPlayedTimeInPlayStateList(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_index);
        }
    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        Logger.d(TAG, "stop player...");
        // Repeated calls are no-ops until a new play clears mPlayerStopped.
        if (mPlayerStopped) {
            Logger.w(TAG, "stopPlayer() already stopped or not started! Don't stop again.");
            return;
        }
        mPlayerStopped = true;

        // This is reported before onPlayerStop, so the buffer count and last position are read
        // before the clearing step runs.
        reportCDFIF2Complete(mBufferPeriodCount, mLastPlayPos);

        onPlayerStop();

        stopHeartBeatReport();

        stopCDNTimerReport();

        closeFloatAd();

        if (mMediaPlayerCore != null) {
            Logger.d(TAG, "停止播放器");
            mMediaPlayerCore.stop();
        }

        // 关闭中间件流及P2P流
        if (mOTTStreamIndex > 0) {
            Logger.d(TAG, "关闭中间件流: " + mOTTStreamIndex);
            GeneralUtils.stopStream(mOTTStreamIndex);
            mOTTStreamIndex = 0;
        }
        if (mIsUseP2p) {
            Logger.d(TAG, "关闭P2P流");
            GeneralUtils.closeStream();
            mIsUseP2p = false;
        }
    }

    private void onPlayerStop() {
        savePlayState();
        clearDataWhenStop();
    }

    /**
     * 获得视频信息
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getVideoInfo(final String videoId, final int videoType) {
        Logger.d(TAG, "getVideoInfo videoId: " + videoId + ", videoType: " + videoType);
        // Clearing the task labels makes callbacks from older requests fail checkTaskValid, so
        // late replies for a previous video are dropped.
        cancelTasks();
        int taskId = ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new ServerApiCallBack<VideoInfo>() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                // A reply is honoured only if its task id is still registered under this videoId.
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoInfoV2 onError invalid task");
                    return;
                }
                Logger.e(TAG, "ISccmsApiGetVideoInfoV2TaskListener onError : " + error);
                reportPlayState(0);
                // mContext must be a DialogActivity, or this cast throws.
                showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                ((DialogActivity) mContext).reportError(taskInfo, error);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoInfoV2 onSuccess invalid task");
                    return;
                }

                Logger.d(TAG, "APIGetVideoInfoV2 onSuccess: " + result);
                mCurVideoInfo = result;
                // Package and category come from the special's content, not from the video info
                // reply. requestPlay later sends them as the media asset and category.
                mCurVideoInfo.packageId = mSpecialCategoryContent.package_id;
                mCurVideoInfo.categoryId = mSpecialCategoryContent.category_id;
                // 获得视频分集列表
                getVideoIndexList(videoId, videoType);
            }
        });

        mTaskControl.addTaskLabel(taskId, "APIGetVideoInfoV2", videoId);
    }

    /**
     * 获得视频分集列表
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getVideoIndexList(final String videoId, final int videoType) {
        // This asks for entries 0 to 1000. An item with more episodes gets only that first page.
        int taskId = ServerApiManager.i().APIGetVideoIndexList(videoId, videoType, 0, 1000, false, new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoIndexList onError invalid task");
                    return;
                }
                // A failed episode list does not stop playback. Quality and auth still run using
                // whatever index list the video info carried.
                Logger.e(TAG, "getVideoIndexList, APIGetVideoIndexList failed! " + error.toString());
                getMediaQuality();
                getAuthInfoAndPlay(videoId, videoType);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoIndexList onSuccess invalid task");
                    return;
                }

                List<VideoIndex> videoIndexList = result.getFilmInfo();
                // A null or empty list keeps the indexList from the video info reply.
                if (videoIndexList != null) {
                    final int videoIndexSize = videoIndexList.size();
                    if (videoIndexSize > 0) {
                        Logger.d(TAG, "APIGetVideoIndexList onSuccess videoIndexSize: " + videoIndexSize);
                        mCurVideoInfo.indexList = result.getFilmInfo();
                    }
                }
                getMediaQuality();
                // 获得用户鉴权信息
                getAuthInfoAndPlay(videoId, videoType);

            }
        });

        mTaskControl.addTaskLabel(taskId, "APIGetVideoIndexList", videoId);
    }

    /**
     * 根据媒资信息配置获取码率信息
     */
    private void getMediaQuality() {

        // The map is rebuilt on every call. LinkedHashMap keeps the media order, so menu entries
        // follow the server's listing.
        mQualityMap.clear();
        String qualityValue = GlobalLogic.getInstance().getQuality();
        VideoIndex videoIndex = getCurVideoIndex();
        if (videoIndex != null && videoIndex.mediaInfo != null && videoIndex.mediaInfo.size() > 0) {
            List<String> resultList = new ArrayList<>();
            for (MediaInfo item : videoIndex.mediaInfo) {
                if (item == null) {
                    continue;
                }
                String type = item.type;
                if (!TextUtils.isEmpty(type)) {
                    type = type.toLowerCase();
                    mQualityMap.put(type, GlobalLogic.getInstance().getVideoQualityValue(type));
                    resultList.add(type.toLowerCase(Locale.CHINA));
                }
            }
            // If the preferred quality is not offered, the first media type is used in its
            // original case. For example, preferred "x" with types "A","B" gives definition "A";
            // preferred "a" with the same types keeps "a".
            if (!resultList.contains(qualityValue.toLowerCase(Locale.CHINA))) {
                qualityValue = videoIndex.mediaInfo.get(0).type;
            }
        }

        // With no media info for the current episode, the global quality is passed through
        // unchanged.
        mCurVideoInfo.definition = qualityValue;
    }

    /**
     * 获得用户鉴权
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getAuthInfoAndPlay(final String videoId, final int videoType) {
        Logger.d(TAG, "getAuthInfoAndPlay...");
        // Auth is requested with the global quality, not the per-episode definition chosen in
        // getMediaQuality.
        final GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, String.valueOf(videoType), GlobalLogic.getInstance().getQuality());
        int taskId = ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetUserAuthV2 onError invalid task");
                    return;
                }
                Logger.e(TAG, "ISccmsApiGetUserAuthV2TaskListener onError: " + error.toString());
                reportPlayState(0);

                // 鉴权失败, 给出提示
                showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                ((DialogActivity) mContext).reportError(taskInfo, error);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetUserAuthV2 onSuccess invalid task");
                    return;
                }

                Logger.d(TAG, "ISccmsApiGetUserAuthV2TaskListener onSuccess: " + result.toString());
                updateAuthInfo(result.list);
                reportPlayState(0);

                // When an ad player exists, the play request is sent ahead of the ad and no
                // preload view is shown.
                boolean checkPlayAd = mAdPlayerView != null;
                if (checkPlayAd) {
                    playVideo(true);
                } else {
                    showPreLoadingView(getVideoTitle());
                    playVideo(false);
                }
            }
        });
        mTaskControl.addTaskLabel(taskId, "APIGetUserAuthV2", videoId);
    }

    /**
     * 剧名称 + 分集名称
     *
     * @return 完整标题
     */
    private String getVideoTitle() {
        String title = getVideoName();
        String viceTitle = getVideoViceTitle();
        // A space is added only when a vice title exists, so a missing one leaves no trailing
        // blank.
        if (!TextUtils.isEmpty(viceTitle)) {
            title += " " + viceTitle;
        }
        return title;
    }

    /**
     * 取消所有对服务器发起的请求
     */
    private void cancelTasks() {
        mTaskControl.clear();
    }

    private String getVideoName() {
        if (mSpecialCategoryContent == null || mCurVideoInfo == null) {
            return "";
        }

        String video_name = mCurVideoInfo.name;
        // This falls back to film_name when name is empty.
        if (TextUtils.isEmpty(video_name)) {
            video_name = mCurVideoInfo.film_name;
        }
        return video_name;
    }

    /**
     * 获得当前分集的副标题
     *
     * @return 副标题
     */
    private String getVideoViceTitle() {
        if (mSpecialCategoryContent == null || mCurVideoInfo == null) {
            return "";
        }
        // A vice title is built only for video type 0; other types show the bare name.
        if (mCurVideoInfo.videoType != 0) {
            return "";
        }

        // 显示处理规则
        VideoIndex videoIndex = getCurVideoIndex();
        if (videoIndex == null) { // 当前分集不存在
            return "";
        }
        String shortDesc = "";
        DetailPageActivity.DisplayStyle style = GlobalLogic.getInstance().getDisplayStyle(
                mCurVideoInfo.view_type, mCurVideoInfo.index_ui_type);
        if (style.equals(DetailPageActivity.DisplayStyle.MOVIE) || style.equals(DetailPageActivity.DisplayStyle.NUMBER_EPISODE)) {
            shortDesc = videoIndex.name;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS)) {
            shortDesc = videoIndex.desc;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS_DATE)) {
            shortDesc = "第" + GlobalLogic.getInstance().getTargetDateString(videoIndex) + "期:  " + videoIndex.desc;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS_EPISODE)) {
            shortDesc = videoIndex.name + " " + videoIndex.desc;
        } else {
            shortDesc = videoIndex.name;
        }

        return shortDesc;
    }

    /**
     * 判断某集视频是否被锁住
     *
     * @param videoIndex 集数
     * @return 被锁住返回true, 否则false
     */
    private boolean isLocked(int videoIndex) {
        int len = mChargeList.size();
        for (int i = 0; i < len; i++) {
            // mChargeList holds 1-based episode numbers while videoIndex is 0-based. For example,
            // index 2 is locked when the list contains 3.
            if (mChargeList.get(i) == (videoIndex + 1)) {
                Logger.w(TAG, "video is locked, videoIndex: " + videoIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * 请求播放
     *
     * @param videoId        片源唯一标识
     * @param videoIndex     剧集index
     * @param videoType      影片类型
     * @param isPreview      是否预览
     * @param mediaAssetsId  媒资id
     * @param categoryId     栏目id
     * @param definition     清晰度
     * @param previewType    试看type
     * @param videoIndexId   剧集indexid
     * @param beforePlayAd   是否在广告之前请求
     */
    private void requestPlay(final String videoId, final int videoIndex, final int videoType,
                             final boolean isPreview, final String mediaAssetsId,
                             final String categoryId, final String definition, final String previewType,
                             final String videoIndexId, final boolean beforePlayAd) {

        // The quality report is skipped for requests sent before the ad.
        if (!beforePlayAd) {
            reportPlayQuality(9);
        }

        mRetryLogic.print("请求开始");

        int taskId = ServerApiManager.i().ApiRequestVideoPlayV2(videoId, videoType,
                isPreview ? "1" : "0", mediaAssetsId, categoryId, videoIndex, "", definition, "", "", "", "",
                mRetryLogic.svrip, String.valueOf(mRetryLogic.request_times), previewType,
                videoIndexId, new SccmsApiRequestVideoPlayV2TaskListener(beforePlayAd));
        // This keeps the id of the latest play request, replaced on every call.
        mReqPlayTaskId = taskId;

        mTaskControl.addTaskLabel(taskId, "ApiRequestVideoPlayV2", videoId);

        updateInteractiveMenu();
    }
}
