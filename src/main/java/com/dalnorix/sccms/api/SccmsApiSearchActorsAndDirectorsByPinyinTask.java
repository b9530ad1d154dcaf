/*
 * Searches actors and directors by a pinyin key and delivers both lists in a VideoRoleList.
 * perform parses the JSON answer and hands the actor array and the director array to roles. roles
 * builds one VideoRoleInfo per entry, in order. A listener must be set before perform runs. An
 * unreadable answer becomes a parse error, and onSuccess is called after the try so that its own
 * exceptions are not reported as parse errors.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.VideoRoleInfo;
import com.dalnorix.core.domain.VideoRoleList;
import com.dalnorix.core.epgapi.params.SearchActorsAndDirectorsByPinyinParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-12: the actors and directors whose names' pinyin initials match ({"ret":"0","actor":[{name,
 * label_id, has_label}], "director":[...]}); an answer that can't be read is a parse error.
 */
public class SccmsApiSearchActorsAndDirectorsByPinyinTask extends ServerApiTask {
	public interface ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, VideoRoleList result);
	}

	private final String pinyin;
	private ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener lsr;

	public SccmsApiSearchActorsAndDirectorsByPinyinTask(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setListener(ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_12";
	}

	@Override
	public String getUrl() {
		SearchActorsAndDirectorsByPinyinParams params = new SearchActorsAndDirectorsByPinyinParams(pinyin);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		VideoRoleList result = new VideoRoleList();
		try {
			JSONObject answer = new JSONObject(new String(resp.getContents(), "UTF-8"));
			// A missing array on either key gives an empty list, so both lists are non-null on
			// success.
			result.actorList = roles(answer.optJSONArray("actor"));
			result.directorList = roles(answer.optJSONArray("director"));
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}

	/**
	 * Accepts a null array, for which the null check in the loop condition returns an empty list.
	 */
	private static ArrayList<VideoRoleInfo> roles(JSONArray list) {
		ArrayList<VideoRoleInfo> roles = new ArrayList<VideoRoleInfo>();
		for (int i = 0; list != null && i < list.length(); i++) {
			// A non-object entry gives null here and the next read throws, and perform's catch
			// turns that into a parse error for the whole answer.
			JSONObject o = list.optJSONObject(i);
			VideoRoleInfo role = new VideoRoleInfo();
			role.name = o.optString("name", null);
			role.labelID = o.optString("label_id", null);
			// A missing or non-numeric has_label becomes 0.
			role.hasLabel = o.optInt("has_label");
			roles.add(role);
		}
		return roles;
	}
}
