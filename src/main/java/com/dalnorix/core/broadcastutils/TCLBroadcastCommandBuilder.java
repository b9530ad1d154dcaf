/*
 * Translates broadcast intents into Command objects, keyed first on the intent action and then on
 * its "cmdstring" extra. buildCommand is the single entry point: it caches the context, then hands
 * the intent to one builder. That builder copies selected extras into a fresh Intent, wraps it in
 * a specific Command subclass, and tags it with an entrance number and, when present, the "param"
 * extra. Delete-all broadcasts and the direct player launch produce side effects and return null
 * instead of a command. Some helpers read the cached context rather than a parameter, so they work
 * only after buildCommand has stored it.
 */
package com.dalnorix.core.broadcastutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.commands.Command;
import com.dalnorix.core.commands.PageControlCommand;
import com.dalnorix.core.commands.PlayTimeShiftByChannelCommand;
import com.dalnorix.core.commands.PlayVideoCommand;
import com.dalnorix.core.commands.ShowCategoryByNameCommand;
import com.dalnorix.core.commands.ShowDetailCommand;
import com.dalnorix.core.commands.ShowSearchCommand;
import com.dalnorix.core.commands.ShowSpecialBySubjectIdCommand;
import com.dalnorix.core.commands.ShowUserCenterCommand;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.VIPListActivity;
import com.dalnorix.hunan.tcl.TCLTools;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

/**
 * Implements IFactoryBroadcastCommandBuilder for the actions declared below; the only state kept
 * between calls is the cached context.
 */
public class TCLBroadcastCommandBuilder implements IFactoryBroadcastCommandBuilder {
    private static final String TAG = TCLBroadcastCommandBuilder.class.getSimpleName();

    /**
     * Context from the most recent buildCommand call; removeAllList and buildSearchVideoByName
     * read it instead of their context argument, so it must be set before they run.
     */
    private Context mContext;

    private static final String TCL_COMMON_ACTION = "com.dalnorix.hunan";
    private static final String TCL_COMMON_ACTION_VOICESEARCH = "com.dalnorix.hunan.voicesearch";
    //delall有3个，但是都是有3个参数 identifierType，0,1,2分别对应mango的 收藏，播放，播放史。
    private static final String TCL_COMMON_ACTION_DELALL = "com.tv.tothird.delall";
    private static final String TCL_COMMON_ACTION_DELSINGLE = "com.tv.tothird.delsingle";

    private static final String TCL_CMD_STRING_PLAYVIDEO = "playvideo";
    private static final String TCL_CMD_STRING_USERCENTER = "usercenter";
    private static final String TCL_CMD_STRING_SHOWVIDEODETAIL = "showvideodetail";
    private static final String TCL_CMD_STRING_ACTORINFO = "actorinfo";

    private static final String TCL_CMD_STRING_VOICECONTROL = "voicecontrol";
    /**
     * Returns null for a null intent or context, for the delete actions, for an unknown action or
     * cmdstring, and for an actor-info request with an empty "name". The common action is matched
     * ignoring case, while the other actions must match exactly.
     */
    @Override
    public Command buildCommand(Context context, Intent intent) {
        Command cmd = null;
        if (intent == null || context == null) {
            return null;
        }

        // Stored before dispatch because removeAllList and buildSearchVideoByName use this field
        // rather than a parameter.
        mContext = context;

        String action = intent.getAction();
        String cmdstring = intent.getStringExtra("cmdstring");

        if (TCL_COMMON_ACTION.equalsIgnoreCase(action)) {

            if (TCL_CMD_STRING_VOICECONTROL.equals(cmdstring)) {

                cmd = handle_voiceControl(context, intent);
            } else if (TCL_CMD_STRING_PLAYVIDEO.equals(cmdstring)) {

                cmd = buildPlayVideoCommand(context, intent);
            } else if (TCL_CMD_STRING_SHOWVIDEODETAIL.equals(cmdstring)) {

                cmd = buildShowDetailCommand(context, intent);
            } else if (TCL_CMD_STRING_USERCENTER.equals(cmdstring)) {

                cmd = buildShowUserCenterCommand(context, intent);
            } else if (TCL_CMD_STRING_ACTORINFO.equals(cmdstring)) {
                String actor = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(actor)){
                    cmd = buildSearchVideoByName(context, intent);
                }

            }
        } else if (TCL_COMMON_ACTION_DELALL.equals(action)) {

            // Deletion runs here only for its side effects, so cmd stays null and the caller gets
            // no command.
            handle_delAll(context, intent);

        } else if (TCL_COMMON_ACTION_DELSINGLE.equals(action)) {
            // single-item deletion is not handled
        } else if (TCL_COMMON_ACTION_VOICESEARCH.equals(action)){

            if ("voicesearch".equals(cmdstring)) {


                cmd = buildVoiceSearchCommand(context, intent);
            }

        }

        return cmd;
    }

    /**
     * Uses the first non-empty of the "keyword", "actor" and "director" extras, so a broadcast
     * carrying both actor and director searches by actor only; with all three empty it returns
     * null.
     */
    private Command buildVoiceSearchCommand(Context context, Intent intent) {

        String keyword = intent.getStringExtra("keyword");
        if (TextUtils.isEmpty(keyword)){
            keyword = intent.getStringExtra("actor");
        }

        if (TextUtils.isEmpty(keyword)){
            keyword = intent.getStringExtra("director");
        }

        ShowSearchCommand cmd = null;
        if (!TextUtils.isEmpty(keyword)){

            Intent in = new Intent();
            in.putExtra("key", keyword);
            // Copies every extra of the incoming broadcast after "key" is set, so an incoming
            // "key" extra replaces the chosen keyword, and cmdstring, keyword and param ride along
            // too.
            in.putExtras(intent);

            String param = intent.getStringExtra("param");
            cmd = new ShowSearchCommand(context, in);
            cmd.getIntent().putExtra("Cmd", "com.dalnorix.hunan.cmd.search");
            cmd.getIntent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Shares entrance number "11" with the actor-info search built by
            // buildSearchVideoByName.
            cmd.setEntrance_num("11");
            if (!TextUtils.isEmpty(param))
                cmd.setEntrance_param(param);

        }
        return cmd;
    }

    /**
     * Maps identifierType "0" to collections, "1" to the play list, "2" to play history and "3" to
     * all lists; any other value, including a missing extra, does nothing.
     */
    private void handle_delAll(Context context, Intent intent) {

        String type = intent.getStringExtra("identifierType");
        if ("0".equals(type)){
            removeAllCollections();//移除所有收藏信息
        }else if ("1".equals(type)){
            removeAllPlayList();//移除所有播放列表
        }else if ("2".equals(type)){
            removeAllTracePlayList();//移除所有播放历史
        }else if ("3".equals(type)){
            //所有的
            removeAllList();
        }


    }

    /**
     * Only logs; no collection data is touched here.
     */
    private void removeAllCollections() {
        Logger.i(TAG, "removeAllCollections");
    }

    /**
     * Only logs; no history data is touched here.
     */
    private void removeAllTracePlayList() {
        //代表播放历史
        Logger.i(TAG, "removeAllTracePlayList");
    }

    /**
     * Only logs; no play list data is touched here.
     */
    private void removeAllPlayList() {
        //代表播放列表
        Logger.i(TAG, "removeAllPlayList");
    }

    private void removeAllList() {

        // When the app interface is not ready, nothing is deleted now; instead "startFlag" is
        // written as true into the private "data" preferences, and commit writes it synchronously
        // before the method returns.
        if(false == GlobalLogic.getInstance().isAppInterfaceReady()){
            //延迟启动mango场景
            SharedPreferences sp = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("startFlag", true);
            editor.commit();
        }else{
            dealAllRecordList();
        }

        Logger.i(TAG, "removeAllList");
    }
    /**
     * 处理移除所有播放列表-续播列表
     */
    private void dealAllRecordList(){
        // Play records are deleted only on a TCL box and only when no user is logged in; in every
        // other case nothing is removed.
        if(DeviceInfo.isTclBox()){
            if(false == GlobalLogic.getInstance().isUserLogined()){
                UserCPLLogic.getInstance().deleteAllPlayRecord(true);
            }

        }
    }

    private Command buildShowUserCenterCommand(Context context, Intent intent) {

        // The incoming broadcast's extras are ignored: the user center command starts from an
        // empty intent and gets no entrance number.
        Intent in = new Intent();
        return new ShowUserCenterCommand(context, in);
    }

    private Command buildShowDetailCommand(Context context, Intent intent) {

        Intent in = new Intent();
        // Renames the broadcast's camel-case keys to the internal snake-case keys; a missing extra
        // is stored with a null value rather than omitted.
        in.putExtra("video_id", intent.getStringExtra("videoId"));
        in.putExtra("video_type", intent.getStringExtra("videoType"));
        in.putExtra("video_ui_style", intent.getStringExtra("video_ui_style"));
        in.putExtra("cmdinfo", intent.getStringExtra("cmdinfo"));
        String param = intent.getStringExtra("param");

        ShowDetailCommand cmd = new ShowDetailCommand(context, in);
        // Each builder tags its command with a fixed entrance number (detail "1", play "2",
        // channel "6", category "7", special "9", search "11") and copies "param" only when it is
        // non-empty.
        cmd.setEntrance_num("1");
        if (!TextUtils.isEmpty(param))
            cmd.setEntrance_param(param);
        return cmd;
    }

    private Command buildPlayVideoCommand(Context context, Intent intent) {

        String videoId = intent.getStringExtra("videoId");
        int currentPosition = intent.getIntExtra("currentPosition",0);
        String episodeId = intent.getStringExtra("episodeId");
        // The string read just above is discarded: episodeId becomes the text form of
        // Command.getIntValue for the same key, which the direct-play branch later hands to
        // Integer.parseInt.
        episodeId = Command.getIntValue(intent, "episodeId") + "";
        String startTime = intent.getStringExtra("iplayTime");
        int playVideoType = intent.getIntExtra("videotype",0);


        Intent in = new Intent();
        in.putExtra("video_id", videoId);
        in.putExtra("video_type", playVideoType);
        in.putExtra("video_begin_time", 0);
        in.putExtra("video_duration", 0);
        in.putExtra("video_index", episodeId);
        in.putExtra("video_index_name", 0);
        in.putExtra("video_ui_style", 0);
        // Divides the incoming position by 1000 with truncation, e.g. 125500 becomes 125; the
        // direct-play branch below stores the undivided value in PlayerIntentParams instead.
        in.putExtra("played_time", currentPosition / 1000);
        in.putExtra("play_video_direct", 0);
        in.putExtra("__not_clear_task", 0);

        // X701: start the player directly instead of returning a command
        if(MgtvVersion.factoryCode == 900010301) {
            Logger.i(TAG, "playVideo  Factory.VERSION_TV_TCL_X701 replay");
            PlayerIntentParams info = new PlayerIntentParams();
            info.nns_index = Integer.parseInt(episodeId);
            info.played_time = currentPosition;
            info.nns_videoInfo = new VideoInfo();
            info.nns_videoInfo.videoId = videoId;
            info.nns_videoInfo.videoType = playVideoType;
            // A time map is attached only when "iplayTime" is non-empty; TCLTools.getTimePlay
            // fills the new TimeMapList from the start time, video id and episode id.
            if (startTime != null && !TextUtils.isEmpty(startTime)) {
                TimeMapList nns_timeMap = new TimeMapList();
                TCLTools.getTimePlay(startTime, videoId, episodeId, nns_timeMap);
                info.nns_timeMap = nns_timeMap;
            }
            in.putExtra("Cmd", "com.dalnorix.hunan.cmd.play_video");
            // NEW_TASK is needed because Android requires it when startActivity is called on a
            // context that is not an activity, and the broadcast's context may be such a context.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            in.putExtra("cmd_is_from_out", "cmd_is_from_out");
            Logger.i(TAG, "playVideo  Factory.VERSION_TV_TCL_X701 replay info.nns_timeMap =" + info.nns_timeMap);
            in.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, info);
            in.setClass(context, ActivityAdapter.getInstance().getMPlayer());
            context.startActivity(in);
            MangoReportManager.getInstance().mangoDeviceAndonlineReport();
            return null;
        }

        String param = intent.getStringExtra("param");

        Command cmd = new PlayVideoCommand(context, in);

        cmd.setEntrance_num("2");
        if (!TextUtils.isEmpty(param))
            cmd.setEntrance_param(param);

        return cmd;
    }

    /**
     * Chooses by the first non-empty extra in the order subjectId, channelId, category; with none
     * of them, the broadcast is treated as a page control request.
     */
    private Command handle_voiceControl(Context context, Intent intent) {

        Logger.i(TAG, "tcl_handle_voiceControl");

        String subjectId = intent.getStringExtra("subjectId");
        String channelId = intent.getStringExtra("channelId");
        String categoryName = intent.getStringExtra("category");
        if(!TextUtils.isEmpty(subjectId)){
            return buildShowSpecialComamnd(context, intent);
        }else if(!TextUtils.isEmpty(channelId)){
            return buildTimeShiftChannelCommand(context, intent);
        }else if (!TextUtils.isEmpty(categoryName)){
            return buildShowCategoryByNameCommand(context, intent);
        }else {
            return buildPageControlCommand(context, intent);
        }

    }

    private Command buildPageControlCommand(Context context, Intent intent) {

        String ctrlId = intent.getStringExtra("id");
        String ctrlValue = intent.getStringExtra("value");

        Intent in = new Intent();
        if (!TextUtils.isEmpty(ctrlId)) {
            // A non-numeric "id" makes Integer.parseInt throw NumberFormatException, which
            // propagates out of buildCommand. An id not listed below, or an empty id, still yields
            // a PageControlCommand whose intent has no "ctrl_code".
            switch (Integer.parseInt(ctrlId)) {
                case 99: //暂停
                    in.putExtra("ctrl_code", "pause");
                    break;
                case 98: //跳到第N页
                    in.putExtra("ctrl_code", "jump_page");
                    // The value is passed on as the raw string, not parsed, both here and for the
                    // episode jump.
                    in.putExtra("page_no", ctrlValue);
                    break;
                case 97: //直接播放选集列表的第N集
                    in.putExtra("ctrl_code", "jump_episode");
                    in.putExtra("episode_no", ctrlValue);
                    break;
                case 38: //播放
                    in.putExtra("ctrl_code", "play");
                    break;
                case 32: //向下翻页
                    in.putExtra("ctrl_code", "next_page");
                    break;
                case 31: //向上翻页
                    in.putExtra("ctrl_code", "prev_page");
                    break;
                case 182: //快进
                    in.putExtra("ctrl_code", "forward");
                    break;
                case 183: //快退
                    in.putExtra("ctrl_code", "rewind");
                    break;
                case 184: //上一集
                    in.putExtra("ctrl_code", "prev_episode");
                    break;
                case 185: //下一集
                    in.putExtra("ctrl_code", "next_episode");
                    break;
            }
        }
        return new PageControlCommand(context, in);
    }

    private Command buildTimeShiftChannelCommand(Context context, Intent intent) {

            // Builds player parameters for channel playback: index 0, video type 1, and the
            // channel name used as both name and film_name; the channel id goes into channel_index
            // as a string.
            PlayerIntentParams info = new PlayerIntentParams();
            info.nns_index = 0;
            info.nns_videoInfo = new VideoInfo();
            info.nns_videoInfo.videoType = 1;
            info.nns_videoInfo.name = intent.getStringExtra("channelName");
            info.nns_videoInfo.film_name = intent.getStringExtra("channelName");
            info.channel_index = intent.getStringExtra("channelId");

            // play video tcl 中控接口
            Intent in = new Intent();
            in.putExtra("channelId",intent.getStringExtra("channelId"));
            in.putExtra("cmdstring",TCL_CMD_STRING_VOICECONTROL);
            // The parameters travel in the intent under the key ActivityAdapter supplies,
            // alongside the channel id and a cmdstring of "voicecontrol".
            in.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, info);
            Command command = new PlayTimeShiftByChannelCommand(context, in);
            command.setEntrance_num("6");
            String param = intent.getStringExtra("param");
            if (!TextUtils.isEmpty(param))
                command.setEntrance_param(param);
            return command;

    }

    private Command buildShowCategoryByNameCommand(Context context, Intent intent) {
        Logger.i(TAG, "tcl_buildShowCategoryByNameCommand");
        Intent in = new Intent();
        in.putExtra("category", intent.getStringExtra("category"));
        // All incoming extras are copied over the "category" just set, so the result holds the
        // same category value plus every other broadcast extra, such as cmdstring and param.
        in.putExtras(intent);
        String param = intent.getStringExtra("param");
        Command cmd = new ShowCategoryByNameCommand(context, in);
        cmd.setEntrance_num("7");
        if (!TextUtils.isEmpty(param))
            cmd.setEntrance_param(param);
        return cmd;
    }

    private Command buildSearchVideoByName(Context context, Intent intent) {
        Intent in = new Intent();
        in.putExtra("name", intent.getStringExtra("name"));
        // Marks the request with cmdstring "actorinfo", and the "Cmd" set below selects the
        // show_vedio_by_name action instead of the search action used for voice search.
        in.putExtra("cmdstring",TCL_CMD_STRING_ACTORINFO);
        String param = intent.getStringExtra("param");

        ShowSearchCommand cmd = new ShowSearchCommand(context, in);
        cmd.getIntent().putExtra("Cmd", "com.dalnorix.hunan.cmd.show_vedio_by_name");
        cmd.setEntrance_num("11");
        if (!TextUtils.isEmpty(param))
            cmd.setEntrance_param(param);
        // The target class is set explicitly to VIPListActivity, using the cached mContext, only
        // when the app interface is ready; otherwise the command keeps an intent with no class.
        if(GlobalLogic.getInstance().isAppInterfaceReady()){
            cmd.getIntent().setClass(mContext, VIPListActivity.class);
            cmd.getIntent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        return cmd;
    }

    private Command buildShowSpecialComamnd(Context context, Intent intent) {

        String subjectId = intent.getStringExtra("subjectId");
        // Returns null when subjectId is empty; when reached through handle_voiceControl it is
        // always non-empty at this point.
        if (TextUtils.isEmpty(subjectId)) return null;

        Intent in = new Intent();
        in.putExtra("subjectId", intent.getStringExtra("subjectId"));
        in.putExtra("subjectName", intent.getStringExtra("subjectName"));
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_special_top");

        String param = intent.getStringExtra("param");

        Command cmd = new ShowSpecialBySubjectIdCommand(context, in);
        cmd.setEntrance_num("9");
        if (!TextUtils.isEmpty(param))
            cmd.setEntrance_param(param);
        return cmd;
    }
}
