/*
 * Turns the UTF-8 bytes of a video data answer into a VideoInfo. parser(byte[]) copies the "info"
 * object's fields and hands the actor_list and director_list arrays to roles, which makes one
 * VideoRoleInfo per entry. On any exception it logs and still returns the VideoInfo, with the
 * fields set before the exception and none after. The stream form always returns null.
 */
package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoRoleInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The video data answer (N3-A-A-3, {"ret":"0","info":{...}}) as a VideoInfo; its fields stay
 * unset when the answer can't be read.
 */
public class GetFilmInfoV2SAXParserJson<Result> implements IXmlParser<Result> {
	private static final String TAG = "GetFilmInfoV2SAXParserJson";

	@Override
	public Result parser(InputStream in) {
		return null;
	}

	public Result parser(byte[] data) {
		VideoInfo videoInfo = new VideoInfo();
		try {
			// Bytes that aren't JSON, or an answer without an "info" object, throw here, so the
			// result then has none of its fields set.
			JSONObject info = new JSONObject(new String(data, "UTF-8")).getJSONObject("info");
			// Missing text fields stay null rather than empty, and missing or non-numeric numbers
			// (type, ui_style, the index counts) become 0 through optInt.
			videoInfo.videoId = info.optString("id", null);
			videoInfo.videoType = info.optInt("type");
			videoInfo.name = info.optString("name", null);
			videoInfo.kind = info.optString("kind", null);
			videoInfo.director = info.optString("director", null);
			videoInfo.actor = info.optString("actor", null);
			videoInfo.desc = info.optString("desc", null);
			videoInfo.uiStyle = info.optInt("ui_style");
			videoInfo.area = info.optString("area", null);
			videoInfo.showTime = info.optString("show_time", null);
			videoInfo.indexCount = info.optInt("index_count");
			videoInfo.indexCurrent = info.optInt("index_current");
			videoInfo.imgVUrl = info.optString("img_v", null);
			videoInfo.imgHUrl = info.optString("img_h", null);
			videoInfo.actorList = roles(info.optJSONArray("actor_list"));
			videoInfo.directorList = roles(info.optJSONArray("director_list"));
		} catch (Exception e) {
			Logger.e(TAG, "parser " + e);
		}
		return (Result) videoInfo;
	}

	/** The actors or directors: name, label id, whether they have a label page. */
	private static ArrayList<VideoRoleInfo> roles(JSONArray list) {
		ArrayList<VideoRoleInfo> roles = new ArrayList<VideoRoleInfo>();
		for (int i = 0; list != null && i < list.length(); i++) {
			// An entry that isn't a JSON object makes the next line throw; parser catches it,
			// leaving this list and any later one unset on the VideoInfo.
			JSONObject item = list.optJSONObject(i);
			VideoRoleInfo role = new VideoRoleInfo();
			role.name = item.optString("name", null);
			role.labelID = item.optString("label_id", null);
			role.hasLabel = item.optInt("has_label");
			roles.add(role);
		}
		return roles;
	}
}
