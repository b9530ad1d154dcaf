/*
 * Plays a banner ad video inside the player framework. checkIntent creates a BannerAdPlayer and
 * gives it a BannerAdPlayerData built from the jump params, and onNewIntent reuses that player
 * once it exists. Leaving takes two back presses: the first shows a toast and arms ExitHandler,
 * which clears the flag after five seconds, and a second press inside that window exits. Key
 * events reach the player before the base class, and reportDuration sends a page-view report
 * carrying the ad id and stay time. onStop stops the player, and onDestroy drops pending messages
 * and clears image-loader memory.
 */
package com.cyvenor.tv.ad.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.ad.R;
import com.cyvenor.tv.ad.data.BannerAdPlayerData;
import com.cyvenor.tv.ad.player.BannerAdPlayer;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.burrow.tvapp.params.BannerAdJumpParams;
import com.cyvenor.tv.sdk.playerframework.activity.BasePlayerActivity;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;

import java.lang.ref.WeakReference;

public class BannerAdActivity extends BasePlayerActivity {
    private static final String TAG = "BannerAdActivity";
    /**
     * Toast text for the first back press; it is loaded in initViews, so onBackPressed relies on
     * initViews having run first.
     */
    private String exitTip;
    private String adId;
    /**
     * True from the first back press until ExitHandler resets it five seconds later; while it is
     * true, the next back press exits.
     */
    private boolean exitTipShown = false;
    private ExitHandler exitHandler;
    /**
     * Message code that ExitHandler acts on; it ignores any other code.
     */
    private static final int RSET_PRE_EXIT = 17;
    /**
     * Set once checkIntent has created a player; onNewIntent uses it to choose between rebinding
     * data and full initialisation.
     */
    private boolean hasInitPlayer = false;
    private String sessionId;

    @Override
    public void initViews() {
        exitHandler = new ExitHandler(this);
        exitTip = getString(R.string.ott_ad_player_str_exit_tip);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
    }

    private PlaybackController createPlayer() {
        return new BannerAdPlayer(this);
    }

    /**
     * The intent argument is not read, because params come from getJumpParams. A null params still
     * yields a model, with null url and id, because bindParams returns early; adId then keeps its
     * previous value. Returns false only when setVideoModel throws IllegalStateException, which is
     * logged as an invalid data type.
     */
    private boolean initPlayerData(Intent intent) {
        BannerAdJumpParams params = getJumpParams(BannerAdJumpParams.class);
        if (params != null) {
            adId = params.getId();
        }
        BannerAdPlayerData playerData = new BannerAdPlayerData();
        playerData.bindParams(params);
        try {
            // Needs the player field set by checkIntent before this runs.
            player.setVideoModel(playerData);
            return true;
        } catch (IllegalStateException ex) {
            Logger.error(TAG, " playerData error: invalid dataType");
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
        hasInitPlayer = true;
        return initPlayerData(intent);
    }

    @Override
    public void onBackPressed() {
        boolean isMonkey = ActivityManager.isUserAMonkey();
        Logger.d(TAG, "onBackPressed status : " + exitTipShown + ", isMonkey " + isMonkey);
        // The tip is skipped, and the activity exits at once, when the tip is already showing,
        // when a monkey test drives the UI, or in debug mode.
        if (!(exitTipShown || isMonkey || GlobalConfig.getDebugMode())) {
            this.exitTipShown = true;
            GradientToast.makeToast(this, exitTip, 0, R.drawable.ott_ad_banner_player_tip_icon)
                    .show();
            Message msg = new Message();
            msg.what = RSET_PRE_EXIT;
            // After 5000 ms the handler clears exitTipShown, so a back press after that shows the
            // tip again instead of exiting.
            this.exitHandler.sendMessageDelayed(msg, 5 * 1000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On each pause, records device info with the fixed id "IG" and the current adId as model;
        // adId is null if no params ever arrived.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("IG");
        builder.withDeviceModel(adId);
        setDeviceInfo(builder.build());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "intent ---- mHasInitPlayer: " + hasInitPlayer);
        // Stores the new intent as the activity's intent before rebinding, so later reads of
        // getIntent() see it.
        setIntent(intent);
        // With a player already in place only the data is rebound; otherwise checkIntent creates
        // the player as well.
        if (hasInitPlayer) {
            initPlayerData(intent);
        } else {
            checkIntent(intent);
        }
    }

    @Override
    protected void reportDuration(long position, boolean isOut) {
        JumpParams2 jumpParamsTv2 = getJumpParams(JumpParams2.class);
        if (jumpParamsTv2 == null) {
            return;
        }
        // Position 0 marks a fresh start, so sessionId is refreshed only then and reused by later
        // reports; if the first report has a nonzero position, sessionId is still null.
        if (position == 0) {
            sessionId = DeviceInfoManager2.getInstance().getDeviceId();
        }
        String did = DeviceInfoManager2.getInstance().getDeviceModel();
        String deviceSoftVersion = DeviceInfoManager2.getInstance().getRegion();
        String systemVersion = DeviceInfoManager2.getInstance().getOsVersion();
        PageViewReport.PageViewBuilder pvBuilder = new PageViewReport.PageViewBuilder();
        pvBuilder.cpn("IG");
        pvBuilder.fpn(sessionId);
        pvBuilder.fpa(systemVersion);
        pvBuilder.fpos(deviceSoftVersion);
        pvBuilder.fpid(did);
        pvBuilder.cpid(adId);
        pvBuilder.staytime(String.valueOf(position));
        pvBuilder.lot(isOut ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, pvBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reset so it cannot run after the activity is destroyed.
        exitHandler.removeCallbacksAndMessages(null);
        ImageLoader2.getInstance().clearMemory2(BannerAdActivity.this);
    }

    @Override
    protected boolean interceptKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (player != null) {
            handled = player.interceptKeyEvent(keyEvent);
        }
        return handled || super.interceptKeyEvent(keyEvent);
    }

    /**
     * Static, holding a weak reference, so a pending delayed message does not keep the activity
     * alive; if the activity is collected, the reset is simply dropped.
     */
    private static class ExitHandler extends Handler {
        private WeakReference<BannerAdActivity> activityRef;

        public ExitHandler(BannerAdActivity activity) {
            activityRef = new WeakReference<BannerAdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case RSET_PRE_EXIT:
                    Logger.d(TAG, " RSET_PRE_EXIT ");
                    BannerAdActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.exitTipShown = false;
                    }
                    break;
            }
        }
    }
}
