package com.dalnorix.media.player;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnorix.GetStreamInfoResult;
import com.dalnorix.OTTTV;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.ArrayList;
import java.util.List;

public class MplayerVODViewSpecial extends RelativeLayout {
    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();
    private MediaPlayerCore mMediaPlayerCore = null;

    private MplayerMenuView mMenuView;
    private MplayerPlayStateView mPlayStateView;
    private boolean mIsPreLoadingPageShow;
    private MplayerInteractiveView mInteractiveTipView;
    private MplayerInteractiveWebView mInteractiveWebView;
    private MplayerNoticeView mNoticeView;
    private MplayerTitleView mTitleView;
    private MplayerSeekBar mSeekBar; //进度条控件
    private SpecialPlayerEpisodeView mSpecialPlayerEpisodeView;

    private VideoInfo mCurVideoInfo;
    private SpecialCategoryContent mSpecialCategoryContent;

    private long mDuration; //视频总时长
    private double mSeekBarStep;

    private boolean mStartPlayTick;
    private int mStartPlayTimeInSeconds;//播放起始时间
    private boolean mIsContinuePlay; //是否续播
    private boolean mIsEnableJumpHeadOrTail; //是否跳片头片尾
    private long mCurPlayPos; //当前播放时间点
    private long mLastPlayPos;

    private List<InteractiveMessage> mVodInteractiveMsgs = new ArrayList<InteractiveMessage>(); //互动消息列表
    private boolean[] mVodMsgCanShowFlags = null;
    private int mCurVodMsgIndex = 0;
    private InteractiveMessage mCurInteractiveMsg; //当前显示的互动消息
    private String mInteractiveHistoryWebUrl = "";

    private boolean mNotifyPreview;//试看标记
    private boolean mNotifyContinuePlay;//断点续播标记
    private boolean mNotifyHeadJump; //片头跳过标记
    private boolean mNotifyChangeQuality;
    private boolean mNotifyFirstFrameStart; //告警前首屏起播成功标记，停止显示loading动画
    private boolean mNotifyFirstPlaySuccess; //首次播放成功标记
    private boolean mAuthFail;

    private int mTimerTick = 0; //定时任务计数
    private int mNoOprTick = 0; //无操作计时
    private int mBufferTick = 0;
    private int mNoticeTick = 0;    //提示题目显示计时
    private int mNoticeContinuePlayTick = 0;
    private int mNoticePreviewTick = 0;
    private int mNoticeChangeQualityTick = 0;
    private int mLiveMsgShowTick = 0;

    private int mBufferCount = 0;
    private MplayerRetryLogic mRetryLogic;
    private String mPreviewTimeDesc; //试看提示时间

    private long mVideoContentHead = -1; //片头的毫秒数
    private long mVideoContentTail = -1; //片尾的毫秒数

    public boolean mIsAutoPlay = false;
    private boolean mChangeMediaQuality = false;
    private String mPlayUrl = "";

    // cdn report
    private int mBufferPeriodCount;//2期损害类告警上报卡顿次数
    private int mOTTStreamIndex;//OTT 播放链接id
    private boolean mIsLoadingShow;
    private MplayerEx.ScreenMode mScreenMode;
    private CDNReportHelper.ChangeCodeRateCategory mChangeCodeRateCategory;

    private String mPlayMode;
    private boolean mIsBuffering;
    private boolean notShowFloatAd = false;//是否显示前贴适量广告

    private boolean isDragged = false;

    private boolean isPreview() {
        // Preview types "3" and "4" never count as preview. Otherwise a preview needs is_trylook
        // "1" and a locked video index.
        return !(mSpecialCategoryContent.previewType.equals("3")
                || mSpecialCategoryContent.previewType.equals("4"))
                && (mCurVideoInfo != null && mSpecialCategoryContent != null
                && "1".equals(mCurVideoInfo.is_trylook) && isLocked(mSpecialCategoryContent.video_index));
    }

    private void onPrepared() {
        prepareFloatAd();//前贴片广告
        showControlBar();
        changeScreenRatio(GlobalLogic.getInstance().getVideoLayoutRatio());

        // 真的需要播放统计了
        ReportState.setStateStartTime(3);
        reportUserBehavior();

        mDuration = mMediaPlayerCore.getDuration();

        Logger.d(TAG, "onPrepared duration: " + mDuration);

        if (mDuration > 0) {
            // Milliseconds per seek bar unit, for example 3,600,000 ms over a max of 1000 gives
            // 3600 ms per step.
            mSeekBarStep = (double) mDuration / mSeekBar.getMax();

            mSeekBar.setRightSideTime(timeToHHMMSSShow((int) mDuration));//设置右侧时长
            if (isPreview()) {//试看模式
                Logger.d(TAG, "onPrepared preview\uff0c\u8bbe\u7f6e\u8fdb\u5ea6\u6761\u8bd5\u770b\u767e\u5206\u6bd4");
                // A percentage becomes a fraction for the seek bar, for example 20 becomes 0.2.
                double previewTimePercent = (1.0 * GlobalEnv.getInstance().getFreePlayTimePercent()) / 100;
                int previewTimeInSec = getPreviewTime();
                mPreviewTimeDesc = getPreviewTimeDesc(previewTimeInSec);//试看提示时间
                mSeekBar.setPrePlayNode(true, previewTimePercent);//设置进度条上的试看沟

                mNotifyPreview = true;
                // Both sides are in whole seconds. With no head mark, -1 / 1000 is 0, so only a
                // preview time of 0 or less stops playback here. The early return skips the seek,
                // start and channel subscription.
                if (previewTimeInSec <= mVideoContentHead / 1000) {
                    Logger.w(TAG, "\u8bd5\u770b\u65f6\u95f4\u5c0f\u4e8e\u7247\u5934\u6253\u70b9\u65f6\u95f4,\u5f39\u51fa\u4ed8\u8d39\u63d0\u793a\u6846, \u8bd5\u770b\u65f6\u95f4 = " + previewTimeInSec + "s, \u7247\u5934\u65f6\u95f4 = " + mVideoContentHead / 1000 + "s");
                    stopPlayer(); //停止播放器
                    onPreviewComplete();
                    return;
                }

            }
            mIsContinuePlay = isPlayFromRecord(mStartPlayTimeInSeconds);
            if (mIsContinuePlay) {
                //根据记录播放时间跳播
                int continuePlayTime = mStartPlayTimeInSeconds * 1000;
                Logger.d(TAG, "onPrepared continue to play: " + continuePlayTime);
                playTo(continuePlayTime);
            } else {
                playFromHead();
            }
            InteractiveManager.getInstance().subscribeCommChannel();
        } else {
            Logger.e(TAG, "MediaPlayerAdapter.OnPreparedListener() duration invalid: " + mDuration);
        }
    }

    /**
     * This runs only when the config flag is on. Failures are only logged, and a null result is
     * ignored.
     */
    private void reportUserBehavior() {
        if (AppFuncCfg.FUNCTION_ENABEL_REPORT_USER_BEHAVIOR) {
            VideoInfo videoInfo = mCurVideoInfo;
            ServerApiManager.i().APIReportUserBehavior(
                    videoInfo.videoType, videoInfo.view_type, videoInfo.videoId,
                    "", "", videoInfo.packageId, videoInfo.categoryId, new ServerApiCallBack<UserAttr>() {
                        @Override
                        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                            Logger.i(TAG, "APIReportUserBehavior failed");
                        }

                        @Override
                        public void onSuccess(ServerApiTaskInfo taskInfo, UserAttr result) {
                            if (result != null) {
                                Logger.i(TAG, "APIReportUserBehavior successed" + result);
                            }
                        }
                    });
        }
    }

    private void playFromHead() {
        Logger.d(TAG, "playFromHead..");
        int playPos = 0;
        // The head jump needs both the setting and a known head mark. Otherwise play starts at 0.
        if (mIsEnableJumpHeadOrTail) {
            if (mVideoContentHead != -1) {
                playPos = (int) (mVideoContentHead);
                mNotifyHeadJump = true;//标记片头跳过提示信息
                Logger.d(TAG, "playFromHead jump head: " + mVideoContentHead);
            }
        }
        playTo(playPos);
    }

    /**
     * Both positions are set to the seek target, so checkInBufferState measures a stall from this
     * point rather than from the position before the seek.
     */
    private void playTo(int playPos) {
        Logger.d(TAG, "playTo: " + playPos);
        if (mMediaPlayerCore != null) {
            mMediaPlayerCore.seekTo(playPos);
            mMediaPlayerCore.start();
            mCurPlayPos = playPos;
            mLastPlayPos = playPos;
        }
    }

    private void onPreviewComplete() {
        Logger.d(TAG, "onPreviewComplete ");
        mAuthFail = true;
        hidePreLoadingView();
        hideLoading();
        showPreviewDialog();
    }

    /**
     * The end state is reported before the player stops. The start time is zeroed so the next item
     * does not resume from this item's record.
     */
    private void onPlayComplete() {
        Logger.d(TAG, "onPlayComplete");
        reportPlayState(8);
        stopPlayer(); //停止播放
        resetDataWhenComplete();

        mStartPlayTimeInSeconds = 0;
        checkPlayNext(); //检测是否需要播放下一集
    }

    private void resetDataWhenComplete() {
        clearDataWhenFinish();
        hideAllView();
    }

    private void hideAllView() {
        mMenuView.setVisibility(View.INVISIBLE);
        mPlayStateView.setVisibility(View.INVISIBLE);
        mNoticeView.setVisibility(View.INVISIBLE);
        // The episode view is hidden only if it is currently shown.
        if (mSpecialPlayerEpisodeView.isVisible())
            mSpecialPlayerEpisodeView.setDisplay(false);
        setInteractiveViewVisible(false);
        setInteractiveWebViewVisible(false);
        hideControlBar();
    }

    /**
     * Head and tail go back to -1, meaning unknown. mTimerTick is kept, so the every-tenth-tick
     * logging stays in phase across items.
     */
    private void clearDataWhenStop() {
        mStartPlayTick = false;

        mNotifyPreview = false;
        mNotifyContinuePlay = false;
        mNotifyHeadJump = false;
        mNotifyFirstFrameStart = false;
        mAuthFail = false;

        mNoOprTick = 0;
        mBufferTick = 0;
        mNoticeTick = 0;
        mNoticeContinuePlayTick = 0;
        mNoticePreviewTick = 0;
        mNoticeChangeQualityTick = 0;
        mLiveMsgShowTick = 0;

        mVideoContentHead = -1;
        mVideoContentTail = -1;
        mDuration = 0;

        mLastPlayPos = 0;
        mCurPlayPos = 0;
        mBufferTick = 0;

        //清空互动消息列表
        mVodInteractiveMsgs.clear();
        mCurInteractiveMsg = null;

        //重置控制条相关状态
        mSeekBar.reset();
    }

    //播放结束后清除数据
    private void clearDataWhenFinish() {
        clearDataWhenStop();
        notShowFloatAd = false;
        mNotifyFirstPlaySuccess = false;
        mBufferCount = 0;
        mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        mChangeMediaQuality = false;
    }

    /**
     * The auto-play flag and play source "I4" are set before start(next) is called.
     */
    private void checkPlayNext() {
        Logger.d(TAG,"checkPlayNext playMode: "+mPlayMode);
        SpecialCategoryContent next = getNextPlay();
        if (null != next) {
            mIsAutoPlay = true;
            ReportInfo.getInstance().updatePlaySrc("I4");
            start(next);
        } else {
            Logger.d(TAG,"next null.");
        }
    }

    private SpecialCategoryContent getNextPlay() {
        SpecialCategoryContent next = SpecialPlayerDataManeger.getInstance().getNextPlay(mSpecialCategoryContent, mPlayMode);
        return next;
    }

    private boolean isPlayFromRecord(int startPlayTime) {
        // A record is used only if it is at least 10 s and leaves more than 10 s of video. For a
        // 3600 s video, 3589 resumes but 3590 plays from the head.
        return (startPlayTime >= 10 && startPlayTime + 10 < mDuration / 1000);
    }

    /**
     * Nothing runs without a player. The position is sampled before checkInBufferState so the
     * stall test uses this tick's value.
     */
    public void doTimerTask() {
        if (mMediaPlayerCore != null) {
            refreshCurrentTime();//刷新时间显示
            if (mStartPlayTick) {
                mTimerTick++;
                mCurPlayPos = mMediaPlayerCore.getCurrentPosition();
                checkInBufferState();//检测当前是否在缓冲状态
                checkNoOperation(); //检测控制条是否被隐藏(长时间无操作)
                checkDisplayNotice();//检测提示框是否显示
                checkJumpTail(); //检测是否播放到片尾
                checkInteractiveMsg();//检测互动消息显示
            }
        }
    }

    private void checkInBufferState() {
        int playStatus = mMediaPlayerCore.getPlayState();

        // An unchanged position between two timer ticks is treated as a stall. mLastPlayPos only
        // moves in the state 3 branch below.
        if (mCurPlayPos == mLastPlayPos) { //视频停止播放
            // Only play or preparing states other than 4 count as stalls. State 4 clears the count
            // and hides loading.
            if (mMediaPlayerCore.isInPlayOrPreparingState() && playStatus != 4) {
                Logger.d(TAG, "checkInBufferState buffer playStatus: " + playStatus + ", bufferTick: " + mBufferTick);
                mBufferTick++;
            } else {//不是缓冲、loading、prepare的其他状态,不计数
                mBufferTick = 0;
                if (playStatus == 4) {
                    hideLoading();
                }
            }

            // Ticks 4 to 120 show loading. Above 120 the retry or error path runs. mIsBuffering
            // makes one stall episode count once in mBufferCount.
            if (mBufferTick > 3 && mBufferTick <= 120) { //缓冲计数大于3且不超过120,显示loading,不进行重试
                showLoading();
                if (!mIsBuffering){
                    ReportState.setStateStartTime(7);
                    mIsBuffering = true;
                    mBufferCount++;
                    if (isNaturalBuffer()){
                        mBufferPeriodCount++;//产生缓冲告警
                        if (1 == mBufferPeriodCount){//第一次产生卡顿
                            reportCDNIF2Buffer(mBufferPeriodCount,mLastPlayPos);//cdn f2缓冲事件
                        }
                    }
                }

                // This is checked on every tick in the window, so once mBufferCount is a multiple
                // of 10 the flag is set again each tick until the count changes.
                if(mBufferTick == 60 || mBufferCount % 10 == 0) {//卡顿计数达到60或卡顿次数为10的倍数
                    mNotifyChangeQuality = true;
                }
                if (mOTTStreamIndex > 0) {
                    OTTTV.getStreamInfo(mHandler, 257, mOTTStreamIndex);
                }

                if (mTimerTick % 10 == 0) {
                    Logger.d(TAG, "video is buffering.");
                }
            } else if (mBufferTick > 120) {
                Logger.e(TAG, "checkInBufferState buffer timeout! ");
                boolean canRetry = isRetryRequest();
                // Before the first frame, the timeout is reported as an F1 access failure, flagged
                // final when no retry is left. After the first frame, it is reported as an F2
                // error with the stall count.
                if(!mNotifyFirstFrameStart) {
                    reportCDNIF1AccessCacheFail(canRetry ? false : true, mPlayUrl);
                }
                else{
                    reportCDNIF2Error("303000",mBufferPeriodCount,mLastPlayPos);//cdn f2上报卡顿超时
                }
                // The retry state is set before either branch, so both the retry and the give-up
                // path see it.
                mRetryLogic.state = 257;
                if (canRetry) {
                    doRetry(false, "\u7f13\u51b2\u8d85\u65f6\u91cd\u8bd5");
                    // The count starts again after a retry, so another 121 stalled ticks are
                    // needed before the next timeout.
                    mBufferTick = 0;
                    Logger.d(TAG, "checkInBufferState retry play.");
                } else {//已达最大重试次数，弹出提示框
                    ReportState.setBufferCause(getBufferType());
                    reportPlayQuality(7); //播放质量统计

                    Logger.d(TAG, "checkInBufferState can't retry. stop player and show error.");
                    stopPlayer();
                    showErrorNotice("1003007"); //显示错误提示
                    StringBuilder errormess = new StringBuilder("checkInBufferState \u7f13\u51b2\u5931\u8d25.");
                    if (mTitleView != null) errormess.append(mTitleView.getTitleString());

                    errormess.append("pUrl:").append(mPlayUrl);
                    reportError("1003007", errormess.toString()); //播放错误上报
                }
            }
        } else { //正常播放（position随playProgress一直增加的状态）
            // Only state 3 with a moving position counts as playing. Ending a stall reports
            // quality once per episode.
            if (playStatus == 3) {
                if(mIsBuffering){
                    ReportState.setBufferCause(getBufferType());
                    reportPlayQuality(7); //播放质量统计
                    mIsBuffering = false;
                }
                checkPlaySucceed();
                mBufferTick = 0;
                mLastPlayPos = mCurPlayPos;
                if(isDragged){
                    isDragged = false;
                }
                hidePreLoadingView(); //隐藏预置页面
                checkShouldSavePlayState();
                mSeekBar.refreshProgressByPlay(mCurPlayPos);
            }
            hideLoading();
        }
    }

    private void checkInteractiveMsg() {
        if (isInteractiveMsgShowing()) { //互动消息正在显示
            // checkInteractiveMsgShowOver runs before the screen-mode test, so its live-message
            // tick advances every timer tick even in full screen.
            if (!checkInteractiveMsgShowOver() && mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN)
                //互动消息未结束,半屏状态下隐藏互动提示框
                setInteractiveViewVisible(false);
        } else { //互动消息已隐藏

            // Live messages take precedence. The VOD list is checked only when no live message is
            // shown.
            if (canShowInteractiveMsg()) {
                if (!checkShowLiveInteractiveMsg()) //看是否显示实时互动消息
                    checkShowVodInteractiveMsg(); //看是否显示打点互动消息
            }
        }
    }

    private boolean canShowInteractiveMsg() {
        return mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN //非半屏状态
                && !mIsPreLoadingPageShow; //无预置广告
    }

    //获取实时互动消息并显示
    private boolean checkShowLiveInteractiveMsg() {
        LiveTopicMessageData msgData = InteractiveManager.getInstance().getMessageData();
        if (msgData != null) {
            mCurInteractiveMsg = InteractiveMessage.newFromLiveMsg(msgData);
            if (mCurInteractiveMsg != null) {
                Logger.d(TAG, "\u5f00\u59cb\u663e\u793a\u5b9e\u65f6\u4e92\u52a8\u6d88\u606f: " + mCurInteractiveMsg.title
                        + " \uff0c\u663e\u793a " + mCurInteractiveMsg.showTime + " s");
                return showInteractiveMsg(mCurInteractiveMsg);
            }
        }
        return false;
    }

    //检测互动消息是否应该显示
    private boolean checkShowVodInteractiveMsg() {
        if (mMediaPlayerCore != null) {
            for (int i = 0; i < mVodInteractiveMsgs.size(); i++) {
                if (mVodMsgCanShowFlags.length != mVodInteractiveMsgs.size()) {
                    Logger.e(TAG, "checkShowVodInteractiveMsg index error!");
                } else {
                    InteractiveMessage msg = mVodInteractiveMsgs.get(i);
                    try {
                        if (mVodMsgCanShowFlags[i] //可以显示
                                && msg != null
                                && msg.beginTime * 1000L <= mCurPlayPos
                                && msg.endTime * 1000L > mCurPlayPos) {
                            mCurInteractiveMsg = msg;
                            mCurVodMsgIndex = i;

                            Logger.d(TAG, "\u5f00\u59cb\u663e\u793a\u6253\u70b9\u4e92\u52a8\u6d88\u606f: " +
                                    mCurInteractiveMsg.title
                                    + ", beginTime: " + sec2Str(mCurInteractiveMsg.beginTime)
                                    + ", endTime: " + sec2Str(mCurInteractiveMsg.endTime));
                            return showInteractiveMsg(mCurInteractiveMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * For example, 3725 becomes "01:02:05". Hours are not wrapped at 24.
     */
    private String sec2Str(long sec) {
        int secs = (int) (sec % 60);
        int min = (int) (sec / 60);
        int hour = min / 60;
        min = min % 60;
        return String.format("%02d:%02d:%02d", hour, min, secs);
    }

    //显示互动消息提示框
    private boolean showInteractiveMsg(InteractiveMessage msg) {
        boolean ret = true;
        if (msg != null) {
            mInteractiveTipView.setInteractiveMsg(msg);
            setInteractiveViewVisible(true);
            mInteractiveTipView.bringToFront();
        } else {
            ret = false;
        }
        return ret;
    }

    private boolean isInteractiveMsgShowing() {
        return mInteractiveTipView.getVisibility() == View.VISIBLE;
    }

    private boolean isInteractiveWebShowing() {
        return mInteractiveWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * mLiveMsgShowTick is reset on every call, even when visibility does not change, so any show
     * or hide restarts a live message's display count.
     */
    private void setInteractiveViewVisible(boolean visible) {
        if (mInteractiveTipView != null) {
            mLiveMsgShowTick = 0;
            boolean oldVisible = isInteractiveMsgShowing();
            if (oldVisible != visible) {
                mInteractiveTipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (visible) {
                    mInteractiveTipView.requestLayout();
                }
            }
        }
    }

    private void setInteractiveWebViewVisible(boolean visible) {
        if (mInteractiveWebView != null) {
            Logger.d(TAG, "setInteractiveWebViewVisible visible: " + visible);
            if (visible) {
                mInteractiveWebView.setFocusable(true);
                mInteractiveWebView.requestFocus();
                mInteractiveWebView.bringToFront();
            } else {
                mInteractiveWebView.clearFocus();
            }
            mInteractiveWebView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showInteractiveMsgWeb() {
        if (mCurInteractiveMsg != null) {
            Logger.d(TAG, "showInteractiveMsgWeb");
            mInteractiveWebView.loadInteractiveMsg(mCurInteractiveMsg.webUrl);
            setInteractiveViewVisible(false);
            setInteractiveWebViewVisible(true);

            // A VOD message is marked as never shown again only when its web page is opened.
            // mCurVodMsgIndex is set only when a VOD message is chosen.
            if (1 == mCurInteractiveMsg.msgType) { //打点互动消息,更新显示状态: 设置为不再显示
                try {
                    mVodMsgCanShowFlags[mCurVodMsgIndex] = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showHistoryInteractiveMsgesWeb() {
        List<InteractiveMessage> msgs = InteractiveManager.getInstance().getInteractiveMsgListRcvd();
        mInteractiveWebView.loadHistoryInteractiveMsges(mInteractiveHistoryWebUrl, msgs);
        setInteractiveWebViewVisible(true);
    }

    private boolean checkInteractiveMsgShowOver() {
        boolean isOver = true;

        if (mCurInteractiveMsg != null) {
            isOver = false;
            if (mCurInteractiveMsg.msgType == 2) { //实时互动消息
                // Post-increment: the tick is compared first and then raised. For showTime 10, the
                // limit is 10000 / 499 = 20, so the message hides on the 21st call.
                // setInteractiveViewVisible sets the count back to 0.
                if (mLiveMsgShowTick++ >= ((mCurInteractiveMsg.showTime * 1000L) / 499)) {
                    Logger.d(TAG, "\u9690\u85cf\u5b9e\u65f6\u4e92\u52a8\u6d88\u606f\uff1a" + mCurInteractiveMsg.title);
                    setInteractiveViewVisible(false);
                    isOver = true;
                }
            } else if (mCurInteractiveMsg.msgType == 1) { //打点互动消息
                // A seek outside the window hides a VOD message at once, not only reaching its end
                // time.
                if (mCurInteractiveMsg.beginTime * 1000L > mCurPlayPos
                        || mCurInteractiveMsg.endTime * 1000L <= mCurPlayPos) {
                    Logger.d(TAG, "\u9690\u85cf\u6253\u70b9\u4e92\u52a8\u6d88\u606f\uff1a"
                            + mCurInteractiveMsg.title
                            + ", endTime: " + mCurInteractiveMsg.endTime
                            + ", curPlayPos: " + mCurPlayPos);
                    setInteractiveViewVisible(false);
                    isOver = true;
                }
            }
        }

        return isOver;
    }

    // 播放成功回调
    private void checkPlaySucceed() {
        if (!mNotifyFirstPlaySuccess) {
            mNotifyFirstPlaySuccess = true;
            mNotifyContinuePlay = mIsContinuePlay; //标记此次播放是否是断点续播
        }
        if (!mNotifyFirstFrameStart) {
            mNotifyFirstFrameStart = true;
            reportPlayQuality(2);  //播放质量统计
            reportPlayState(3); //播放异常统计
            reportCDNIF1AccessCacheSuccess(mPlayUrl);//CDN上报，首缓冲上报访问成功
            startCDNTimerReport();//启动CDN定时上报任务
        }
    }

    private void processGetStreamInfo(Message msg) {
        // A speed reply that arrives after loading is hidden only clears the speed text.
        if (!mIsLoadingShow) {
            hideSpeed();
            return;
        }
        GetStreamInfoResult result = null;
        if (msg.obj instanceof GetStreamInfoResult) {
            result = (GetStreamInfoResult) msg.obj;
        }

        // The reply is dropped if it is for a different stream index, so a late answer for an
        // earlier stream does not show a wrong speed.
        if (result == null || result.httpcode != 200 || result.result.ret != 0
                || result.stream == null || result.stream.index != mOTTStreamIndex
                || result.stream.is_proxy_tunnel != 0) {
            Logger.i(TAG, "processGetStreamInfo() error return");
            hideSpeed();
        } else {
            // On factory devices, rates from 1 to 8 kbps are raised to 8 so the display reads at
            // least 1 KB/S. A rate of 0 stays 0.
            if (DeviceInfo.isFactoryCH()) {
                if (result.stream.flow_r_kbps > 0 && result.stream.flow_r_kbps <= 8) {
                    result.stream.flow_r_kbps = 8;
                }
            }

            if (mTimerTick % 10 == 0) {
                Logger.i(TAG, "processGetStreamInfo speed:" + result.stream.flow_r_kbps / 8 + "KB/S");
            }

            // Integer division, for example 100 kbps shows as 12 KB/S.
            String speed = result.stream.flow_r_kbps / 8 + " KB/S";
            showSpeed(speed);
        }
    }

}
