package com.dalnorix.hunan.uilogic;

import android.content.Intent;

import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.xul.XulDataNode;

/**
 * The pages that outside commands (the TCL/HMD broadcasts, the box's keys) open, through the
 * page manager's actions: the main page, a video's detail page or player, the live player and a
 * category's film library (the catch-up TV's packet: the catch-up screen). Each jump is marked as
 * coming from outside.
 */
public class CommonMethod {
	private static final String TAG = CommonMethod.class.getSimpleName();
	/** The video type of a live channel in the commands; every other type is on demand. */
	private static final int VIDEO_TYPE_LIVE = 1;

	private static XulDataNode buildExtNode() {
		XulDataNode node = XulDataNode.obtainDataNode("ext_info");
		node.setAttribute("dalnorix_action_source", "from_external");
		return node;
	}

	public static void startMainActivity() {
		UiManager.openUiPage(App.getInstance(), "page_main", buildExtNode());
	}

	/** Opens the live player (time-shift TV) on the packet's channels. */
	public static void startTimeShiftActivity(String packetId) {
		Logger.i(TAG, "startTimeShiftActivity " + packetId);
		XulDataNode node = buildExtNode();
		node.appendChild("assetId", packetId);
		UiManager.openUiPageByAction(App.getInstance(), "act_play_live_carousel", node);
	}

	public static void playVideo(int playVideoDirect, String videoId, int playedTime, int videoType, String videoIndex,
			int videoUiStyle, String videoIndexName, String videoBeginTime, int duration, boolean b, boolean notClearTask,
			boolean isFromWeiXin) {
		playVideo(videoId, playedTime, videoType, videoIndex, videoUiStyle, videoIndexName, videoBeginTime, duration,
				isFromWeiXin);
	}

	/** Plays a video from playedTime (seconds); a live one opens the live player. */
	public static void playVideo(String videoId, int playedTime, int videoType, String videoIndex, int videoUiStyle,
			String videoIndexName, String videoBeginTime, int duration, boolean isFromWeiXin) {
		Logger.i(TAG, "playVideo " + videoId + " type " + videoType + " index " + videoIndex + " from " + playedTime);
		if (videoType == VIDEO_TYPE_LIVE) {
			startTimeShiftActivity(videoId);
			return;
		}
		XulDataNode node = buildExtNode();
		node.appendChild("assetId", videoId);
		node.appendChild("offset", String.valueOf(playedTime));
		node.appendChild("finishPlayer", "true");
		UiManager.openUiPageByAction(App.getInstance(), "act_play_video_part", node);
	}

	/** Opens the video's detail page. */
	public static void showVideoDetail(String videoId, String videoType, int videoUiStyle, String identifierType) {
		Logger.i(TAG, "showVideoDetail " + videoId + " type " + videoType);
		XulDataNode node = buildExtNode();
		node.appendChild("assetId", videoId);
		node.appendChild("uiType", "2");
		UiManager.openUiPageByAction(App.getInstance(), "act_play_video_part", node);
	}

	/**
	 * Opens the film library of the packet (page type) on the category (tag); a packet that the EPG
	 * menu plays (action "player", the catch-up TV) opens the catch-up screen on the channel
	 * (videoId), the day (yyyyMMdd) and the programme nearest the time (HHmmss).
	 */
	public static void startCategoryActivity(String categoryId, String packetId, String videoId, String date,
			String beginTime) {
		Logger.i(TAG, "startCategoryActivity " + packetId + "/" + categoryId);
		MetadataInfo menuItem = packetId == null ? null : DialogActivity.findMenuInfo(null, null, packetId);
		if (menuItem != null && "player".equals(menuItem.action_type)) {
			Intent intent = new Intent(App.getInstance(), ActivityAdapter.getNewReplayActivity());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
			intent.putExtra("MetaDataInfo", menuItem);
			intent.putExtra("defaultChannel", videoId);
			intent.putExtra("date", date);
			intent.putExtra("begin_time", beginTime);
			App.getInstance().startActivity(intent);
			return;
		}
		XulDataNode node = buildExtNode();
		node.appendChild("assetId", packetId);
		node.appendChild("childId", categoryId);
		UiManager.openUiPageByAction(App.getInstance(), "m_open_film_library", node);
	}

	/** The EPG menu's item named name; the intent's "MetaDataInfo" when the menu has none. */
	public static MetadataInfo getMetaDataInfoByName(String name, Intent intent) {
		MetadataInfo item = name == null ? null : DialogActivity.findMenuInfo(new String[] { name }, null, null);
		return item != null ? item : (MetadataInfo) intent.getSerializableExtra("MetaDataInfo");
	}
}
