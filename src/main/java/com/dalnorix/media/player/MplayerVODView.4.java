package com.dalnorix.media.player;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.dalnorix.GetStreamInfoResult;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerVodEx;
import java.util.List;

public class MplayerVODView extends RelativeLayout {
    private final static String TAG = MplayerVODView.class.getSimpleName();

    private int ottStreamIndex;
    private MplayerSeekBar seekbar;
    private MplayerTitleView title;
    private MplayerNoticeView notice;
    private MplayerEpisodeView gvEpisode;
    private MplayerMenuView menuView;
    private MplayerAdPlayerViewV2 adView;
    private MplayerQuitXulPage quitView;

    private PlayerIntentParams pParams = null;

    private int nextEpisodeIndex = 0;
    private int playStatusFlag = 0;
    private int noOperationTimer = 0;
    private int noOperationTimerForControlPannel = 0;
    private boolean isErrorNoticeShowing = false;
    private boolean notShowFloatAd = false;

    private MplayerInteractiveWebView interactiveWebView;
    private boolean[] vodMsgCanShowFlags = null;
    private int curVodMsgIndex = 0;
    private InteractiveMessage curInteractiveMsg;
    private String interactiveHistoryWebUrl = "";   //历史互动消息URL
    private MediaPlayerCore mpCore = null;
    private boolean ottStreamHasSpeed = false;
    private int timerCount = 0;

    private boolean isNeedToNotifyContinuosPlay = false;
    private boolean isContinuosPlayNotifyDisplay = false;

    private MplayerVodEx.IMplayerListener mPlayerListener = null;

    private boolean isNeedShowToast = false;
    private int currentPlayPos = 0;

    // 处理视频试看
    private boolean isNeedToNotifyTrylookPlay = false;

    private boolean isDealFuncKey = false;
    private boolean iskeydown = false;

    private boolean isPlayerComplete = false;
    private boolean isPlayerSucceed = false;

    private String reportQuitMsg = "";

    private void setInteractiveWebViewVisible(boolean show){
        if(null != interactiveWebView){
            if(show) {
                interactiveWebView.setFocusable(true);
                interactiveWebView.requestFocus();
            }
            else {
                interactiveWebView.clearFocus();
            }
            interactiveWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showInteractiveMsgWeb(){
        if(null != interactiveWebView && null != curInteractiveMsg){
            interactiveWebView.loadInteractiveMsg(curInteractiveMsg.webUrl);
            // The small message view is hidden before the web view takes focus, so the two are
            // never shown together.
            setInteractiveViewVisible(false);
            setInteractiveWebViewVisible(true);
            // Messages of type 1 clear their can-show flag so they are not offered again; the
            // catch covers a null flag array or an index outside it.
            if(1 == curInteractiveMsg.msgType){
                try{
                    vodMsgCanShowFlags[curVodMsgIndex] = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void showHistoryInteractiveMsgesWeb() {
        if (null != interactiveWebView) {
            List<InteractiveMessage> msgList = InteractiveManager.getInstance().getInteractiveMsgListRcvd();
            interactiveWebView.loadHistoryInteractiveMsges(interactiveHistoryWebUrl, msgList);
            setInteractiveWebViewVisible(true);
        }
    }

    private void setEpisodeVisibility(int visibility) {
        if (gvEpisode != null) {
            gvEpisode.setVisibility(visibility);
        }
    }

    private int getNextEpisodeIndex(){
        if (pParams==null
         || pParams.nns_mediaIndexList==null
         || TextUtils.isEmpty(pParams.nns_video_index_id)){
            return -1;
        }
        // curEpisodeIndex stays -1 when the current id is not in the list, so forward order then
        // yields 0 and reverse order yields -1.
        int i,curEpisodeIndex=-1;
        int size = pParams.nns_mediaIndexList.size();
        VideoIndex videoIndex;
        for (i=0;i<size;i++){
            videoIndex = pParams.nns_mediaIndexList.get(i);
            if (videoIndex!=null && TextUtils.equals(pParams.nns_video_index_id, videoIndex.id)){
                curEpisodeIndex = i;
                break;
            }
        }

        // Reverse order walks backwards: with five episodes and the current one at 2, the next is
        // 1 in reverse order and 3 otherwise; from 4 forward gives 5, which is out of range and
        // returns -1.
        if(GlobalLogic.getInstance().isReverseOrder(pParams.indexOrder))
            curEpisodeIndex--;
        else
            curEpisodeIndex++;

        if (curEpisodeIndex<0 || curEpisodeIndex>=pParams.nns_mediaIndexList.size()){
            return -1;
        }
        Logger.i(TAG, "getNextEpisodeIndex:" + curEpisodeIndex);
        return curEpisodeIndex;
    }

    /**
     * True only when nextEpisodeIndex lies inside the media index list, so the -1 from
     * getNextEpisodeIndex always fails here.
     */
    public boolean hasNextEpisodeIndexToPlay(){
        if(pParams==null
        || pParams.nns_videoInfo==null
        || pParams.nns_mediaIndexList == null
        || nextEpisodeIndex<0
        || nextEpisodeIndex>= pParams.nns_mediaIndexList.size()){
            return false;
        }
        return true;
    }

    private void setTitleText() {
        //设置Title
        if (pParams != null && pParams.nns_videoInfo != null) {
            String mainTitle = pParams.nns_videoInfo.name;
            String definition = GlobalLogic.getInstance().getVideoQualityValue(pParams.mediaQuality);
            title.setVideoDiscribForVod(mainTitle,GlobalLogic.getInstance().getVodTitle(pParams),definition);
            Logger.i(TAG, "setTitleText viceTitle:" + mainTitle + getVideoTitle() + ", definition: " + definition);
        }
    }

    private boolean isQuitViewShowing() {
        return quitView != null && quitView.isShown();
    }

    private void showQuitView() {
        // The quit view, the menu and the episode list only open in full screen.
        if(!isFullScreen()){
            return;
        }

        if (!isQuitViewShowing()) {
            quitView.setVisibility(View.VISIBLE);
        }
    }

    private void hideQuitView() {
        if (quitView != null && quitView.isShown()) {
            quitView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAdViewShowing() {
        return adView != null && adView.isShown();
    }

    private void dismissAdView() {
        if (adView != null) {
            // Closing the ad restarts the control panel idle timer.
            noOperationTimerForControlPannel = 0;
            adView.hidePauseAd();
            if(isAdViewShowing()){
                hideAdView();
            }
        }
    }

    private void showAdPauseView() {
        if (adView != null) {
            Logger.d(TAG, "showAdPauseView in!");
            // The container is made visible before the pause ad inside it is shown.
            if (!isAdViewShowing()) {
                showAdView();
            }
            adView.showPauseAd();
        }
    }

    private void hideAdView(){
        if(isAdViewShowing()){
            adView.setVisibility(View.INVISIBLE);
        }
    }

    private void showAdView() {
        if (!isAdViewShowing()) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMenuViewShowing() {
        return menuView != null && menuView.isShown();
    }

    private void showMenuView() {
        if(!isFullScreen()){
            return;
        }

        if (!isMenuViewShowing()) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setFocusable(true);
            menuView.requestFocus();
        }
    }

    private void hideMenuView() {
        if (isMenuViewShowing()) {
            menuView.setVisibility(View.INVISIBLE);
            menuView.clearFocus();
        }
    }

    private boolean isEpisodeViewShowing() {
        return gvEpisode != null && gvEpisode.isShown();
    }

    private void showEpisodeView() {
        if(!isFullScreen()){
            return;
        }

        if (!isEpisodeViewShowing()) {
            gvEpisode.requestFocus();
            gvEpisode.setVisibility(View.VISIBLE);
        }
    }

    private void hideEpisodeView() {
        if (isEpisodeViewShowing()) {
            gvEpisode.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isErrorNoticeShowing() {
        return isErrorNoticeShowing;
    }

    /**
     * isErrorNoticeShowing changes only through this setter; showErrorNotice and hideErrorNotice
     * don't touch it.
     */
    public void setErrorNotice(boolean isDisplay) {
        this.isErrorNoticeShowing = isDisplay;
    }

    private void showErrorNotice(String error) {
        // The description is kept for the quit report before playback is stopped.
        reportQuitMsg = ApplicationException.getErrorDiscrib(error);

        Logger.e(TAG, "showErrorNotice: " + error);

        hidePreLoadingView();
        hideLoadingPage();

        // Loading views are hidden and playback is stopped before the listener is told to show the
        // error.
        stop();

        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(true, error);
        }
    }

    private void hideErrorNotice() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(false, "");
        }
    }

    private boolean isToastNoticeShowing() {
        return this.notice != null && this.notice.isShown();
    }

    private void hideToastNoticeView() {
        isNeedShowToast = false;
        notice.setVisibility(View.INVISIBLE);
    }

    /**
     * The flag is set even when not full screen, so the toast is still marked as pending.
     */
    private void showToastNoticeView() {
        if(isFullScreen()){
            notice.setVisibility(View.VISIBLE);
        }
        isNeedShowToast = true;
    }

    //功能： 进行按键的分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){

        Logger.i(TAG,"dispatchKeyEvent code:" + event.getKeyCode() + "," + (event.getAction() == KeyEvent.ACTION_DOWN ? "down" : "up"));

       // Runs before every other check so OK on a front ad never reaches the player controls.
       if(dealOKPressWhenPlayFrontAd(event)){ // 处理播放前置广告的OK事件
            return true;
        }

        // Until isDealFuncKey is set, every key is swallowed. Only a BACK press acts, quitting on
        // its DOWN while the matching UP is still consumed.
        if(!isDealFuncKey){
            if(event.getKeyCode() != KeyEvent.KEYCODE_BACK){
                Logger.i(TAG, "isDealFuncKey is false, return!");
                return true;
            }
            else if(event.getAction() == KeyEvent.ACTION_DOWN){
                Logger.i(TAG, "isDealFuncKey is false, exit player!");
                quitPlayer();
            }
            return true;
        }

        MplayerVODView.this.requestLayout();

        // While the interactive web page is open it receives every key except MENU and BACK, on
        // both DOWN and UP.
        if(isInteractiveWebShowing() && event.getKeyCode() != KeyEvent.KEYCODE_MENU && event.getKeyCode() != KeyEvent.KEYCODE_BACK){
            interactiveWebView.dispatchKeyEvent(event);
            Logger.i(TAG, "dispatchKeyEvent 互动系统处理!");
            return true;
        }

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Pairs with the ACTION_UP branch: an UP whose DOWN never got this far is
                // swallowed, so keys held while a dialog closes don't act twice.
                iskeydown = true;
                //只要有按键，自动隐藏进度条时间就被重置
                noOperationTimer = 0;
                noOperationTimerForControlPannel = 0;

                if (isOperateViewShowing()) {
                    hideOperateView();
                }

                // Within each key, the quit view takes priority, then a visible ad video (which
                // blocks input), then the menu, then the episode list, and only then the seek bar
                // and title.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else if (!isErrorNoticeShowing()) {
                            // While the continue-play prompt is up or playback has completed,
                            // seeking is disabled.
                            if(isNeedToNotifyContinuosPlay){
                                Logger.i(TAG, "isNeedToNotifyContinuosPlay true!");
                                break;
                            }

                             if(isPlayerComplete){
                                Logger.i(TAG, "isPlayerComplete true!");
                                break;
                            }

                            seekbar.onInputEvent(event);
                            title.onInputEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        //硬件支持情况下，播放控制按钮有效
                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else {
                            if(isNeedToNotifyContinuosPlay){
                                Logger.i(TAG, "isNeedToNotifyContinuosPlay true!");
                            }
                            else if(!isPlayerComplete){    // 播放结束的时候，不进操作播放
                                seekbar.onInputEvent(event);
                                title.onInputEvent(event);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (isInteractiveWebShowing()) {
                            interactiveWebView.dispatchKeyEvent(event);
                        }
                        break;
                    // Keys not handled here return false so the framework still receives them.
                    default:
                        return false;
                }
                return true;
            case KeyEvent.ACTION_UP:

                if(!iskeydown){
                    return true;
                }
                iskeydown = false;

                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isQuitViewShowing()) {
                            return quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (!isEpisodeViewShowing() && !isQuitViewShowing() && !isErrorNoticeShowing()) {
                            if(!isNeedToNotifyContinuosPlay && !isPlayerComplete){
                                seekbar.onInputEvent(event);
                                title.onInputEvent(event);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isErrorNoticeShowing()) {
                            hideErrorNotice();
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else {
                            if(!isNeedToNotifyContinuosPlay){
                                if(!isPlayerComplete){
                                    seekbar.onInputEvent(event);
                                    title.onInputEvent(event);
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        // MENU does nothing for short films.
                        if(isShortFilm()){
                            break;
                        }

                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        }else if(isInteractiveMsgShowing() || isInteractiveWebShowing()){
                            hideControlBar();
                            if(isQuitViewShowing()){
                                hideQuitView();
                            }
                            if(isEpisodeViewShowing()){
                                if(isPlayerSucceed){
                                    showEpisodeView();
                                }
                            }

                            if(isInteractiveMsgShowing()){
                                showInteractiveMsgWeb();
                            }
                        }
                        else if(menuView == null || menuView.getItemFlag() == 0){
                            Logger.e(TAG, " menuView is null!");
                        }else{
                            if (isControlBarVisible()) {
                                hideControlBar();
                            }

                            if (isMenuViewShowing()) {
                                hideMenuView();
                            } else if (isQuitViewShowing()) {
                                //全程停留在播放退出状态界面的时候，处理menu键，要隐藏quitview并显示menuview
                                if(isPlayerSucceed){
                                    hideQuitView();
                                    showMenuView();
                                }
                            } else if (!isErrorNoticeShowing()) {
                                if (isEpisodeViewShowing()) {
                                    if(isPlayerSucceed){
                                        hideEpisodeView();
                                        showMenuView();
                                    }
                                } else {
                                    showMenuView();
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (!isNeedToNotifyContinuosPlay && !isPlayerComplete) {
                            seekbar.onInputEvent(event);
                            title.onInputEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:

                        // The menu gets the first chance at BACK; if it consumes the key, nothing
                        // else is dismissed.
                        if (isMenuViewShowing()) {
                            if(menuView.dispatchKeyEvent(event)) {
                                return true;
                            }
                        }

                        // Each BACK release closes only the top-most layer in this order; leaving
                        // the player is the last step, either directly or through the quit dialog.
                        if (isErrorNoticeShowing()) {
                            hideErrorNotice();
                        } else if(isInteractiveWebShowing()) {
                            interactiveWebView.dispatchKeyEvent(event);
                        }else if (isEpisodeViewShowing()) {
                            hideEpisodeView();
                        } else if (isMenuViewShowing()) {
                            hideMenuView();
                        }else if (isAdViewShowing() && adView != null && adView.isAdPauseVisible()) {
                            dismissAdView();
                            hideControlBar();
                            adView.reportPauseAdClose();
                        }else if(isToastNoticeShowing() && isNeedToNotifyContinuosPlay){
                            playVideoStartFromHead();
                            Logger.i(TAG, "playVideoStartFromHead isNeedToNotifyContinuosPlay false!");
                            isNeedToNotifyContinuosPlay = false;
                        }else if (isControlBarVisible()) {
                            Logger.i(TAG, "hideControlBar.");
                            hideControlBar();
                        } else if (isQuitViewShowing()) {
                            hideLoadingPage();
                            hideSpeed();
                            hideQuitView();
                            quitView.setDefaultFocus();
                        } else if(isFloatAdViewShow()){
                            Logger.d(TAG, "hide float ad when back key press.");
                            // Keeps the float ad from being shown again once the user has closed
                            // it.
                            notShowFloatAd = true;
                            adView.reportCloseFloatAd();
                            closeFloatAd();
                        } else if(isFullScreen() && isDetailPage()){
                            restoreSmallScreen();
                        }else if(GlobalLogic.getInstance().getIsFromOut() && !isFromWeiXin()){
                            quitPlayer();
                        } else {
                            showQuitDialog();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else if (!isQuitViewShowing() && !isErrorNoticeShowing()) {
                            if (playStatusFlag != 2) {
                                hideControlBar();
                            }
                            // The episode list opens only when there is more than one episode.
                            if (pParams.nns_mediaIndexList != null && pParams.nns_mediaIndexList.size() > 1) {
                                showEpisodeView();
                                gvEpisode.bringToFront();
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            default:
                return false;
        }
    }


    private boolean dealOKPressWhenPlayFrontAd(KeyEvent event){

        int keyCode = event.getKeyCode();
        // Only the DOWN of OK or ENTER is checked. The ad view gets first chance, and while a
        // front video plays an unclaimed press is still consumed, opening the VIP purchase only in
        // full screen.
        if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && adView != null){
            if(adView.dispatchKeyEvent(event)){
                return true;
            }
            else if(adView.isPlayFrontVideo()){
                if (isFullScreen()) {
                    // The buy is reported before the purchase flow is opened.
                    reportBuy(true);
                    purchaseVIP();
                }
                return true;
            }
        }

        return false;
    }



    private void showQuitDialog() {
        Logger.i(TAG, "showQuitDialog in!");

        // Closing the toast on the way to the quit dialog also drops the continue-play and
        // try-look states, so neither prompt reappears behind it.
        if (isToastNoticeShowing()) {
            hideToastNoticeView();
            if (isContinuosPlayNotifyDisplay) {
                isContinuosPlayNotifyDisplay = false;
            }

            // 处理视频试看
            if(isNeedToNotifyTrylookPlay){
                isNeedToNotifyTrylookPlay = false;
            }

        }

        hideLoadingPage();

        // While an ad video is visible the quit dialog hides its next-episode entry.
        if (adView != null && adView.isAdVideoViewVisible()) {
            quitView.setNextEpisodeVisibility(View.GONE);
        }

        quitView.requestFocus();
        quitView.setDefaultFocus();
        showQuitView();
    }

    private void  processGetStreamInfo(Message msg){

        // Speed is only shown while the loading page is up; a report arriving after loading ends
        // hides the label instead.
        if(!isLoadingVisible()) {
            hideSpeed();
            return;
        }

        Logger.i(TAG, "OTTclient: processGetStreamInfo() msg:" + msg);
        GetStreamInfoResult result = (GetStreamInfoResult)msg.obj;

        // Stream reports are used only when the HTTP code is 200, ret is 0, a stream is present,
        // its index matches ottStreamIndex and is_proxy_tunnel is 0; anything else is dropped
        // without touching the speed label.
        if(result == null || result.httpcode != 200 ||
                result.result.ret != 0 ||
                result.stream == null || result.stream.index != ottStreamIndex
                || result.stream.is_proxy_tunnel != 0
                ){
            Logger.i(TAG, "processGetStreamInfo() param is invalid");
            return;
        }

        Logger.i(TAG,"OTTclient: processGetStreamInfo() result:" + result.toString());

        if (result.stream.flow_r_kbps > 0) {
            ottStreamHasSpeed = true;
        }
        // On factory CH devices a positive rate of 1 to 8 is raised to 8, so the label reads
        // "1KB/S" instead of "0KB/S"; a rate of exactly 0 is left alone.
        if (DeviceInfo.isFactoryCH() && ottStreamHasSpeed
                && result.stream.flow_r_kbps <= 8) {
            result.stream.flow_r_kbps = 8;
        }

        Logger.i(TAG,"getStreamInfo speed:" + result.stream.flow_r_kbps/8 + "KB/S," + "ottStreamHasSpeed=" + ottStreamHasSpeed);

        // The rate arrives in kilobits per second and integer division by 8 gives KB/S, so 800
        // becomes "100KB/S" and any rate below 8 shows as "0KB/S".
        String speedText = (result.stream.flow_r_kbps/8) + "KB/S";
        showSpeed(speedText);
        // The flag is cleared after every report, so the clamp above only applies when this same
        // report had a positive rate.
        ottStreamHasSpeed = false;
    }

    public void playerTimerSlowTask(Message msg){

        if(mpCore == null){
            Logger.i(TAG, "playerTimerSlowTask() mpCore is null");
            return;
        }

        // After completion the periodic checks stop running, including the end notice and idle
        // timers.
        if(isPlayerComplete){
            Logger.i(TAG, "playerTimerSlowTask() isPlayerComplete is true");
            return;
        }

        timerCount ++;
        // The position is sampled once per tick before the checks run, so every check in this tick
        // sees the same value.
        currentPlayPos = mpCore.getCurrentPosition();
        calculateEndNotify();
        checkInBufferState();
        checkDisplayNotice();
        checkNoOperation();
        checkJumpTail();
        refreshCurrentTime();
        checkInteractiveMsg();
    }
}
