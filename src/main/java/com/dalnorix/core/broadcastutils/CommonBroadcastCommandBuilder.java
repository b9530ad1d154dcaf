/*
 * Turns a received broadcast Intent into a Command, choosing a builder by the "cmd_ex" string
 * extra. Each command is tagged with an entrance number and, when present, with the "param" extra
 * as its entrance parameter. On JSDX devices a non-empty "param" skips command building: the
 * incoming intent itself is redirected to SplashActivity and started, and null is returned. An
 * unrecognized or absent "cmd_ex" also yields null, as do builders whose required extras are
 * missing. Some builders copy selected extras into a fresh Intent, while others hand over or
 * modify the caller's intent.
 */
package com.dalnorix.core.broadcastutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.commands.Command;
import com.dalnorix.core.commands.PlayTimeShiftCommand;
import com.dalnorix.core.commands.PlayVideoCommand;
import com.dalnorix.core.commands.ShowAppListCommand;
import com.dalnorix.core.commands.ShowCategoryByIdCommand;
import com.dalnorix.core.commands.ShowDetailCommand;
import com.dalnorix.core.commands.ShowFavoriteCommand;
import com.dalnorix.core.commands.ShowPlayListCommand;
import com.dalnorix.core.commands.ShowSearchCommand;
import com.dalnorix.core.commands.ShowSpecialBySubjectIdCommand;
import com.dalnorix.core.commands.StartAppByParamsCommand;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.SplashActivity;

public class CommonBroadcastCommandBuilder implements IFactoryBroadcastCommandBuilder
{
	private String TAG = "CommonBroadcastCommandBuilder";
	@Override
	public Command buildCommand(Context context, Intent intent) {
		Command command = null;
		String type = intent.getStringExtra("cmd_ex");
		String param = intent.getStringExtra("param");

		// This check runs before "cmd_ex" is looked at, so on JSDX devices any broadcast carrying
		// a param goes to the splash screen whatever its type.
		if (DeviceInfo.isJSDX() && !TextUtils.isEmpty(param))
		{
			// Starting an activity from a non-activity context such as a receiver needs
			// FLAG_ACTIVITY_NEW_TASK; EXCLUDE_FROM_RECENTS keeps the launched screen out of the
			// recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			intent.setClass(context, SplashActivity.class);
			// The redirected intent also carries an isbroadcast extra. Command stays null in this
			// branch, so the caller gets nothing to execute.
			intent.putExtra("isbroadcast", true);

			context.startActivity(intent);
		}
		else
		{
			Logger.i(TAG, "CommonBroadcastCommandBuilder cmd_ex=" + type);

			// Each comparison calls equals on the literal, so a null "cmd_ex" matches nothing, and
			// the method returns null without throwing.
			if ("show_video_detail".equals(type)) {
				command = buildShowDetailCommand(context,intent);
			}
			else if ("play_video".equals(type)) {

				command = buildPlayVideoCommand(context,intent);
			}
			else if ("show_category".equals(type)) {
				command = buildShowCategoryCommand(context,intent);
			}
			else if ("show_favorite".equals(type)) {
				command = buildShowFavoriteCommand(context,intent);
			}
			else if ("show_search".equals(type)) {
				command = buildShowSearchCommand(context,intent);
			}
			else if ("show_play_list".equals(type)) {
				command = buildShowPlayListCommand(context,intent);
			}
			else if("show_timeshift_list".equals(type)) {
				command = buildPlayTimeShiftCommand(context, intent);
			}
			else if("show_apps_list".equals(type))
			{
				command = buildShowAppListCommand(context, intent);
			}
			else if("start_app_by_params".equals(type))
			{
				command = builsStartAppByParamsCommand(context, intent);
			}
			else if("show_special_subject".equals(type)){
				command = buildShowSpecialComamnd(context,intent);
			}
		}

		return command;
	}


	/**
	 * Copies only video_id, video_type and video_ui_style into a new Intent. The int values come
	 * from Command.getIntValue.
	 */
	private Command buildShowDetailCommand(Context context,Intent intent){
		if(intent == null || context == null) return null;
		Command command = null;
		String vid = intent.getStringExtra("video_id");
		int videoType = Command.getIntValue(intent, "video_type");
		int videoUiStyle = Command.getIntValue(intent, "video_ui_style");

		Intent newIntent  = new Intent();
		newIntent.putExtra("video_id", vid);
		newIntent.putExtra("video_type", videoType);
		newIntent.putExtra("video_ui_style", videoUiStyle);

		// A null or empty video id, or a video_type of -100, rejects the request with null before
		// any command is built.
		if(vid == null || "".equals(vid) || videoType == -100 || videoType == -100){
			return null;
		}
		String param = intent.getStringExtra("param");

		command = new ShowDetailCommand(context, newIntent);
		command.setEntrance_num("8");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * Starts from a copy of the incoming intent, so every original extra carries over. The
	 * playback keys are then overwritten with the values read above, which leaves the int-valued
	 * keys holding int extras in the copy. Unlike the detail builder, no field is validated, so a
	 * missing video_id still produces a command.
	 */
	private Command buildPlayVideoCommand(Context context,Intent intent){
		if(intent == null || context == null) return null;

		Command command = null;
		String vid = intent.getStringExtra("video_id");
		String videoIndexName = intent.getStringExtra("video_index_name");
		int videoType = Command.getIntValue(intent, "video_type");
		int playedTime = Command.getIntValue(intent, "played_time");
		int videoIndex = Command.getIntValue(intent, "video_index");
		int videoUiStyle = Command.getIntValue(intent, "video_ui_style");
		int playVideoDirect = Command.getIntValue(intent, "play_video_direct");
		String videoBeginTime = intent.getStringExtra("video_begin_time");
		int videoDuration = Command.getIntValue(intent, "video_duration");
		int clr_task = Command.getIntValue(intent, "__not_clear_task");


		Intent newIntent  = new Intent(intent);
		newIntent.putExtra("video_id", vid);
		newIntent.putExtra("video_type", videoType);
		newIntent.putExtra("video_begin_time", videoBeginTime);
		newIntent.putExtra("video_duration", videoDuration);
		newIntent.putExtra("video_index", videoIndex);
		newIntent.putExtra("video_index_name", videoIndexName);
		newIntent.putExtra("video_ui_style", videoUiStyle);
		newIntent.putExtra("played_time", playedTime);

		newIntent.putExtra("play_video_direct", playVideoDirect);
		newIntent.putExtra("__not_clear_task", clr_task);

		String param = intent.getStringExtra("param");

		command = new PlayVideoCommand(context, newIntent);
		command.setEntrance_num("2");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * Hands over the caller's own intent after stamping a Cmd extra on it, so the incoming intent
	 * is modified in place.
	 */
	private Command buildShowCategoryCommand(Context context,Intent intent){
		Command command = null;
		Logger.i(TAG, "buildShowCategoryCommand");
		String param = intent.getStringExtra("param");
		intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.common.show_category");

		command = new ShowCategoryByIdCommand(context, intent);
		command.setEntrance_num("7");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	private Command buildShowFavoriteCommand(Context context,Intent intent){
		Command command = null;

		String param = intent.getStringExtra("param");

		command = new ShowFavoriteCommand(context, intent);
		command.setEntrance_num("13");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * The exclude-from-recents flag and the Cmd extra are applied, after construction, to the
	 * intent the command exposes.
	 */
	private Command buildShowSearchCommand(Context context,Intent intent){
		ShowSearchCommand command = null;

		String param = intent.getStringExtra("param");
		command = new ShowSearchCommand(context, intent);
		command.getIntent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		command.getIntent().putExtra("Cmd", "com.dalnorix.hunan.cmd.common_to_search");
		command.setEntrance_num("11");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * Only "param" is read from the incoming intent; the command receives an empty Intent.
	 */
	private Command buildShowPlayListCommand(Context context,Intent intent){
		Command command = null;
		String param = intent.getStringExtra("param");
		Intent newIntent = new Intent();

		command = new ShowPlayListCommand(context, newIntent);
		command.setEntrance_num("12");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}
	/**
	 * The command's intent carries just the fixed packet_id "timeshift", and every other incoming
	 * extra is dropped.
	 */
	private Command buildPlayTimeShiftCommand(Context context,Intent intent){
		Command command = null;
		Intent newIntent  = new Intent();
		newIntent.putExtra("packet_id", "timeshift");
		String param = intent.getStringExtra("param");
		command = new PlayTimeShiftCommand(context, newIntent);
		command.setEntrance_num("5");
		if(!TextUtils.isEmpty(param)){
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * As with the play list, the command gets an empty Intent, and only "param" is taken from the
	 * broadcast.
	 */
	private Command buildShowAppListCommand(Context context,
			Intent intent)
	{
		Command command = null;
		Intent newIntent = new Intent();
		command = new ShowAppListCommand(context, newIntent);
		command.setEntrance_num("10");
		String param = intent.getStringExtra("param");
		if(!TextUtils.isEmpty(param))
		{
			command.setEntrance_param(param);
		}
		return command;
	}

	/**
	 * The caller's intent is passed to the command unchanged.
	 */
	private Command builsStartAppByParamsCommand(Context context, Intent intent)
	{
		Command command = null;
		String requesetParam = intent.getStringExtra("param");
		command = new StartAppByParamsCommand(context, intent);
		command.setEntrance_num("8");
		if(!TextUtils.isEmpty(requesetParam)){
			command.setEntrance_param(requesetParam);
		}
		return command;
	}

	/**
	 * A non-empty subjectId is required. The entrance param is built from subjectId and
	 * subjectName and ignores the "param" extra. For example, subjectId "12" with no subjectName
	 * extra gives "subjectId=12,subjectName=null".
	 */
	private Command buildShowSpecialComamnd(Context context,Intent intent){
		Command command = null;
		String subjectId =  intent.getStringExtra("subjectId");
		if(TextUtils.isEmpty(subjectId)){
			return null;
		}
		Intent newIntent = new Intent();
		newIntent.putExtra("subjectId",intent.getStringExtra("subjectId"));
		newIntent.putExtra("subjectName",intent.getStringExtra("subjectName"));
		intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_special_top");
		command = new ShowSpecialBySubjectIdCommand(context,newIntent);
		command.setEntrance_num("9");

		command.setEntrance_param("subjectId="+subjectId+",subjectName="+
				intent.getStringExtra("subjectName"));

		return command;
	}
}
