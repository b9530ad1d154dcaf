/*
 * Listens on the application context for one broadcast action and turns each received intent into
 * a BaseVoiceHandler.sendVoiceCommand call, renaming the command on the way. registerVoiceReceiver
 * has to run before any intent can arrive, and unRegisterVoiceReceiver removes the receiver again.
 * The inner receiver only forwards to parseReceiverIntent of its enclosing instance, which keeps
 * no state besides the receiver field. Arguments from the "time" and "video_index" extras are
 * passed on as raw strings without parsing.
 */
package com.cyvenor.tv.sdk.voice.jimi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * Turns "com.dalnorix.hunan.voice" broadcasts into BaseVoiceHandler commands. The command name
 * comes in the "cmd_ex" string extra, and its argument, if any, in "time" or "video_index".
 */
public class JimiRemoteController {
    // 播放 "play"
    // 暂停播放 "pause_play"
    // 恢复播放 "resume_play"
    // 退出播放 "quit_play"
    // 快进 "fast_forward"
    // 快退 "fast_backward"
    // 播放某集 "play_episodes"
    // 播放上一集 "play_last_episodes"
    // 播放下一集 "play_next_episodes"
    // 跳转到某播放点 "seek"
    // 全屏 "full_screen"
    // 退出全屏 "exit_full_screen"

    // 快进 cmd_ex:fast_forward 参数:time
    // 快退 cmd_ex:fast_backward 参数:time
    // 选择某集 cmd_ex:play_episodes 参数:video_index
    // 上一集 cmd_ex:play_last_episodes
    // 下一集 cmd_ex:play_next_episodes
    // 跳转到某播放点 cmd_ex:"seek" 参数:time
    // 全屏 cmd_ex:"full_screen"
    // 退出全屏 cmd_ex:"exit_full_screen"

    private static final String VOICE_ACTION = "com.dalnorix.hunan.voice";
    private static final String KEY_CMD_EX = "cmd_ex";
    private static final String KEY_TIME = "time";
    private static final String KEY_VIDEO_INDEX = "video_index";
    private static final String CMD_VALUE_PLAY = "play";
    private static final String CMD_VALUE_PAUSE_PLAY = "pause_play";
    private static final String CMD_VALUE_RESUME_PLAY = "resume_play";
    private static final String CMD_VALUE_QUIT_PLAY = "quit_play";
    private static final String CMD_VALUE_FAST_FORWARD = "fast_forward";
    private static final String CMD_VALUE_FAST_BACKWARD = "fast_backward";
    private static final String CMD_VALUE_PLAY_EPISODES = "play_episodes";
    private static final String CMD_VALUE_PLAY_LAST_EPISODES = "play_last_episodes";
    private static final String CMD_VALUE_PLAY_NEXT_EPISODES = "play_next_episodes";
    private static final String CMD_SEEK = "seek";
    private static final String CMD_FULL_SCREEN = "full_screen";
    private static final String CMD_EXIT_FULL_SCREEN = "exit_full_screen";
    /**
     * Holds the receiver from registerVoiceReceiver until it is unregistered; null means nothing
     * is registered, and unRegisterVoiceReceiver relies on that.
     */
    private JimiVoiceReceiver jimiVoiceReceiver;

    /**
     * The receiver is registered on the application context, so it stays active beyond any single
     * screen until unRegisterVoiceReceiver is called; only the newest receiver is kept in the
     * field.
     */
    public void registerVoiceReceiver() {
        jimiVoiceReceiver = new JimiVoiceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOICE_ACTION);
        AppContext.getContext().registerReceiver(jimiVoiceReceiver, intentFilter);
    }

    /**
     * The null check turns a call before registering, or a repeated call, into a no-op; clearing
     * the field keeps the same receiver from being unregistered twice, which Context rejects with
     * IllegalArgumentException.
     */
    public void unRegisterVoiceReceiver() {
        if (jimiVoiceReceiver != null) {
            AppContext.getContext().unregisterReceiver(jimiVoiceReceiver);
            jimiVoiceReceiver = null;
        }
    }

    /**
     * A null intent, or a missing or empty cmd_ex, returns quietly; command values that match no
     * case reach the default branch and are dropped.
     */
    private void parseReceiverIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String cmd = intent.getStringExtra(KEY_CMD_EX);
        // Logging happens before the empty check, so intents without a command still show up in
        // the log as cmd=null.
        Logger.i("JimiReceiver cmd=" + cmd);
        if (StringUtils2.isEmpty(cmd)) {
            return;
        }
        switch (cmd) {
            case CMD_VALUE_PLAY:
                BaseVoiceHandler.sendVoiceCommand("play", null);
                break;
            case CMD_VALUE_PAUSE_PLAY:
                BaseVoiceHandler.sendVoiceCommand("pause", null);
                break;
            // Resuming sends the same "play" command as a plain play request.
            case CMD_VALUE_RESUME_PLAY:
                BaseVoiceHandler.sendVoiceCommand("play", null);
                break;
            case CMD_VALUE_QUIT_PLAY:
                BaseVoiceHandler.sendVoiceCommand("stop", null);
                break;
            case CMD_VALUE_FAST_FORWARD:
                // The time extra is forwarded as is and may be null when the sender left it out;
                // any parsing is left to BaseVoiceHandler.
                BaseVoiceHandler.sendVoiceCommand("forwardBy", intent.getStringExtra(KEY_TIME));
                break;
            case CMD_VALUE_FAST_BACKWARD:
                BaseVoiceHandler.sendVoiceCommand("backwardBy", intent.getStringExtra(KEY_TIME));
                break;
            case CMD_VALUE_PLAY_EPISODES:
                BaseVoiceHandler.sendVoiceCommand("pickVideo", intent.getStringExtra(KEY_VIDEO_INDEX));
                break;
            case CMD_VALUE_PLAY_LAST_EPISODES:
                BaseVoiceHandler.sendVoiceCommand("lastVideo", null);
                break;
            case CMD_VALUE_PLAY_NEXT_EPISODES:
                BaseVoiceHandler.sendVoiceCommand("nextVideo", null);
                break;
            case CMD_SEEK:
                // Seek reuses the time extra but sends "forwardTo" instead of the "forwardBy" used
                // for fast forward.
                BaseVoiceHandler.sendVoiceCommand("forwardTo", intent.getStringExtra(KEY_TIME));
                break;
            case CMD_FULL_SCREEN:
                // Both full-screen commands share one command name and differ only in the argument
                // string.
                BaseVoiceHandler.sendVoiceCommand("change_screen_mode",
                        "fullScreen");
                break;
            case CMD_EXIT_FULL_SCREEN:
                BaseVoiceHandler.sendVoiceCommand("change_screen_mode",
                        "exitFullScreen");
                break;
            default:
                break;
        }
    }

    class JimiVoiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread for a receiver registered without a handler, so
            // the dispatch below also runs there.
            parseReceiverIntent(intent);
        }
    }
}
