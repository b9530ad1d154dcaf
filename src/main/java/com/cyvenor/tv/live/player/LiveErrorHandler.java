package com.cyvenor.tv.live.player;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;

import java.util.List;

/**
 * 直播错误处理: a failed channel hands over to the next playable channel of the cached list, with
 * the error tip; when none is left, or every playable channel has failed in a row since the last
 * good start (reset), the error overlay is shown.
 */
public class LiveErrorHandler {
    private static final String TAG = "LiveErrorHandler";
    private static volatile LiveErrorHandler instance;

    /** Failures since the last successful start. */
    private int errorCount;

    public static LiveErrorHandler getInstance() {
        if (instance == null) {
            synchronized (LiveErrorHandler.class) {
                if (instance == null) {
                    instance = new LiveErrorHandler();
                }
            }
        }
        return instance;
    }

    /** Called once a channel plays: the next failure starts a new round. */
    public void reset() {
        errorCount = 0;
    }

    public void handleError(LivePlayerData data) {
        onError(data, null);
    }

    public void runErrorLogic(LivePlayerData data) {
        onError(data, null);
    }

    public void onDataError(LivePlayerData data) {
        onError(data, null);
    }

    public void onAuthFailed(LivePlayerData data) {
        onError(data, null);
    }

    public void onAuthRejected(LivePlayerData data, String reason) {
        onError(data, reason);
    }

    /**
     * Plays the next channel with the tip of this error code, or shows the overlay.
     */
    public void onError(LivePlayerData data, String errorCode) {
        errorCount++;
        Logger.e(TAG, "live error code:" + errorCode + ",count:" + errorCount);
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> playable =
                LiveProgramUtils.getAllPlayableChannels();
        if (playable == null || errorCount >= playable.size()
                || !LiveEventHelper.playNextWithErrorTip(data, errorCode)) {
            showOverlay(errorCode);
        }
    }

    public void showOverlay() {
        showOverlay(null);
    }

    private void showOverlay(String errorCode) {
        DialogHelper.showErrorMessage(errorCode);
    }

    /**
     * Returns true when the activity live must not start now: it has not begun or is over.
     */
    public boolean interceptPlay(LivePlayerData data, ActivityLiveInfoModel.ActivityInfoBean activityInfo) {
        return LiveProgramUtils.getActivityStatus(activityInfo) != LiveProgramUtils.PlayStatus.STATUS_PLAYING;
    }

    /**
     * Returns true when the switch to this channel is vetoed: there is nothing to switch to.
     */
    public boolean interceptSwitch(LivePlayerData data) {
        return data == null;
    }
}
