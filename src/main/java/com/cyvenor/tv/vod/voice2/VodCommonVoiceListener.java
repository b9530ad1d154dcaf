/*
 * Turns voice commands into actions on a DynamicPlayer on a VOD page: play, pause, seeks, stop,
 * previous, next and picked episode, definition switching, screen mode, and pausing while the user
 * speaks. Nearly every command first checks that the owning activity is the current top activity.
 * Playback commands also require the player to report online play, and return false otherwise.
 * Seek arguments arrive as strings of seconds and are turned into milliseconds for
 * PlayerController. recordResumePending links voiceRecordStateChanged, pausePlayback and
 * voicePlay, so a video paused for a recording resumes when the recording ends.
 */
package com.cyvenor.tv.vod.voice2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.voice.base.constant.MgtvDefinition;
import com.cyvenor.tv.sdk.voice.base.listener.CommonPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.voice.VodVoiceUtil;

public class VodCommonVoiceListener extends CommonPageVoiceListener implements IVodPlayPageVoiceListener {
    /**
     * 录音开始时暂停了播放，录音结束后需要恢复播放
     */
    protected boolean recordResumePending;

    protected DynamicPlayer vodPlayer;
    protected Activity activity;
    /**
     * Read once in the constructor; shown when a seek target would fall outside the video.
     */
    private String cannotSeekMessage;

    public VodCommonVoiceListener(DynamicPlayer dynamicPlayer, Activity activity) {
        this.vodPlayer = dynamicPlayer;
        this.activity = activity;
        cannotSeekMessage = AppContext.getContext().getString(R.string.vod_player_cannot_execute_voice_seek_command);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Drops both references. Afterwards most commands see a null player or activity and return
     * false, but onPageVoiceStop and voiceRecordStateChanged still return true.
     */
    public void release() {
        activity = null;
        vodPlayer = null;
    }

    @Override
    public boolean onPageVoiceStop() {
        // Finishes the page without the top-activity check that voiceStop makes, and reports true
        // even when there is no activity.
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    @Override
    public boolean voicePlay() {
        if (getPlayer() == null || isNotTopActivity()) {
            return false;
        }
        // Beyond existing, the player must also report online play before it resumes.
        if (!isPlayerAttached()) {
            return false;
        }
        PlayerController player = getPlayer();
        player.resumePlayback();
        return true;
    }

    @Override
    public boolean voicePause() {
        if (!isPlayerAttached()) {
            return false;
        }
        // false marks this as a user pause, which clears recordResumePending so the end of a
        // recording will not resume playback. The top-activity check happens inside pausePlayback.
        return pausePlayback(false);
    }


    @Override
    public boolean voiceForwardTo(String seconds) {
        if (isNotTopActivity() || !isPlayerAttached()) {
            return false;
        }
        int curProgress = PlayerUtils.parseIntOrDefault(seconds);
        // Negative seconds are rejected; 0 is allowed.
        if (curProgress < 0) {
            Logger.info("VodCommonVoiceListener", "voiceBackwardTo seconds = " + seconds + " is invalid");
            return false;
        }
        PlayerController player = getPlayer();
        if (player == null || !player.hasPlayer()) {
            Logger.warn("VodCommonVoiceListener", "voiceBackwardTo Player has not init!!!");
            return false;
        }
        // Seconds become milliseconds, so "90" gives 90000. The seek happens only if that is
        // within getDuration(); otherwise the toast is shown and true is still returned.
        final int position = curProgress * 1000;
        if (position <= player.getDuration()) {
            player.seekTo(position);
        } else {
            showToast(cannotSeekMessage);
        }
        return true;
    }


    @Override
    public boolean voiceBackwardTo(String seconds) {
        if (isNotTopActivity() || !isPlayerAttached()) {
            return false;
        }
        int curProgress = PlayerUtils.parseIntOrDefault(seconds);
        if (curProgress < 0) {
            Logger.info("VodCommonVoiceListener", "voiceBackwardTo seconds = " + seconds + " is invalid");
            return false;
        }
        PlayerController player = getPlayer();
        if (player == null || !player.hasPlayer()) {
            Logger.warn("VodCommonVoiceListener", "voiceBackwardTo Player has not init!!!");
            return false;
        }
        // Unlike voiceForwardTo, there is no upper-bound check here, and "0" seeks to the start.
        player.seekTo(curProgress * 1000);
        return true;
    }

    @Override
    public boolean voiceForwardBy(String seconds) {
        if (isNotTopActivity() || !isPlayerAttached()) {
            return false;
        }
        int addProgress = PlayerUtils.parseIntOrDefault(seconds);
        if (addProgress <= 0) {
            Logger.info("VodCommonVoiceListener", "voiceForwardBy seconds = " + seconds + " is invalid");
            return false;
        }
        PlayerController player = getPlayer();
        if (player == null || !player.hasPlayer()) {
            Logger.warn("VodCommonVoiceListener", "voiceForwardBy Player has not init!!!");
            return false;
        }
        // Compared in whole seconds. At 120500 ms with "30", 120 + 30 = 150 must not exceed
        // duration / 1000, and seekBy then gets a relative 30000 ms.
        int oldProgress = player.getCurrentPosition() / 1000;
        if (oldProgress + addProgress <= player.getDuration() / 1000) {
            player.seekBy(true, addProgress * 1000);
        } else {
            showToast(cannotSeekMessage);
        }
        return true;
    }


    @Override
    public boolean voiceBackwardBy(String seconds) {
        if (isNotTopActivity() || !isPlayerAttached()) {
            return false;
        }
        int subProgress = PlayerUtils.parseIntOrDefault(seconds);
        if (subProgress <= 0) {
            Logger.info("VodCommonVoiceListener", "voiceBackwardBy seconds = " + seconds + " is invalid");
            return false;
        }
        PlayerController player = getPlayer();
        if (player == null || !player.hasPlayer()) {
            Logger.warn("VodCommonVoiceListener", "voiceBackwardBy Player has not init!!!");
            return false;
        }
        int oldProgress = player.getCurrentPosition() / 1000;
        // A backward seek may reach exactly 0 s: at 20 s, "20" seeks and "21" shows the toast.
        if (oldProgress - subProgress >= 0) {
            player.seekBy(false, subProgress * 1000);
        } else {
            showToast(cannotSeekMessage);
        }
        return true;
    }


    @Override
    public boolean voiceStop() {
        // Finishes only when the activity exists, is on top, has an online player and is not
        // already finishing.
        if (activity == null || isNotTopActivity() || !isPlayerAttached() || activity.isFinishing()) {
            return false;
        }
        activity.finish();
        return true;
    }

    @Override
    public boolean voiceLastVideo() {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        VodPlayerData curPlayData = vodPlayer.getPlayData();
        // isFirstPlay returns false for null play data or null jump params, so the jump is still
        // attempted. jumpToVod gets false here and true in voiceNextVideo to choose the direction.
        if (VodVoiceUtil.isFirstPlay(curPlayData)) {
            showToast(activity, activity.getString(R.string.vod_voice_is_first_video), R.drawable.vodplayer_tip_icon);
            return false;
        } else {
            return vodPlayer.jumpToVod(curPlayData, false);
        }
    }

    @Override
    public boolean voiceNextVideo() {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        VodPlayerData curPlayData = vodPlayer.getPlayData();
        if (VodVoiceUtil.isFinalPlay(curPlayData)) {
            showToast(activity, activity.getString(R.string.vod_voice_is_final_video), R.drawable.vodplayer_tip_icon);
            return false;
        } else {
            return vodPlayer.jumpToVod(curPlayData, true);
        }
    }

    @Override
    public boolean voicePickVideo(String videoIndex) {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        VodPlayerData curPlayData = vodPlayer.getPlayData();
        // The spoken index is parsed and passed to VodJumpHelper. On failure the toast formats in
        // the raw spoken text, not the parsed number.
        boolean isPlaySuccess = VodJumpHelper.jumpToVideoByIndex(curPlayData, PlayerUtils.parseIntOrDefault(videoIndex), activity);
        if (!isPlaySuccess) {
            showToast(activity, String.format(activity.getString(R.string.vod_voice_is_found_the_select_video), videoIndex), R.drawable.vodplayer_tip_icon);
        }
        return isPlaySuccess;
    }

    @Override
    public boolean voiceSwitchDefinition(String definitionTip) {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        int currentBitstream = vodPlayer.getCurrentStream();
        // Relative requests become an absolute definition code taken from the current bitstream;
        // any other tip, such as "2", is used as a code directly.
        if ("up_definition".equals(definitionTip)) {
            definitionTip = MgtvDefinition.getUpDefinition(String.valueOf(currentBitstream));
        } else if ("down_definition".equals(definitionTip)) {
            definitionTip = MgtvDefinition.getDownDefinition(String.valueOf(currentBitstream));
        }
        // An empty result, for example when no higher or lower definition is found, does nothing
        // but still returns true.
        if (StringUtils2.isNotEmpty(definitionTip)) {
            QualityInfo qualityInfo = new QualityInfo(ParseUtils.parseInt(definitionTip));
            // A quality the player cannot switch to produces a toast naming it instead of a
            // switch.
            if (!vodPlayer.canSwitchQuality(qualityInfo)) {
                String name = MgtvDefinition.getMgDefinitionName(definitionTip);
                String message = String.format(AppContext.getContext().getResources().getString(R.string.vod_player_change_none_bitstream), name);
                showToast(AppContext.getContext(), message, R.drawable.vodplayer_tip_icon);
            } else {
                vodPlayer.onQualityClick(qualityInfo);
            }
        }
        return true;
    }

    @Override
    public boolean voiceRecordStateChanged(String status) {
        // Pauses only a playing player and marks it for resume at record end. A player that is
        // not playing is left alone and not resumed later.
        if ("status_record_start".equals(status) && getPlayer() != null) {
            if (getPlayer().isPlaying()) {
                recordResumePending = true;
                pausePlayback(true);//收到语音开始命令，暂停视频
            }
        } else if ("status_record_end".equals(status)) {
            if (recordResumePending) {//收到语音识别结束命令，并且需要恢复播放
                recordResumePending = false;
                voicePlay();
            }
        }
        return true;
    }

    @Override
    public boolean voiceChangeScreenMode(boolean isSkipNormalMode) {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        // Only these two combinations act; in every other case nothing changes and true is still
        // returned. The full-screen check applies only to the jump to the next video.
        if (isSkipNormalMode && !vodPlayer.isOnlinePlay()) {
            vodPlayer.seekAndRestart(101, false);
        } else if (!isSkipNormalMode && vodPlayer.isOnlinePlay()) {
            if (vodPlayer.isFullScreenAllowed()) {
                vodPlayer.jumpNextVideo();
            }
        }
        return true;
    }

    /**
     * The play mode is set even when the player is not playing. recordResumePending is
     * overwritten on every call, true for record pauses and false for user pauses.
     */
    private boolean pausePlayback(boolean recordPause) {
        if (getPlayer() == null || isNotTopActivity()) {
            return false;
        }
        PlayerController player = getPlayer();
        player.setPlayMode(4);
        // Set before pausing so voiceRecordStateChanged can read it. The method returns true only
        // if a real pause happened.
        this.recordResumePending = recordPause;
        if (player.isPlaying()) {
            player.pause();
            return true;
        }
        return false;
    }

    /**
     * ChVodVoiceListener overrides both toast methods to delay them; here the toast shows at once.
     */
    protected void showToast(String msg) {
        if (StringUtils2.isEmpty(msg)) {
            return;
        }
        GradientToast.makeToast(AppContext.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    protected void showToast(Context context, String msg, int type) {
        if (StringUtils2.isEmpty(msg) || context == null) {
            return;
        }
        GradientToast.makeToast(context, msg, Toast.LENGTH_LONG, type).show();
    }

    protected boolean isNotTopActivity() {
        // Compares references with BaseActivity.currentActivity(), so any other foreground
        // activity makes the page count as not on top.
        return activity != BaseActivity.currentActivity();
    }

    protected boolean isPlayerAttached() {
        // Here "attached" means the player reports online play, not merely that it exists.
        return vodPlayer != null && vodPlayer.isOnlinePlay();
    }

    protected PlayerController getPlayer() {
        if (vodPlayer != null) {
            return vodPlayer.getPlayer();
        }
        return null;
    }

}
