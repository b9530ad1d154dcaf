/*
 * Runs full-screen or windowed video playback for a jump request by handing the parsed request to
 * a DynamicUiController and forwarding each lifecycle step to it. onCreate and onNewIntent both go
 * through initPlayData, which reads the VodJumpParams into the fullScreen, fromOut and playData
 * fields that loadVideo then consumes. Start, pause, resume and stop map to the controller's
 * playback calls, with extra steps for some build flavors. finish and onDestroy share the finished
 * flag so the controller is torn down once. PlayingCache.Inst is retained in onCreate and released
 * in onDestroy.
 */
package com.cyvenor.tv.vod.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.templateview.LogoWaterMarkView;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.third.common.wtcl.WtclCarListener;
import com.cyvenor.tv.third.common.wtcl.WtclCarManager;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodMainFrameLayout;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.DynamicUiController;
import com.cyvenor.tv.vod.player.overlay.throwscreen.DeviceNameMatcher;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.voice.VodVoiceUtil;

public class VodDynamicActivity extends TVBaseActivity {

    /**
     * Set by the first finish that tears the controller down, and by onDestroy, so the teardown
     * does not run twice.
     */
    private boolean finished = false;
    private DynamicUiController playerController;
    private LogoWaterMarkView logoView;
    private VodPlayerData playData;

    private boolean fullScreen;
    private boolean fromOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        TransitionDrawable transitionDrawable = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.vod_dynamic_bg);
        getWindow().setBackgroundDrawable(transitionDrawable);
        setContentView(R.layout.vodplayer_dynamic_act);

        DeviceNameMatcher.parseRules(ServerSideConfigs.getThrowScreenModelMap());

        // initPlayData has to run before build, because build reads fullScreen, which only
        // initPlayData sets.
        playerController = new DynamicUiController();
        initPlayData();
        VodMainFrameLayout touchLayoutContainer = (VodMainFrameLayout) findViewById(R.id.page_root_id);
        // The TransitionDrawable passed here is the same instance that was just set as the window
        // background.
        playerController.build(this, touchLayoutContainer, fullScreen, transitionDrawable);
        // playData stays null when initPlayData rejects the jump parameters, so the player is then
        // built but no video is loaded.
        if (playData != null) {
            playerController.loadVideo(fromOut, playData, fullScreen);
        } else {
            Logger.error("VodDynamicActivity", "start Player failed");
        }
        // Paired with PlayingCache.Inst.release() in onDestroy.
        PlayingCache.Inst.retain();
        logoView = (LogoWaterMarkView) findViewById(R.id.page_mgtv_logo_siv);
        logoView.setColor(getResources().getColor(R.color.vod_dynamic_act_bg_color),false);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // The controller sees every key first; the base activity handles the key only when the
        // controller does not consume it.
        if (playerController != null && playerController.onKeyEvent(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VodJumpParams requestParams = getJumpParams(VodJumpParams.class);
        // With no jump parameters, the Yzs flavor ignores the new intent; other flavors go on and
        // pass the null to switchVideo.
        if (requestParams == null) {
            if (FlavorUtil.isYzsFlavor()) {
                return;
            }
        }
        if (playerController != null) {
            playerController.switchVideo(requestParams);
        }
        // setIntent runs before initPlayData so the reload reads the parameters of the new intent.
        setIntent(intent);

        initPlayData();
        if (playerController != null && playData != null) {
            playerController.loadVideo(fromOut, playData, fullScreen);
            return;
        }
        Logger.error("VodDynamicActivity", "start Player failed");
    }

    /**
     * Fills fullScreen, fromOut and playData from the current jump parameters. On invalid ids it
     * returns before touching any of them, so they keep the values from an earlier call.
     */
    private void initPlayData() {
        Logger.debug("VodDynamicActivity", "initPlayData");
        VodJumpParams vodJumpParams = getJumpParams(VodJumpParams.class);
        if (!VodJumpHelper.hasValidIds(vodJumpParams)) {
            Logger.error("VodDynamicActivity", "init error: invalid intent!");
            return;
        }

        Logger.info("VodDynamicActivity", "onInited finished : " + vodJumpParams.toString());
        if (vodJumpParams.getFromType() != VodJumpParams.FROM_TYPE_AD_JUMP) {
            // pending params are kept for ad jumps
            VodJumpHelper.takePendingParams();
        }

        // Either flag is enough. For example, isFullPlay false and isFullScreen true still gives
        // fullScreen true.
        fullScreen = vodJumpParams.isFullPlay() || vodJumpParams.isFullScreen();

        fromOut = vodJumpParams.isFromOut();
        PlayingCache.Inst.setPlaying(fromOut);
        playData = new VodPlayerData();
        playData.setJumpParams(vodJumpParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playerController != null) {
            playerController.startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.pausePlayback();
        }
        // On the CH flavor, a pause caused by the HDMI key stops playback rather than only pausing
        // it.
        if (FlavorUtil.isCHFlavor()) {
            if (CHHomeKeyChecker.isHDMIKeyPressed()) {
                if (playerController != null) {
                    playerController.stopPlayback();
                }
            }
        }
        if (FlavorUtil.isWtclFlavor()) {
            // Releases the car manager that onResume gives a listener to, so the two stay paired
            // across pause and resume.
            WtclCarManager.getInstance().release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.resumePlayback();
        }
        if (FlavorUtil.isWtclFlavor()) {
            WtclCarManager.getInstance().setListener(new WtclCarListener() {
            });
        }
    }

    @Override
    public void finish() {
        if (playerController != null) {
            playerController.releasePlayback();
        }
        if (!finished) {
            if (playerController != null) {
                finished = true;
                playerController.pausePlayback();
                playerController.stopPlayback();
                playerController.release();
                playerController = null;
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Voice flavors report an exit result with -1 and the "exitPlay" action, built from the
        // cached video info.
        if (VodVoiceUtil.isVoiceFlavor()) {
            VoiceServiceManager
                    .sendResult(PlayerUtils.buildVoiceInfo(PlayingCache.Inst.getVideoInfo(),
                            -1, "exitPlay"));

        }
        // Covers destruction without a prior finish, where the controller has not yet been
        // released.
        if (!finished) {
            if (playerController != null) {
                playerController.release();
                playerController = null;
            }
        }
        finished = true;

        PlayingCache.Inst.release();

        super.onDestroy();
        fromOut = false;
    }

    @Override
    protected void notifyBackHandler() {
        // with out-play template 2, go back to a channel page unless a back page is given
        if (FlavorUtil.isCHFlavor()
                && ParseUtils.parseIntOrDefault(ServerSideConfigs.getOutPlayTemplate(), 1)
                == 2) {
            JumpParams2 param = getJumpParams(JumpParams2.class);
            if (param == null || StringUtils2.isEmpty(param.getBackToHomePage())) {
                jumpToChannelPage();
                return;
            }
        }
        super.notifyBackHandler();
    }

    /**
     * Opens the channel page with a fixed class id, then clears the activity stack through
     * BackHandlerManager instead of running the normal back handling.
     */
    private void jumpToChannelPage() {
        ChannelJumpParams channelLinkedParams = new ChannelJumpParams();
        channelLinkedParams.setVclassId("52");
        TvAppJumper.gotoChannel(channelLinkedParams);
        BackHandlerManager.getInstance().clearActivities(false);
    }
}
