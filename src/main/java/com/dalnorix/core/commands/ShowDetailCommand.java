/*
 * Opens a video detail screen. The constructor marks the caller's Intent as external, sets a
 * show_video_info Cmd and calls setIsToSplash("1"). execute reads video_id, video_type and
 * video_ui_style, may derive an action kind from a JSON cmdinfo extra, and passes all four to
 * CommonMethod.showVideoDetail.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.CommonMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailCommand extends Command {
    private static final String TAG = ShowDetailCommand.class.getSimpleName();
    private Context context;
    private Intent intent;
    private String video_id = null;
    private int video_type = 0;
    private int video_ui_style = 0;
    private String cmd_info = null;
    private String identifier_type = null;

    /**
     * 构造函数
     */
    public ShowDetailCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        this.intent = BindIntent(intent);
    }

    /**
     * 绑定Intent和参数
     */
    private Intent BindIntent(Intent intent) {
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_video_info");
        this.setIsToSplash("1");
        return intent;
    }

    /**
     * Maps the JSON action field, ignoring case: com.tv.follow gives "catch", com.tv.collection
     * gives "collection", and any other action gives null. Invalid JSON, or a missing deviceType
     * or action key, raises JSONException, which is printed and also yields null. Example:
     * {"deviceType":"tv","action":"COM.TV.FOLLOW"} gives "catch".
     */
    private String getActionFromJson(String cmd_info) {
        try {
            JSONObject jsonObject = new JSONObject(cmd_info);

            // throws if the key is missing
            jsonObject.getString("deviceType");
            String action = jsonObject.getString("action");

            if ("com.tv.follow".equalsIgnoreCase(action)) {
                action = "catch";
            } else if ("com.tv.collection".equalsIgnoreCase(action)) {
                action = "collection";
            } else {
                action = null;
            }

            return action;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 执行页面打开命令
     */
    @Override
    public void execute(Object params) {
        if (this.context != null && this.intent != null) {
            video_id = intent.getStringExtra("video_id");
            Logger.i(TAG, "videoId=" + video_id);
            video_type = getIntValue(intent, "video_type");
            Logger.i(TAG, "video_type=" + video_type);
            video_ui_style = getIntValue(intent, "video_ui_style");
            Logger.i(TAG, "video_ui_style=" + video_ui_style);
            cmd_info = intent.getStringExtra("cmdinfo");
            // identifier_type is a field that is not reset here, so it keeps its earlier value
            // when cmdinfo is absent or empty.
            if (cmd_info != null && !TextUtils.isEmpty(cmd_info)) {
                identifier_type = getActionFromJson(cmd_info);
            }

            CommonMethod.showVideoDetail(video_id, String.valueOf(video_type), video_ui_style, identifier_type);
        }
    }
}
