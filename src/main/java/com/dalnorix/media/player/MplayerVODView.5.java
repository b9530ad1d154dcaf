package com.dalnorix.media.player;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dalnorix.OTTTV;
import com.dalnorix.core.domain.ConPlayMedia;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportState;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器播放点播影片UI控制类
 */
public class MplayerVODView extends RelativeLayout {
    private static final String TAG = MplayerVODView.class.getSimpleName();

    /**
     * 传递过来的播放信息
     */
    private PlayerIntentParams pParams = null;

    /**
     * 无拖动进度计数
     */
    private int posNoMovingTimes = 0;

    /**
     * 下一集视频的索引，-1无下集
     */
    private int nextEpisodeIndex = 0;

    /**
     * 播放状态标识
     */
    private int playStatusFlag = 0;

    /**
     * 无操作计数
     */
    private int noOperationTimer = 0;
    private int noOperationTimerForControlPannel = 0;
    /**
     * 真实播放的地址
     */
    private String playUrl = "";

    /**
     * 是否显示错误提示 的flag标识
     */
    private boolean isErrorNoticeShowing = false;

    //打点互动消息相关变量：
    private List<InteractiveMessage> vodInteractiveMsgs = new ArrayList<InteractiveMessage>();  //视频对应的互动消息表
    private boolean[] vodMsgCanShowFlags = null;     //表示互动消息是否可以显示的标志表
    private InteractiveMessage curInteractiveMsg;  //当前显示的互动消息
    private int curVodMsgIndex = 0;        //当前的打点互动消息索引
    private int liveMsgShowCount = 0;        //实时互动消息显示计数

    private MediaPlayerCore mpCore = null;

    /**
     * 需要显示的view内容，将不需要显示的view放到此变量中管理
     */
    private int displayViews = 0;

    private int timerCount = 0;

    /**
     * 相关View:
     * <p/>
     * 返回提示窗口，标题窗口，操作按钮窗口，进度条窗口，播放状态窗口，菜单窗口，分集窗口，提示窗口，互动webView窗口，互动txt窗口
     */
    private MplayerTitleView title;
    private MplayerSeekBar seekbar;
    private MplayerPlayStateView playState;
    private MplayerEpisodeView gvEpisode;
    private MplayerNoticeView notice;
    private MplayerQuitXulPage quitView;

    private MplayerInteractiveView interactiveView;

    private MplayerInteractiveWebView interactiveWebView;

    private ImageView operateView;

    private int ottStreamIndex;

    //功能控制相关变量
    private boolean isNeedToNotifySeriesPlay = false;
    private int beginToNotifySeriesPlayPos = 0;
    private boolean isNeedToNotifyContinuosPlay = false;
    private boolean isContinuosPlayNotifyDisplay = false;
    private int notifyContinuosPlayTimer = 0;
    private boolean notifyChanngeQuality = true;
    private int notifyChanngeQualityCountter = 0;

    /**
     * 媒资间连播相关变量
     */
    private ConPlayMedia conPlayMedia;
    private boolean isMediasConPlay = false;
    private int beginToNotifyMediasConPlayPos = 0;
    private int endToNotifyMediasConPlayPos = 0;
    private boolean isCanShowMediasConPlay = true;//是否还可显示媒资间连播提示
    private boolean isNeedToNotifyMediasConPlay = false;

    private boolean isEnterJumpTail = false;
    private boolean isPlayOnVideoTail = false;
    private boolean isEnableJumpHeadAndTail = false;
    private int videoContentTail = -1;
    private boolean jumpHeadNotice = false;

    private int notifyJumpHeadCountter = 0;

    private int operateNoticeCount = 0;

    private String tryLookTime;


    /**
     * 缓冲时间计数和开始缓冲标志变量
     */
    private int bufferTimeCount = 0;
    private long bufferTimeLength = 0;
    private boolean isBuffering = false;
    private boolean isStartToCheckBuffering = false;
    private int duration = 0;
    private int lastPlayPos = 0, currentPlayPos = 0;
    private boolean isNeedToNotifyTrylookPlay = false;
    private boolean changeQualityAction = false;
    private boolean isPlayerComplete = false;
    private boolean isPlayerSucceed = false, isEventStopPlayer = false;
    private MplayerRetryLogic mplayerRetryLogic = null;
    private boolean isDragged = false;

    //CDN上报相关：
    private boolean cdnAccessCMSSuccess = false;
    private int bufferPeriodCount = 0;
    private boolean isNotifiedPlaySuccess = false;

    private int count = 360;

    private void calculateEndNotify() {
        //1、片尾结束通知计算：
        if (!hasNextEpisodeIndexToPlay()) {

            isNeedToNotifyMediasConPlay = false;

            boolean enableMediasConPlay = GlobalLogic.getInstance().isMediasConPlayEnable();
            if (enableMediasConPlay && null != conPlayMedia) {
                // The media-to-media notice window is [begin, end). A begin of 0 disables it, and
                // it is checked only when there is no next episode.
                if (beginToNotifyMediasConPlayPos > 0
                        && currentPlayPos >= beginToNotifyMediasConPlayPos
                        && currentPlayPos < endToNotifyMediasConPlayPos) {
                    isNeedToNotifyMediasConPlay = true;
                    Logger.d(TAG, "媒资间连播检查: needShow");
                }
            }
        }

        //2、显示“马上播放下一集”按钮的区间：
        if (nextEpisodeIndex >= 0 && beginToNotifySeriesPlayPos > 0) {//分集电视剧
            // There are two windows, in milliseconds. One is 9000 ms from
            // beginToNotifySeriesPlayPos, the other the last 9000 ms before duration; for example,
            // duration 2,700,000 gives 2,691,000 to 2,699,999. Outside both, the flag is cleared,
            // so seeking away drops the button.
            if (currentPlayPos >= beginToNotifySeriesPlayPos
                    && currentPlayPos < beginToNotifySeriesPlayPos + 9000) {//从提示起点到后9秒进行提示
                if (!isNeedToNotifySeriesPlay) {
                    isNeedToNotifySeriesPlay = true;
                }
            } else if (currentPlayPos >= duration - 9000 && currentPlayPos < duration) {
                //片尾结束前9秒到播放完的区间内
                if (!isNeedToNotifySeriesPlay) {
                    isNeedToNotifySeriesPlay = true;
                }
            } else if (isNeedToNotifySeriesPlay) {
                //如果快退或快进到其它位置，清标志
                isNeedToNotifySeriesPlay = false;
            }
        }

        //3、打点式跳尾区间
        if (videoContentTail > 0) {
            // The tail window is 2000 ms from videoContentTail, and -1 disables it. Leaving the
            // window clears isEnterJumpTail, so seeking back into it can trigger the tail again.
            if (currentPlayPos >= videoContentTail && currentPlayPos < videoContentTail + 2000) {
                if (!isPlayOnVideoTail) {
                    isPlayOnVideoTail = true;
                }
            } else {
                if (isPlayOnVideoTail) {
                    isPlayOnVideoTail = false;
                }
                if (isEnterJumpTail) {
                    isEnterJumpTail = false;
                }
            }
        }
    }

    /**
     * 检查是否已播放到跳尾区间，如果是则按播放完成处理。
     */
    private void checkJumpTail() {
        // isEnterJumpTail stops onPlayComplete from firing more than once per visit to the tail
        // window.
        if (isEnableJumpHeadAndTail && !isEventStopPlayer && isPlayOnVideoTail && !isEnterJumpTail) {
            isEnterJumpTail = true;
            onPlayComplete();
        }
    }

    /**
     * 检查无操作时，要隐藏相应的View
     */
    private void checkNoOperation() {
        // noOperationTimer is never reset in this method. Once it reaches 16, the menu and episode
        // views are hidden on every call.
        if (isMenuViewShowing() || isEpisodeViewShowing() || isControlBarVisible()) {
            noOperationTimer++;
        }

        if (isControlBarVisible()) {
            noOperationTimerForControlPannel++;
        }


        if (noOperationTimer >= 16) {
            hideMenuView();
            hideEpisodeView();
        }

        // The control bar stays while the loading page is visible.
        if (noOperationTimerForControlPannel >= 8 * 2 && isControlBarVisible() && !isLoadingVisible()) {
            hideControlBar();
        }
    }

    //播放下一集的通用动作
    private void playNextEpisode() {
        if (null != quitView) {
            quitView.setNextEpisodeVisibility(View.VISIBLE);
        }
        // The tail flags are cleared so the next episode's tail window starts fresh.
        isEnterJumpTail = false;
        isPlayOnVideoTail = false;
        // autoPlay 1 and play source I5/I4 apply only when reached through completion. Any other
        // call plays with autoPlay 0.
        if (isPlayerComplete) { //播放结束，自动播放下一集
            if (isMediasConPlay)
                ReportInfo.getInstance().updatePlaySrc("I5");//媒资间连播
            else
                ReportInfo.getInstance().updatePlaySrc("I4");//播放下一集
            pParams.autoPlay = 1;
        } else {
            pParams.autoPlay = 0;
        }
        updateCurEpisode(nextEpisodeIndex);
        gvEpisode.setSelectedItem(nextEpisodeIndex);
        gvEpisode.requestFocus();
        start();
    }

    private void onPlayComplete() {
        Logger.i(TAG, "onPlayComplete 播放完成!");
        // This is set before playNextEpisode, which reads it to choose autoPlay and the play
        // source.
        isPlayerComplete = true;
        stop();
        hideControlBar();
        hideQuitView();
        if (hasNextEpisodeIndexToPlay()) {
            Logger.i(TAG, "onPlayComplete 播放下一集!");
            playNextEpisode();
        } else {
            Logger.i(TAG, "onPlayComplete 检测媒资连播放!");
            hideLoadingPage();
            hideSpeed();
            checkMediasConPlay();
        }
    }


    private void refreshCurrentTime() {
        title.setCurrentTime();
        if (isEpisodeViewShowing() && isControlBarVisible()) {
            hideControlBar();
        }
    }

    //检查互动消息，显示或隐藏：
    private void checkInteractiveMsg() {
        if (isInteractiveMsgShowing()) {
            // A message still within its range is hidden when not in full screen. Finished
            // messages are hidden inside checkInteractiveMsgShowOver.
            if (checkInteractiveMsgShowOver() == false && !isFullScreen()) {
                setInteractiveViewVisible(false);
            }
        } else {
            if (canShowInteractiveMsg()) {
                //优先检测显示实时互动消息
                if (checkShowLiveInteractiveMsg() == false) {
                    //显示打点互动消息
                    checkShowVodInteractiveMsg();
                }
            }
        }
    }

    /*
     *  是否允许显示互动消息：全屏时才能显示互动消息
     */
    private boolean canShowInteractiveMsg() {
        return isFullScreen();
    }

    /*
     * 有实时互动消息则显示
     */
    private boolean checkShowLiveInteractiveMsg() {
        LiveTopicMessageData msgData = InteractiveManager.getInstance().getMessageData();
        if (msgData != null) {
            curInteractiveMsg = InteractiveMessage.newFromLiveMsg(msgData);
            if (curInteractiveMsg != null) {
                Logger.d(TAG, "开始显示实时互动消息: " + curInteractiveMsg.title + " ，显示 " + curInteractiveMsg.showTime + " s");
                return showInteractiveMsg(curInteractiveMsg);
            }
        }
        return false;
    }

    /*
     * 点播互动消息在开始时间到结束时间内显示——不循环
     */
    private boolean checkShowVodInteractiveMsg() {
        if (mpCore != null) {
            for (int i = 0; i < vodInteractiveMsgs.size(); i++) {
                // The flag array must match the message list in length. Otherwise every entry is
                // skipped.
                if (vodMsgCanShowFlags.length != vodInteractiveMsgs.size()) {
                    Logger.e(TAG, "checkShowVodInteractiveMsg index error!");
                    continue;
                }

                InteractiveMessage msg = vodInteractiveMsgs.get(i);
                try {
                    // beginTime and endTime are seconds, compared as milliseconds in [begin, end).
                    // The 1000L keeps the product in long. The first matching message wins.
                    if (vodMsgCanShowFlags[i] && msg != null &&
                            msg.beginTime * 1000L <= currentPlayPos &&
                            msg.endTime * 1000L > currentPlayPos) {

                        curInteractiveMsg = msg;
                        curVodMsgIndex = i;
                        Logger.d(TAG, "开始显示打点互动消息: " + curInteractiveMsg.title + ", beginTime: "
                                + sec2Str(curInteractiveMsg.beginTime) + ", endTime: " + sec2Str(curInteractiveMsg.endTime));
                        return showInteractiveMsg(curInteractiveMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    //将秒转换为字符串：
    private String sec2Str(long sec) {
        // For example, 3725 gives "01:02:05". Hours are not capped at 99.
        int min = (int) (sec / 60);
        int partSec = (int) (sec % 60);
        int hour = min / 60;
        int partMin = min % 60;

        return String.format("%02d:%02d:%02d", hour, partMin, partSec);
    }

    private boolean showInteractiveMsg(InteractiveMessage msg) {
        boolean ret = false;

        if (msg != null) {
            interactiveView.setInteractiveMsg(msg);
            setInteractiveViewVisible(true);
            interactiveView.bringToFront();
            ret = true;
        }

        return ret;
    }

    /*
     * 清除实时互动消息
     */
    private void clearInteractiveMsg() {
        // Only live messages (msgType 2) are cleared. A current point message is left as is.
        if (curInteractiveMsg != null && curInteractiveMsg.msgType == 2) {
            if (isInteractiveMsgShowing())  //显示则隐藏
                setInteractiveViewVisible(false);
            curInteractiveMsg = null;
        }
    }

    /*
     * 显示/隐藏互动窗口
     */
    private void setInteractiveViewVisible(boolean visible) {
        if (interactiveView != null) {
            // Every show or hide restarts the live-message countdown, even when the visibility
            // does not actually change.
            liveMsgShowCount = 0;
            boolean isShowing = isInteractiveMsgShowing();
            if (isShowing != visible) {
                interactiveView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (visible) {
                    interactiveView.requestLayout();
                }
            }
        }
    }

    private boolean isInteractiveMsgShowing() {
        return interactiveView.getVisibility() == View.VISIBLE;
    }

    private boolean isInteractiveWebShowing() {
        return interactiveWebView.getVisibility() == View.VISIBLE;
    }

    private boolean isOperateViewShowing() {
        return operateView != null && operateView.getVisibility() == View.VISIBLE;
    }

    private void showOperateView() {
        if (operateView != null && isFullScreen()) {
            operateView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOperateView() {
        if (operateView != null) {
            operateView.setVisibility(View.INVISIBLE);
        }
    }

    /*
    * 检查互动消息是否显示完，如完成则隐藏该消息；没有当前消息时也视为显示完。
    * 考虑到快进快退，这里也对打点消息连续检查，要么在显示范围内，要么隐藏。
    * */
    private boolean checkInteractiveMsgShowOver() {
        boolean ret = true;

        if (curInteractiveMsg != null) {
            ret = false;
            if (curInteractiveMsg.msgType == 2) {
                // Live messages are timed by call count, not by clock. showTime seconds become
                // showTime * 1000 / 499 calls; for example, showTime 10 gives 20, and the
                // post-increment hides the message on the 21st call.
                if (liveMsgShowCount++ >= curInteractiveMsg.showTime * 1000L / 499L) {
                    Logger.d(TAG, "隐藏实时互动消息：" + curInteractiveMsg.title);
                    setInteractiveViewVisible(false);
                    ret = true;
                }
            } else if (curInteractiveMsg.msgType == 1) {
                //打点互动快进、快退超出消息的显示时间范围则隐藏
                if (curInteractiveMsg.beginTime * 1000L > currentPlayPos ||
                        curInteractiveMsg.endTime * 1000L <= currentPlayPos) {
                    Logger.d(TAG, "隐藏打点互动消息：" + curInteractiveMsg.title + ", endTime: " +
                            curInteractiveMsg.endTime + ", curPlayPos: " + currentPlayPos);
                    setInteractiveViewVisible(false);
                    ret = true;
                }
            }
        }

        return ret;
    }

    private boolean checkErrorNoticeViewCanDisplay() {
        // Loading and speed are hidden even when this returns false.
        hideLoadingPage();
        hideSpeed();
        if (isErrorNoticeShowing()) {
            return false;
        }
        return true;
    }

    private void hideCenterViews() {
        if (isMenuViewShowing()) hideMenuView();
        hideQuitView();
        hideEpisodeView();
        hideLoadingPage();
        hideSpeed();
    }

    /**
     * 检测缓冲状态
     */
    private void checkInBufferState() {
        if (isStartToCheckBuffering) {
            // No buffering is tracked until CMS access has succeeded. timerCount % 10 limits the
            // log to every tenth call.
            if (!cdnAccessCMSSuccess) {
                if (timerCount % 10 == 0) {
                    Logger.e(TAG, "IF1 访问CMS 接口还没有成功，不允许检查缓冲!");
                }
                return;
            }
            if (currentPlayPos == lastPlayPos) {
                if (playStatusFlag != 2) {
                    posNoMovingTimes++;
                } else {
                    posNoMovingTimes = 0;
                }

                // Stuck checks 3 to 120 count as buffering. On check 121 it is treated as a
                // buffering failure. While paused (playStatusFlag 2) the count is reset, so a
                // pause never turns into buffering.
                if (posNoMovingTimes >= 3 && posNoMovingTimes <= 120) {
                    // Counters and reports fire only on the first stuck check of a buffering
                    // spell. Later checks in the same spell only grow bufferTimeLength.
                    if (!isBuffering) {
                        isBuffering = true;
                        if (isPlayerSucceed) {
                            bufferTimeCount++;
                            if (isNaturalBuffer()) { //非拖动出现的播放缓冲，累积次数统计
                                bufferPeriodCount++;
                                // bufferPeriodCount keeps counting, but only the value 1 sends the
                                // IF2 buffer report.
                                if (1 == bufferPeriodCount)    //只上报第一次缓冲
                                    reportCDNIF2Buffer(bufferPeriodCount, lastPlayPos);
                            }
                        }
                        ReportState.setStateStartTime(7);
                        ReportState.setBufferCause(2);
                    }

                    // This counts stuck checks, not milliseconds. checkDisplayNotice shows the
                    // network hint once it exceeds 60 or bufferTimeCount exceeds 10.
                    bufferTimeLength++;

                    displayLoadingInfo(View.VISIBLE);

                    if (ottStreamIndex > 0) {
                        Logger.i(TAG, "OTTclient: ottStreamIndex:" + ottStreamIndex);
                        OTTTV.getStreamInfo(mHandler, 100, ottStreamIndex);
                    }
                    if (timerCount % 10 == 0)
                        Logger.i(TAG, "playerTimerSlowTask() video play is buffering");
                } else if (posNoMovingTimes > 120) {
                    stopCheckBufferState();
                    boolean isCanRetry = mplayerRetryLogic.isCanRetry();

                    //已经通知过播放成功则说明播放器已经成功打开，只是发生了缓冲失败
                    if (!isNotifiedPlaySuccess) {
                        reportCDNIF1AccessCacheFail(isCanRetry ? false : true, playUrl);    //失败原因：持续缓冲失败
                    } else {
                        reportCDNIF2Error("303000", bufferPeriodCount, lastPlayPos);
                    }
                    mplayerRetryLogic.state = 257;
                    isBuffering = false;
                    if (isCanRetry) {
                        doRetry(false, "缓冲失败");
                    } else {
                        reportPlayQuality(7);
                        stop();
                        stopCDNTimerReport();
                        hideLoadingPage();
                        hideSpeed();
                        if (checkErrorNoticeViewCanDisplay()) {
                            hideCenterViews();
                            showErrorNotice("1003007");
                            StringBuilder sb = new StringBuilder();
                            sb.append("checkInBufferState ").append("缓冲失败.");
                            if (null != title)
                                sb.append(title.getTitleString());
                            sb.append("pUrl:").append(playUrl);
                            reportError("1003007", sb.toString());
                        }
                    }
                }
            } else {
                if (isBuffering) {
                    isBuffering = false;
                    reportPlayQuality(7);
                }
                isPlayerSucceed = true;
                if (isDragged) {
                    isDragged = false;
                }
                hideLoadingPage();
                hideSpeed();
                checkPlaySuccessed();
                // lastPlayPos moves only when the position moved, so stuck checks compare against
                // the last position that moved.
                lastPlayPos = currentPlayPos;
                posNoMovingTimes = 0;
                seekbar.refreshProgressByPlay(currentPlayPos);
            }
        }
    }

    private void checkPlaySuccessed() {
        // This runs once per play because of isNotifiedPlaySuccess. A play started from a record
        // switches on the continuous-play notice.
        if (isPlayerSucceed && !isNotifiedPlaySuccess) {
            if (isPlayFromRecord()) {
                isNeedToNotifyContinuosPlay = true; //转为续播
            }

            hidePreLoadingView();
            isNotifiedPlaySuccess = true;
            reportPlayQuality(2);
            reportPlayerState(3);
            reportCDNIF1AccessCacheSuccess(playUrl);
            startCDNTimerReport();
        }
    }

    //检查是否需要显示各种提示信息
    private void checkDisplayNotice() {
        if (pParams.isAd) {
            return;
        }

        // After the counter reaches 17 it alternates between 16 and 17, so the hide check runs
        // every other call. The operate view is hidden if showing, or once the bullet-screen count
        // reaches 3.
        if (operateNoticeCount > 8 * 2) {
            operateNoticeCount--;
            int count = GlobalLogic.getInstance().getVodBulletScreenCount();
            if (isOperateViewShowing() == true || count >= 3) {
                hideOperateView();
            }
        } else {
            operateNoticeCount++;
        }

        //检测网络状态提示信息
        if (notifyChanngeQuality && (bufferTimeLength > 60 || bufferTimeCount > 10)) {
            //显示提示6次后不再提示
            notifyChanngeQualityCountter++;
            if (notifyChanngeQualityCountter <= 6 && !isErrorNoticeShowing()) {
                notice.setPlayNotice("您的网络不给力，按菜单键进行清晰度切换");
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                }
                return;
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                notifyChanngeQualityCountter = 0;
                notifyChanngeQuality = false;
            }
        }
        //检测跳过片头的情况
        if (jumpHeadNotice) {
            notifyJumpHeadCountter++;
            if (notifyJumpHeadCountter <= 6) {
                notice.setPlayNotice("已为您跳过片头");
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                }
                return;
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                notifyJumpHeadCountter = 0;
                jumpHeadNotice = false;
            }
        }

        String playNoticeStr;
        //先检查是否要显示 媒资连续播放提示：
        if (isNeedToNotifyMediasConPlay) {

            // Bit 0x4000 of displayViews marks the media-to-media notice as shown.
            // isCanShowMediasConPlay limits it to once, and message 101 is posted 3 s later.
            if ((displayViews & 0x4000) == 0 && isCanShowMediasConPlay) {
                playNoticeStr = "即将为您播放：" + conPlayMedia.videoName;
                playNoticeStr = notice.resolveNotice(playNoticeStr);
                notice.setPlayNotice(playNoticeStr);
                showToastNoticeView();
                displayViews |= 0x4000;
                isCanShowMediasConPlay = false;
                mHandler.sendEmptyMessageDelayed(101, 1000 * 3);
                Logger.d(TAG, "开始显示媒资间连播提示: " + playNoticeStr);
            }
        } else if ((displayViews & 0x4000) > 0) {
            Logger.d(TAG, "隐藏媒资间连播提示...");
            notice.setVisibility(View.INVISIBLE);
            notice.setPlayNotice("");
            displayViews &= ~0x4000;
        }

        //续播优先级大于媒资连续播放
        if (isNeedToNotifyTrylookPlay) {
            playNoticeStr = "您可以免费观看该影片前" + tryLookTime + "。";
            //停止前面的toast提示...  如：您可以免费观看...
            if (changeQualityAction) {
                notifyContinuosPlayTimer = 17;
            }
            // The alarm is reset only on the first count.
            if (notifyContinuosPlayTimer == 0) {
                notice.setAlarmTime(0, false);
            }
            notifyContinuosPlayTimer++;
            //计数超过16次之后结束提示
            if (notifyContinuosPlayTimer <= 8 * 2) {
                notice.setPlayNotice(playNoticeStr);
                if (isQuitViewShowing()) {
                    hideToastNoticeView();
                } else {
                    showToastNoticeView();
                }
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                isNeedToNotifyTrylookPlay = false;
                changeQualityAction = false;
            }
        } else if (isNeedToNotifyContinuosPlay) {
            playNoticeStr = "自动为您续播 ： "+pParams.nns_videoInfo.name+"  "+ pParams.subfix_title+" 按\"返回\"键从头播放";
            //停止前面的toast提示...  如：您可以免费观看...
            if (changeQualityAction) {
                // Setting 17 ends the notice on this call after a quality change.
                notifyContinuosPlayTimer = 17;
            }
            if (notifyContinuosPlayTimer == 0) {
                notice.setAlarmTime(0, false);
            }
            notifyContinuosPlayTimer++;
            //计数超过16次之后结束提示
            if (notifyContinuosPlayTimer <= 8 * 2) {
                notice.setPlayNotice(playNoticeStr);
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                    isContinuosPlayNotifyDisplay = true;
                }
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                isNeedToNotifyContinuosPlay = false;
                Logger.i(TAG, "checkDisplayNotice isNeedToNotifyContinuosPlay false!");
                changeQualityAction = false;
            }

        } else if (isContinuosPlayNotifyDisplay) {
            isContinuosPlayNotifyDisplay = false;
            hideToastNoticeView();
            notice.setPlayNotice("");
        }
    }

    //显示loading 播放信息
    private void displayLoadingInfo(int visible) {
        Logger.d(TAG, "displayLoadingInfo visible:" + visible);
        if (visible == View.VISIBLE) {
            if (playState.getVisibility() != View.VISIBLE && !isErrorNoticeShowing()
                    && !isEpisodeViewShowing() && !isMenuViewShowing() && !isQuitViewShowing()) {
                // When paused, the loading page is hidden even if VISIBLE is asked. It is also
                // hidden while another overlay is showing.
                if (playStatusFlag != 2) {
                    showLoadingPage();
                    showSpeed("");
                } else {
                    Logger.d(TAG, "displayLoadingInfo visible, but hide it.");
                    hideLoadingPage();
                    hideSpeed();
                }
            } else {
                Logger.d(TAG, "displayLoadingInfo visible, but hide it.");
                hideLoadingPage();
                hideSpeed();
            }
        } else {
            hideLoadingPage();
            hideSpeed();
        }
    }

}
