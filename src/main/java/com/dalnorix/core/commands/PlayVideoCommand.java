/*
 * Plays a video described by Intent extras. The constructor only marks external calls and calls
 * setIsToSplash("1"). execute reads the id, type, position and style extras into fields and picks
 * one of three routes. Live type 1 with no duration goes to time-shift. Otherwise one of two
 * CommonMethod.playVideo overloads is chosen by play_video_direct, and an online report follows.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.hunan.uilogic.CommonMethod;

public class PlayVideoCommand extends Command {
    private static final String TAG = PlayVideoCommand.class.getSimpleName();
    private Context context;
    private Intent intent;
    /**
     * The default of 1 holds only until execute, which overwrites it on each call with the value
     * getIntValue reads.
     */
    private int play_video_direct = 1;
    private int notClearTask = 0;
    private int video_ui_style = 0;
    private int video_index = 0;
    private int played_time = 0;
    private int video_type = 0;
    private String video_index_name = "";
    private String video_id = "";
    private String video_begin_time = "";
    private int duration = 0;

    boolean isFromWeiXin = false;

    /**
     * 构造函数
     */
    public PlayVideoCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    /**
     * 绑定Intent和参数
     */
    private Intent BindIntent(Intent intent) {

        // Intents carrying flag_action_from_mgtv are left without the cmd_is_from_out extra; every
        // other Intent gets it.
        if (!intent.hasExtra("flag_action_from_mgtv")) {
            intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        }
        this.setIsToSplash("1");
        return intent;
    }

    @Override
    public void execute(Object params) {
        if (this.intent != null && this.context != null) {

            video_id = intent.getStringExtra("video_id");
            video_index_name = intent.getStringExtra("video_index_name");
            video_type = getIntValue(intent, "video_type");
            // played_time is read as a plain int extra with default 0, unlike the other numbers,
            // which go through getIntValue.
            played_time = intent.getIntExtra("played_time", 0);
            video_index = getIntValue(intent, "video_index");
            video_ui_style = getIntValue(intent, "video_ui_style");
            video_begin_time = intent.getStringExtra("video_begin_time");
            duration = getIntValue(intent, "video_duration");
            play_video_direct = getIntValue(intent, "play_video_direct");
            notClearTask = getIntValue(intent, "__not_clear_task");
            isFromWeiXin = intent.getBooleanExtra("isFromWeiXin", false);
            Logger.i(TAG, "isFromWeiXin=" + isFromWeiXin);

            /**
             *  用timeshift的方式来处理开启时移
             *
             *  如果是时移直播，并且没有传入时长，那么播放正在播放的直播
             */
            if (video_type == 1 && duration <= 0 && notClearTask != 1) {

                // Reached for video_type 1 with a duration of zero or less, unless
                // __not_clear_task is 1. Example: video_type 1, video_duration 0 and an empty
                // video_id start the default "timeshift" package.
                if (TextUtils.isEmpty(video_id)) {
                    CommonMethod.startTimeShiftActivity("timeshift");
                } else {
                    // With a video_id, the Intent itself is sent to SplashActivity with
                    // isbroadcast set, carrying every extra it came with.
                    intent.setClass(this.context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("isbroadcast", true);
                    this.context.startActivity(intent);
                }

            } else {
                // A play_video_direct of 1 uses the longer overload, which also takes the direct
                // value, false and whether __not_clear_task equals 1. Any other value uses the
                // shorter overload.
                if (play_video_direct == 1) {
                    CommonMethod.playVideo(play_video_direct, video_id,
                            played_time, video_type, video_index + "", video_ui_style, video_index_name,
                            video_begin_time, duration, false, notClearTask == 1, isFromWeiXin);
                } else {
                    CommonMethod.playVideo(video_id,
                            played_time, video_type, video_index + "", video_ui_style, video_index_name,
                            video_begin_time, duration, isFromWeiXin);
                }
                //上线信息上报
                MangoReportManager.getInstance().mangoDeviceAndonlineReport();//上报上线信息
            }

        }
    }


}
