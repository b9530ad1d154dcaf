/*
 * Hosts short VOD playback. On launch or on a new intent it builds a VodPlayer, wraps the
 * BriefVodJumpParams into PlayerData, hands that to the player and then sends a start event. Back
 * must be pressed twice within 5000 ms to leave, unless the monkey test tool is driving the
 * device; a delayed handler message clears the armed state. The activity also finishes on an
 * ExitActivityEvent. It registers for the event bus in initViews and unregisters in onDestroy.
 */
package com.cyvenor.tv.video.player;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.sdk.burrow.tvapp.params.BriefVodJumpParams;
import com.cyvenor.tv.sdk.playerframework.activity.BasePlayerActivity;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;
import com.cyvenor.tv.video.PlayerIntentSender;
import com.cyvenor.tv.video.R;
import com.cyvenor.tv.video.data.ExitActivityEvent;
import com.cyvenor.tv.video.data.PlayerData;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public class BriefVodPlayerActivity extends BasePlayerActivity {
    private static final String TAG = "BriefVodPlayerActivity";

    private String exitTipText;
    private ExitHandler exitHandler;
    private boolean isExitTipShowing = false;
    private boolean hasInitPlayer = false;

    /**
     * Static, and holds the activity only through a weak reference, so a queued reset message does
     * not keep a finished activity alive. Once the reference is cleared, the message does nothing.
     */
    private static class ExitHandler extends Handler {
        private WeakReference<BriefVodPlayerActivity> activityRef;

        public ExitHandler(BriefVodPlayerActivity activity) {
            activityRef = new WeakReference<BriefVodPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17: { // 重置退出提示状态
                    Logger.d(TAG, " RSET_PRE_EXIT ");
                    BriefVodPlayerActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.isExitTipShowing = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        // The handler and tip text are created here, and onBackPressed and onDestroy use them
        // without null checks, so initViews must run before either.
        exitHandler = new ExitHandler(this);
        exitTipText = getString(R.string.vod_player_str_exit_tip);
        EventBusUtils.registerEventBus(this);
    }

    private PlaybackController createPlayer() {
        return new VodPlayer(this);
    }

    /**
     * Returns false and sends no start event when setVideoModel throws IllegalStateException.
     * Returns true only after the player accepted the data.
     */
    private boolean startPlayback(Intent intent) {
        BriefVodJumpParams briefVodInfo = getJumpParams(BriefVodJumpParams.class);
        PlayerData playerData = new PlayerData();
        playerData.setJumpParams(briefVodInfo);
        try {
            player.setVideoModel(playerData);
            PlayerIntentSender.sendPlayerEvent("start");
            return true;
        } catch (IllegalStateException e) {
            Logger.w(TAG, " playerData error: invalid dataType");
            return false;
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        player = createPlayer();
        if (player == null) {
            return false;
        }
        // The flag is set before playback starts. A later onNewIntent therefore reuses this player
        // even if the first start failed.
        hasInitPlayer = true;
        return startPlayback(intent);
    }

    @Override
    public void onBackPressed() {
        // isUserAMonkey is true while the monkey test tool drives the UI. Back then exits at once,
        // so automated runs do not stall on the tip.
        boolean isMonkey = ActivityManager.isUserAMonkey();
        Logger.d(TAG, "onBackPressed status : " + isExitTipShowing + ", isMonkey " + isMonkey);
        if (isExitTipShowing || isMonkey == true) {
            super.onBackPressed();
        } else {
            // First press: set the flag, show the tip and queue message 17, which clears the flag
            // after 5000 ms. A second press inside that window reaches super.onBackPressed; after
            // it, the tip is shown again.
            isExitTipShowing = true;
            GradientToast.makeToast(this, exitTipText, 0).show();
            Message message = new Message();
            message.what = 17;
            exitHandler.sendMessageDelayed(message, 5000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("I");
        builder.withDeviceModel("");
        setDeviceInfo(builder.build());

        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "intent ---- mHasInitPlayer: " + hasInitPlayer);
        setIntent(intent);
        // With a player already built, only the new data is loaded. Otherwise the full checkIntent
        // path creates the player first.
        if (hasInitPlayer) {
            startPlayback(intent);
        } else {
            checkIntent(intent);
        }
    }

    @Subscribe
    public void exitByEvent(ExitActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterEventBus(this);
        // Removes any queued reset message so the handler has nothing left to run after
        // destruction.
        exitHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // The player sees each key first, and the base class only gets keys the player does not
        // consume. With no player, every key goes to the base class.
        return (player != null && player.interceptKeyEvent(event)) || super.handleKeyEvent(event);
    }
}
