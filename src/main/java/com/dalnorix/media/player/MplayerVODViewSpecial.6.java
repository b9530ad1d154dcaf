package com.dalnorix.media.player;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.hunan.widget.MplayerSpecialEx;
import com.dalnorix.media.player.ad.FloatAdHelper;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportState;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MplayerVODViewSpecial extends RelativeLayout {
    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();
    private MplayerPlayStateView mPlayStateView;
    private MediaPlayerCore mMediaPlayerCore = null;
    private MplayerAdPlayerViewV2 mAdPlayerView;
    private MplayerSpecialEx.IMplayerListener mPlayerListener;
    private MplayerSeekBar mSeekBar;
    private LinkedHashMap<String, String> mQualityMap = new LinkedHashMap<>();
    private SpecialPlayerEpisodeView mSpecialPlayerEpisodeView;
    private MplayerNoticeView mNoticeView;
    private MplayerTitleView mTitleView;
    private MplayerMenuView mMenuView;
    private int mTimerTick = 0;
    private int mNoOprTick = 0;
    private int mNoticeTick = 0;
    private int mNoticeContinuePlayTick = 0;
    private int mNoticePreviewTick = 0;
    private int mNoticeChangeQualityTick = 0;
    private MplayerEx.ScreenMode mScreenMode;
    //片尾位置，-1 表示未知
    private long mVideoContentTail = -1;
    private boolean mNotifyChangeQuality;
    private boolean mNotifyHeadJump;
    private boolean mNotifyPreview;
    private boolean mNotifyContinuePlay;
    private String mPlayUrl = "";
    public boolean mIsAutoPlay = false;
    private boolean mIsFree = false;
    private boolean mNotifyFirstFrameStart;
    private boolean mNotifyFirstPlaySuccess;
    private boolean mIsEnableJumpHeadOrTail;
    private long mLastPlayPos;
    private long mDuration;

    private SpecialCategoryContent mSpecialCategoryContent;
    private String mPreviewTimeDesc;
    private boolean mAuthFail;
    private VideoInfo mCurVideoInfo;
    private long mCurPlayPos;
    private boolean mIsPreLoadingPageShow;
    private boolean mIsLoadingPageShow;
    private boolean mIsLoadingShow;


    /**
     * 定时检测是否需要存储播放状态
     */
    private void checkShouldSavePlayState() {
        // Fires whenever the tick count is a multiple of 120, including 0, so a save happens on
        // the very first check as well as periodically.
        if (mTimerTick % 120 == 0) {
            Logger.d(TAG, "checkShouldSavePlayState");
            savePlayState();
        }
    }

    private void refreshCurrentTime() {
        mTitleView.setCurrentTime();
    }

    public void savePlayState() {
        // Only records progress when video_type is 0 and previewType is empty. Preview content
        // never writes a play record.
        if (mSpecialCategoryContent != null && mSpecialCategoryContent.video_type == 0
                && TextUtils.isEmpty(mSpecialCategoryContent.previewType)
                ) {
            int playedTime = getPlayedTime();
            String videoName = "";
            if (mCurVideoInfo != null) {
                videoName = mCurVideoInfo.name;
            }
            Logger.d(TAG, "savePlayState, videoId: " + mSpecialCategoryContent.video_id
                    + ", videoIndex: " + mSpecialCategoryContent.video_index
                    + ", playedTime: " + playedTime + ",name: " + videoName);
            CollectListItem collectListItem = new CollectListItem();
            collectListItem.video_id = mSpecialCategoryContent.video_id;
            collectListItem.video_index = mSpecialCategoryContent.video_index;
            collectListItem.played_time = playedTime;
            if (!TextUtils.isEmpty(videoName)) {
                collectListItem.video_name = videoName;
            }
            UserCPLLogic.getInstance().addPlayState(collectListItem);
        }
    }

    /**
     * Zero units are left out, so 3725 gives "1小时2分5秒", 3600 gives "1小时", and 0 gives an empty
     * string.
     */
    private String getPreviewTimeDesc(int previewTime) {
        String time = "";
        int second = previewTime % 60;
        int minute = (previewTime / 60) % 60;
        int hour = previewTime / 60 / 60;
        if (hour > 0) {
            time += hour + "小时";
        }
        if (minute > 0) {
            time += minute + "分";
        }
        if (second > 0) {
            time += second + "秒";
        }
        return time;
    }

    /**
     * 获取试看时长，单位：秒
     */
    private int getPreviewTime() {
        int previewMills = 0;
        if (mDuration > 0) {
            // The percent comes from the global setting. For example, 10 percent of 3600000 ms
            // gives 0.1 * 3600000 / 1000 = 360 seconds. An unknown duration gives 0.
            double previewPercent = GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100;
            previewMills = (int) (previewPercent * mDuration / 1000);
        }
        return previewMills;
    }

    private String getContinuePlayNotice() {
        String ret = "自动为您续播 ： " + mCurVideoInfo.name + " 按\"返回\"键从头播放";
        return ret;
    }

    private String getPreviewNotice() {
        String notice = "您可以免费观看该影片前" + mPreviewTimeDesc + "。";
        return notice;
    }

    private int getPlayedTime() {

        int playedTime = 0;
        boolean isPreview = isPreview();
        if (isPreview) {
            //如果是试看，则从头播放，不存储时间
        } else if (mDuration > 0) {
            // mDuration is in milliseconds here, as getPreviewTime divides it by 1000 to get
            // seconds. So the default end threshold is 10 ms before the end.
            long tailPos = mDuration - 10;
            if (mIsEnableJumpHeadOrTail
                    && mVideoContentTail > 0
                    && mVideoContentTail < tailPos) {
                //如果打开了跳过片尾设置，并且片尾位置更靠前，则取片尾位置
                tailPos = mVideoContentTail;
            }
            // A position past the threshold stores played time 0, so the next start begins from
            // the head instead of resuming at the credits.
            if (mLastPlayPos > tailPos) {
                //如果最近播放位置超过片尾阈值，则从头播放
                Logger.d(TAG, "超过片尾阈值认为已经播放结束, tailPos: " + tailPos + ", mLastPlayPos: " + mLastPlayPos);
            } else {
                // Milliseconds to whole seconds, truncated: 125999 becomes 125.
                playedTime = (int) (mLastPlayPos / 1000);
            }
        } else if (0 == mLastPlayPos) {
            //时长未知且没有最近播放位置时，从播放记录中取上次保存的值
            playedTime = UserCPLLogic.getInstance().getPlayedTimeInPlayStateList(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_index);
        }
        Logger.d(TAG, "getPlayedTime for video:" + mSpecialCategoryContent.video_id
                + ", isPreview: " + isPreview
                + ", mLastPlayPos: " + mLastPlayPos + ", mDuration: " + mDuration
                + ", return playedTime: " + playedTime + ", mCurPlayPos: " + mCurPlayPos);
        return playedTime;
    }

    /**
     * 检测播放通知，处理播放器通知
     */
    private void checkDisplayNotice() {
        // Notices start only after the first frame. The quality hint comes first, then the
        // head-skip notice, then preview or resume. While a higher one is active the method
        // returns early, so the lower ones wait their turn.
        if (mNotifyFirstFrameStart) {
            if (mNotifyChangeQuality) {
                mNoticeChangeQualityTick++;
                // Shown for ticks 1 to 5. On the sixth tick the flag and counter reset and the
                // notice is hidden.
                if (mNoticeChangeQualityTick < 6) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        // Flag 4 is the quality item that checkMediaQuality adds only when more
                        // than one quality exists.
                        if (mMenuView.hasItem(4)) {
                            //只有菜单中有清晰度选项时才显示这个提示
                            showNotice("您的网络不给力，按菜单键进行清晰度切换");
                        }
                    } else {
                        hideNotice();
                    }
                    return;
                } else {
                    mNoticeChangeQualityTick = 0;
                    mNotifyChangeQuality = false;
                    hideNotice();
                }
            }
            if (mNotifyHeadJump) {
                mNoticeTick++;
                if (mNoticeTick < 6) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        showNotice("已为您跳过片头");
                    } else {
                        hideNotice();
                    }
                    return;
                } else {
                    hideNotice();
                    mNotifyHeadJump = false;
                    mNoticeTick = 0;
                }
            }

            if (mNotifyPreview) {
                mNoticePreviewTick++;
                // Shown for ticks 1 to 15. Unlike the other notices, the preview text is shown in
                // every screen mode.
                if (mNoticePreviewTick < 16) {
                    showNotice(getPreviewNotice());
                } else {
                    hideNotice();
                    mNoticePreviewTick = 0;
                    mNotifyPreview = false;
                }
            } else if (mNotifyContinuePlay) {
                mNoticeContinuePlayTick++;
                if (mNoticeContinuePlayTick < 16) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        showNotice(getContinuePlayNotice());
                    } else {
                        hideNotice();
                    }
                } else {
                    hideNotice();
                    mNotifyContinuePlay = false;
                    mNoticeContinuePlayTick = 0;
                }
            } else {
                hideNotice();
            }
        }
    }

    /**
     * 检测是否跳过片尾
     */
    private void checkJumpTail() {
        // Triggers only inside a 2000 ms window after the tail mark. A position seeked beyond tail
        // + 2000 does not end playback.
        if (mIsEnableJumpHeadOrTail
                && mVideoContentTail > 0
                && mCurPlayPos > mVideoContentTail
                && mCurPlayPos < (mVideoContentTail + 2000)) {
            Logger.d(TAG, "checkJumpTail() jump to tail, mCurPlayPos: "
                    + mCurPlayPos + ", mVideoContentTail: " + mVideoContentTail);
            //模拟播放结束
            onPlayComplete();
        }
    }

    /**
     * 检测是否需要做隐藏控制栏操作
     */
    private void checkNoOperation() {
        // The counter grows only while some control view is shown. It is not reset here, so once
        // it passes 16, every later check hides the views again.
        if (hasViewShown()) {
            mNoOprTick++;
        }
        if (mNoOprTick > 16) {
            hideSomeViewsWhenNoOpr();
        }
    }

    private boolean hasViewShown() {
        return mTitleView.getVisibility() == View.VISIBLE
                || mSeekBar.getVisibility() == View.VISIBLE
                || mMenuView.getVisibility() == View.VISIBLE
                || mSpecialPlayerEpisodeView.isVisible();
    }

    private void hideSomeViewsWhenNoOpr() {
        hideControlBar();
        mMenuView.setVisibility(View.INVISIBLE);
        if (mSpecialPlayerEpisodeView.isVisible()) {
            mSpecialPlayerEpisodeView.setDisplay(false);
        }
    }

    /**
     * 检测清晰度
     */
    private void checkMediaQuality() {
        // The quality item is kept only when there are at least two choices. mCurVideoInfo must be
        // non-null at this point, and its definition is passed in lowercase.
        if (mQualityMap.size() > 1) {
            mMenuView.addItemFlag(4);
            mMenuView.setItemStates(4, mQualityMap);
            mMenuView.setItemState(4, mCurVideoInfo.definition.toLowerCase());
        } else {
            mMenuView.removeItemByFlag(4);
        }
        mMenuView.refreshView();
    }

    private void showControlBar() {
        displayControlBar(true);
    }

    private void hideControlBar() {
        displayControlBar(false);
    }

    private void displayControlBar(boolean isShow) {
        if (isShow) {
            // In half screen a show request still hides the seek bar and title.
            if (mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN) {
                mSeekBar.display();
                mTitleView.display();
            } else {
                Logger.d(TAG, "displayControlBar HALF_SCREEN not show!");
                mSeekBar.hide();
                mTitleView.hide();
            }
        } else {
            mSeekBar.hide();
            mTitleView.hide();
        }
    }

    private void showPreviewDialog() {
        if (mPlayerListener != null) {
            mPlayerListener.onPreviewComplete(mSpecialCategoryContent, mCurVideoInfo, getPreviewTime());
        }
    }

    /**
     * 开始播放主视频
     */
    private void onStartPlay(SpecialCategoryContent scc) {
        Logger.d(TAG, "onStartPlay videoId: " + scc.video_id
                + ", videoType: " + scc.video_type
                + ", videoIndex: " + scc.video_index
        );
        initPlayMode(scc.special_id);
        // State is reset and the loading page shown before ads and the player surface are torn
        // down, so the loading page covers the switch.
        resetDataWhenComplete();
        showLoadingPage();
        hidePreLoadingView();
        hideLoading();
        if (mAdPlayerView != null) {
            mAdPlayerView.terminate();
        }

        closeFloatAd();

        mMediaPlayerCore.setVisibility(GONE);

        // A fresh VideoInfo replaces the previous one. Fields the content does not supply, such as
        // the index list, stay at their defaults.
        mCurVideoInfo = new VideoInfo();
        mCurVideoInfo.videoId = scc.video_id;
        mCurVideoInfo.videoType = scc.video_type;
        mCurVideoInfo.name = scc.video_name;
        mCurVideoInfo.film_name = scc.video_name;
        mCurVideoInfo.packageId = scc.package_id;
        mCurVideoInfo.categoryId = scc.category_id;
        mCurVideoInfo.definition = GlobalLogic.getInstance().getQuality();
        // "3" makes the report's istry field "3" until something else changes is_trylook.
        mCurVideoInfo.is_trylook = "3";

        mNotifyFirstPlaySuccess = false;

        // Runs after mCurVideoInfo is set, so the saved record carries the new video's name.
        savePlayState();
        if (mPlayerListener != null) {
            mPlayerListener.onStartPlay(scc);
        }
    }

    private void showPreLoadingView(String info) {
        Logger.d(TAG, "showPreLoadingView: " + info);
        // The pre-loading view and the loading page are kept mutually exclusive.
        hideLoadingPage();
        displayPreLoadingView(true, info);
    }

    private void hidePreLoadingView() {
        displayPreLoadingView(false, "");
    }

    private void displayPreLoadingView(boolean show, String info) {
        mIsPreLoadingPageShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(show, info);
        }
    }

    private void displayNotice(boolean show, String text) {
        if (show) {
            // Only the first show logs and brings the view to the front. Later calls only replace
            // the text.
            if (mNoticeView.getVisibility() != View.VISIBLE) {
                // 如果不是显示状态，修改为显示状态
                Logger.d(TAG, "displayNotice: " + text);
                mNoticeView.setPlayNotice(text);
                mNoticeView.setVisibility(View.VISIBLE);
                mNoticeView.bringToFront();
            } else {
                mNoticeView.setPlayNotice(text);
            }
        } else {
            if (mNoticeView.getVisibility() == View.VISIBLE) {
                Logger.d(TAG, "hideNotice");
                mNoticeView.setPlayNotice(text);
                mNoticeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNotice(String text) {
        displayNotice(true, text);
    }

    private void hideNotice() {
        displayNotice(false, "");
    }

    private void displayLoadingPage(boolean show) {
        mIsLoadingPageShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayLoadingPage(show);
        }
    }

    private void showLoadingPage() {
        displayLoadingPage(true);
    }

    private void hideLoadingPage() {
        displayLoadingPage(false);
    }

    private void displayLoading(boolean show) {
        mIsLoadingShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayLoading(show);
        }
    }

    private void showLoading() {
        // The loading indicator stays hidden while any overlay or loading page is up. The hide
        // path also clears the speed text.
        if (notShowLoading()) {
            hideLoading();
        } else {
            displayLoading(true);
        }
    }

    private boolean notShowLoading() {
        //如果需要显示loading，则检测其他页面是否显示
        if (mPlayStateView.getVisibility() == View.VISIBLE) {
            Logger.w(TAG, "PlayStateView is visible, not show loading");
            return true;
        }
        if (mMenuView.getVisibility() == View.VISIBLE) {
            Logger.w(TAG, "Menu is visible, not show loading.");
            return true;
        }
        if (mSpecialPlayerEpisodeView.isVisible()) {
            Logger.w(TAG, "EpisodeView is visible, not show loading.");
            return true;
        }
        if (mIsPreLoadingPageShow) {
            Logger.d(TAG, "PreLoadingView is visible, not show loading.");
            return true;
        }
        if (mIsLoadingPageShow) {
            Logger.d(TAG, "LoadingPage is visible, not show loading.");
            return true;
        }
        return false;
    }

    private void hideLoading() {
        displayLoading(false);
        hideSpeed();
    }

    private void displaySpeed(boolean show, String speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(show, speed);
        }
    }

    private void showSpeed(String text) {
        displaySpeed(true, text);
    }

    private void hideSpeed() {
        displaySpeed(false, "");
    }

    private void showErrorNotice(String errorCode) {
        Logger.e(TAG, "showErrorNotice: " + errorCode);
        hideLoading();
        hidePreLoadingView();
        hideLoadingPage();
        // Playback is stopped before the listener is told about the error.
        stopPlayer();
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(true, errorCode);
        }
    }

    private void restoreSmallScreen() {
        hideSomeViewsWhenNoOpr();
        ViewParent parent = getParent();
        if (parent instanceof MplayerEx) {
            MplayerEx mplayerView = (MplayerEx) parent;
            mplayerView.setHalfScreen();
        }
        // Playback restarts only when the player reports state 4 and authentication has not
        // failed.
        if (mMediaPlayerCore.getPlayState() == 4
                && !mAuthFail) {
            //鉴权未失败时才重新播放
            startVideo();
        }
    }

    public void onDestroy() {
        if (mAdPlayerView != null) {
            mAdPlayerView.terminate();
        }
        closeFloatAd();
        FloatAdHelper.getInstance().destroy();
        InteractiveManager.getInstance().unSubScribeChannel();
        stopPlayTimer();
        if (mHandler != null) {
            Logger.d(TAG, "remove callbacks");
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean isDealFuncKey() {
        // Function keys are ignored while either loading page is up or a video ad is playing.
        return !mIsPreLoadingPageShow && !mIsLoadingPageShow && !isPlayingVideoAd();
    }

    private void buildPublicVideoJson(ReportJSONObject column) throws JSONException {
        if (column != null) {
            if (null != mSpecialCategoryContent) {
                // Preview types "3" and "4" take their ids from the category content. All other
                // types look up the current episode in the index list.
                if(mSpecialCategoryContent.previewType.equals("3")||mSpecialCategoryContent.previewType.equals("4")){
                    column.put("vid", mSpecialCategoryContent.videoIndexId);
                    column.put("ovid", mSpecialCategoryContent.videoIndexImportId);
                    column.put("sovid", mSpecialCategoryContent.videoIndexSerialId);
                }else{
                    VideoIndex videoIndex = getCurVideoIndex();
                    if (videoIndex != null) {
                        column.put("vid", videoIndex.id);
                        column.put("ovid", videoIndex.import_id);
                        column.put("sovid", videoIndex.serial_id);
                    } else {
                        column.put("vid", "");
                        column.put("ovid", "");
                        column.put("sovid", "");
                    }
                }

            }
            // plid falls back from the video info to the category content, then to empty strings.
            // The soplid field is empty when it comes from the content.
            if (null != mCurVideoInfo) {
                column.put("plid", mCurVideoInfo.videoId);
                column.put("oplid", mCurVideoInfo.import_id);
                column.put("soplid", mCurVideoInfo.serial_id);
            } else if (null != mSpecialCategoryContent) {
                column.put("plid", mSpecialCategoryContent.video_id);
                column.put("oplid", mSpecialCategoryContent.import_id);
                column.put("soplid", "");
            } else {
                column.put("plid", "");
                column.put("oplid", "");
                column.put("soplid", "");
            }

        }
    }

    /**
     * 获取当前播放的分集
     */
    private VideoIndex getCurVideoIndex() {
        if (mSpecialCategoryContent != null && mCurVideoInfo != null) {
            List<VideoIndex> list = mCurVideoInfo.indexList;
            if (list != null) {
                for (VideoIndex item : list) {
                    // The first entry whose index equals video_index wins.
                    if (item.index == mSpecialCategoryContent.video_index) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void buildPlayStateJson(ReportJSONObject column, int type) {
        try {
            if (null != column) {
                column.put("act", ReportState.getReportStateDsc(type));
                column.put("bid", "3.1.1");
                column.put("suuid", MplayerV2.suuid);
                buildPublicVideoJson(column);
                column.put("cid", getReportCid());
                column.put("pt", 0);
                column.put("tpt", "");
                column.put("ap", mIsAutoPlay ? "1" : "0");
                column.put("vts", mDuration / 1000);
                column.put("ref", getReportRef());
                // Type 0 reports an empty url. The other types send ReportState.url URL-encoded as
                // UTF-8.
                if (type == 0) {
                    column.put("url", "");
                } else {
                    column.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
                }
                column.put("purl", URLEncoder.encode(mPlayUrl, "UTF-8"));
                column.put("pay", mIsFree ? 0 : 1);
                if (mCurVideoInfo != null) {
                    column.put("def", mCurVideoInfo.definition);
                    // An empty or "3" is_trylook reports "3". Any other value reports "1" or "0"
                    // from isPreview.
                    if (TextUtils.isEmpty(mCurVideoInfo.is_trylook)) {
                        column.put("istry", "3");
                    } else if (mCurVideoInfo.is_trylook.equals("3")) {
                        column.put("istry", "3");
                    } else {
                        column.put("istry", isPreview() ? "1" : "0");
                    }
                } else {
                    column.put("def", GlobalLogic.getInstance().getQuality());
                    column.put("istry", "3");
                }
                column.put("pagename", getCurPageName());
                column.put("playsrc", ReportInfo.getInstance().getPlaySrc());
                column.put("idx", "");
                int reportVideoType = 0;
                if (mCurVideoInfo != null) {
                    reportVideoType = mCurVideoInfo.videoType;
                } else if (mSpecialCategoryContent != null) {
                    reportVideoType = mSpecialCategoryContent.video_type;
                } else {
                    Logger.w(TAG, "can't locate video type.");
                }
                // A non-empty preview type decides cf: "3" gives 3 and "4" gives 2. Any other
                // non-empty value leaves 1. Without a preview type, video type 3 gives 3, type 4
                // gives 2, and others give 1.
                int cf = 1;
                if (!TextUtils.isEmpty(getPreviewType())) {
                    if (getPreviewType().equals("3")) {
                        cf = 3;
                    } else if (getPreviewType().equals("4")) {
                        cf = 2;
                    }
                } else {
                    switch (reportVideoType) {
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
                column.put("cf", cf);
            }
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
    }

}
