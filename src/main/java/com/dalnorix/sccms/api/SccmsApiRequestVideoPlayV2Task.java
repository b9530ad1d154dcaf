/*
 * Requests the play address of a video from caller-built RequestVideoPlayV2Params and delivers a
 * PlayInfoV2. perform checks for an error answer and then lets parse fill the result from the
 * JSON. A parse failure is not reported at once; it clears the address and the state, and a single
 * check after the try chooses between success and a parse error. An answer that parses but has
 * neither an address nor a state therefore fails the same way as unreadable text.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.core.domain.MediaTimeNode;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.epgapi.params.RequestVideoPlayV2Params;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * N3-A-A-4: a video's play address as a PlayInfoV2 (JSON answer: "play_url", "state":{"state":N},
 * "svrip", "file_id", "import_id", "is_other_cdn", the keys "list":[{key, value}], the marked spans
 * "media_time_node":[{type, begin, end}] and the messages "interactive_meta_data":[{id, title,
 * begin, end, url}]); an answer with neither an address nor a state is a parse error.
 */
public class SccmsApiRequestVideoPlayV2Task extends ServerApiTask {
	public interface ISccmsApiRequestVideoPlayV2TaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, PlayInfoV2 result);
	}

	private final RequestVideoPlayV2Params params;
	private ISccmsApiRequestVideoPlayV2TaskListener lsr;

	public SccmsApiRequestVideoPlayV2Task(RequestVideoPlayV2Params params) {
		this.params = params;
	}

	public void setListener(ISccmsApiRequestVideoPlayV2TaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_4";
	}

	@Override
	public String getUrl() {
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		PlayInfoV2 result = new PlayInfoV2();
		try {
			parse(new JSONObject(new String(resp.getContents(), "UTF-8")), result);
		} catch (Exception e) {
			// Clearing both fields forces the check below to fail, so a result left half-filled by
			// a throw midway is never delivered.
			result.playUrl = null;
			result.state = null;
		}
		// Either field is enough for success. For example, an empty play_url with
		// {"state":{"state":1}} is delivered, so listeners must look at state when playUrl is
		// empty.
		if ((result.playUrl == null || result.playUrl.length() == 0) && result.state == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "no play address"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}

	private static void parse(JSONObject o, PlayInfoV2 result) throws JSONException {
		// optString without a default stores "" for a missing play_url, which is why the check in
		// perform tests for length 0 as well as for null.
		result.playUrl = o.optString("play_url");
		JSONObject state = o.optJSONObject("state");
		// state stays null unless the answer has a state object, and its inner state is 0 when
		// that key is missing.
		if (state != null) {
			result.state = new UserAuthV2.State();
			result.state.state = state.optInt("state");
		}
		result.svrip = o.optString("svrip");
		result.fileId = o.optString("file_id");
		result.import_id = o.optString("import_id");
		result.IsOtherCdn = o.optInt("is_other_cdn");
		result.videoKeyList = ServerApiTools.parseUserKeys(o.optJSONArray("list"));
		result.mediaTimeNodeList = new ArrayList<MediaTimeNode>();
		JSONArray list = o.optJSONArray("media_time_node");
		// Missing arrays give empty lists, never null. A non-object entry makes optJSONObject
		// return null, the next read then throws, and the answer ends up as a parse error.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject entry = list.optJSONObject(i);
			MediaTimeNode node = new MediaTimeNode();
			node.type = entry.optInt("type");
			node.begin = entry.optInt("begin");
			node.end = entry.optInt("end");
			result.mediaTimeNodeList.add(node);
		}
		result.interactiveMetaDataList = new ArrayList<InteractiveMetaData>();
		list = o.optJSONArray("interactive_meta_data");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject entry = list.optJSONObject(i);
			InteractiveMetaData data = new InteractiveMetaData();
			data.id = entry.optString("id");
			data.title = entry.optString("title");
			data.begin = entry.optInt("begin");
			data.end = entry.optInt("end");
			data.url = entry.optString("url");
			result.interactiveMetaDataList.add(data);
		}
	}
}
