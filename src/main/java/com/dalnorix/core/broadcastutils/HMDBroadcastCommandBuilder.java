/*
 * Builds commands from HMD broadcasts whose payload is a JSON string extra, matching the intent
 * action case-insensitively. The play-video action reads its JSON from "cmd", and the record
 * action reads it from "cmd_ex". Both copy selected JSON fields into a fresh Intent and wrap it in
 * a PlayVideoCommand or ShowDetailCommand. Malformed JSON, or a required key that is missing,
 * throws JSONException, which is printed and turns the result into null. Any other action returns
 * null.
 */
package com.dalnorix.core.broadcastutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.commands.Command;
import com.dalnorix.core.commands.PlayVideoCommand;
import com.dalnorix.core.commands.ShowDetailCommand;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.ui.UITools;

import org.json.JSONException;
import org.json.JSONObject;

public class HMDBroadcastCommandBuilder implements IFactoryBroadcastCommandBuilder {
	private static final String TAG = HMDBroadcastCommandBuilder.class.getSimpleName();
	private final static String RECEIVE_BROADCAST_ACTION = "com.dalnorix.hunan.hmd.playvideo";
	private final static String RECEIVE_HMD_RECORD = "com.dalnorix.hunan.hmd.record";

	@Override
	public Command buildCommand(Context context, Intent intent) {
		String action = intent.getAction();
		Command command = null;
		Logger.e(TAG,"HMDBroadcastCommandBuilder intent=" + intent.toString());
		if (RECEIVE_BROADCAST_ACTION.equalsIgnoreCase(action)) {
			command = buildPlayVideoCommand(context, intent);

		} else if (RECEIVE_HMD_RECORD.equalsIgnoreCase(action)) {
			command = buildShowDetailCommand(context, intent);
		}
		return command;
	}

	/**
	 * video_id, video_type, video_index, video_index_name, video_ui_style and video_duration are
	 * required, because getString and getInt throw when a key is absent. The begin time, position
	 * and direct flag are optional.
	 */
	public Command buildPlayVideoCommand(Context context, Intent intent) {
		Command command = null;
		Intent newintent = null;
		int play_video_direct = 0;
		if (intent == null)
			return null;
		try {
			String json = intent.getStringExtra("cmd");
			if (json == null)
				return null;
			JSONObject jsonObject = new JSONObject(json);
			String vid = jsonObject.getString("video_id");
			int videoType = jsonObject.getInt("video_type");
			int videoIndex = jsonObject.getInt("video_index");
			String videoIndexName = jsonObject.getString("video_index_name");
			int videoUiStyle = jsonObject.getInt("video_ui_style");
			String videoBeginTime = "";
		
			if(jsonObject.has("video_begin_time"))
				videoBeginTime = jsonObject.getString("video_begin_time");
			int playedTime = 0;
			// current_position takes precedence over played_time; when neither key exists,
			// playback starts at 0.
			if(jsonObject.has("current_position"))
				playedTime = jsonObject.getInt("current_position");
			else if(jsonObject.has("played_time"))
				playedTime = jsonObject.getInt("played_time");

			int videoDuration = jsonObject.getInt("video_duration");

			if(jsonObject.has("play_video_direct"))
				play_video_direct = jsonObject.getInt("play_video_direct");

			newintent = new Intent();

			// FLAG_INCLUDE_STOPPED_PACKAGES lets the intent also match components of packages in
			// the stopped state.
			newintent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			newintent.putExtra("video_id", vid);
			newintent.putExtra("video_type", videoType);
			newintent.putExtra("video_begin_time", videoBeginTime);
			newintent.putExtra("video_duration", videoDuration);
			newintent.putExtra("video_index", videoIndex);
			newintent.putExtra("video_index_name", videoIndexName);
			newintent.putExtra("video_ui_style", videoUiStyle);
			newintent.putExtra("played_time", playedTime);
			newintent.putExtra("play_video_direct", play_video_direct);

			String param = intent.getStringExtra("param");

			// A play_video_direct of 1 plays at once with entrance 2. Any other value, including 0
			// when the key is absent, opens the detail page with entrance 1. Here param is
			// attached whenever it is non-null, so an empty string is still set.
			if (play_video_direct == 1) {
				command = new PlayVideoCommand(context, newintent);
				command.setEntrance_num("2");
				if (param != null) {
					command.setEntrance_param(param);
				}
			} else {
				command = new ShowDetailCommand(context, newintent);
				command.setEntrance_num("1");
				if (param != null) {
					command.setEntrance_param(param);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}

	/**
	 * Every JSON field is optional here and defaults to null or -100. If any default is left in
	 * place, the method shows a toast and returns null, so an incomplete record never reaches
	 * ShowDetailCommand. A non-numeric value still makes getInt throw.
	 */
	private Command buildShowDetailCommand(Context context, Intent intent) {

		
		Command command = null;
		try {
			String json = intent.getStringExtra("cmd_ex");
			if (json == null)
				return null;
			JSONObject jsonObject = new JSONObject(json);
			String vid = null;
			if(jsonObject.has("video_id"))
				vid  = jsonObject.getString("video_id");
			int videoType = -100;
			if(jsonObject.has("video_type"))
				videoType  = jsonObject.getInt("video_type");
			int videoUiStyle = -100;
			if(jsonObject.has("video_ui_style"))
				videoUiStyle  = jsonObject.getInt("video_ui_style");
			
			Intent newintent = new Intent();
			newintent.putExtra("video_id", vid);
			newintent.putExtra("video_type", videoType);
			newintent.putExtra("video_ui_style", videoUiStyle);

			if(vid == null || "".equals(vid) || videoType == -100 || videoUiStyle == -100){
				UITools.ShowCustomToast(context,"收藏记录的信息不全或者错误！");
				return null;
			}
			
			String param = intent.getStringExtra("param");
			
			command = new ShowDetailCommand(context, newintent);
			command.setEntrance_num("1");
			if(!TextUtils.isEmpty(param)){
				command.setEntrance_param(param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
