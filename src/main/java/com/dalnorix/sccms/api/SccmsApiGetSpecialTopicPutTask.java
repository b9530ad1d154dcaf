/*
 * Looks up the topics placed on a topic id or media package and copies each JSON il entry into a
 * SpecialTopicPutInfo. specialId, mediaAssetsId and type are passed to GetSpecialTopicPutParams.
 * The list starts empty before parsing, so an empty il yields an empty list on success. Any
 * exception while decoding or reading the answer, including a missing il, ends in onError with a
 * parse error carrying the exception message, and items already read are dropped. The listener
 * must be set before perform runs.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.core.epgapi.params.GetSpecialTopicPutParams;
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
 * N3-A-A-20: the topics put on a topic id or a media package ({"ret":"0","il":[{id, name,
 * summary, img0, poster, online_mode, play_type}]}); an answer that can't be read is a parse error.
 */
public class SccmsApiGetSpecialTopicPutTask extends ServerApiTask {
	public interface ISccmsApiGetSpecialTopicPutTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result);
	}

	private final String specialId;
	private final String mediaAssetsId;
	private final String type;
	private ISccmsApiGetSpecialTopicPutTaskListener lsr;

	public SccmsApiGetSpecialTopicPutTask(String specialId, String mediaAssetsId, String type) {
		this.specialId = specialId;
		this.mediaAssetsId = mediaAssetsId;
		this.type = type;
	}

	public void setListener(ISccmsApiGetSpecialTopicPutTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_20";
	}

	@Override
	public String getUrl() {
		GetSpecialTopicPutParams params = new GetSpecialTopicPutParams(specialId, mediaAssetsId, type);
		// The result format goes in before toString, so it is carried in the parameter string
		// given to formatUrl.
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		ArrayList<SpecialTopicPutInfo> result = new ArrayList<SpecialTopicPutInfo>();
		try {
			// getJSONArray fails on a missing or non-array il, so that case becomes a parse error
			// rather than an empty success.
			JSONArray il = new JSONObject(new String(resp.getContents(), "UTF-8")).getJSONArray("il");
			for (int i = 0; i < il.length(); i++) {
				JSONObject o = il.getJSONObject(i);
				SpecialTopicPutInfo info = new SpecialTopicPutInfo();
				// All seven fields are strings, and an absent key leaves its field null.
				info.id = o.optString("id", null);
				info.name = o.optString("name", null);
				info.summary = o.optString("summary", null);
				info.img0 = o.optString("img0", null);
				info.poster = o.optString("poster", null);
				info.online_mode = o.optString("online_mode", null);
				info.play_type = o.optString("play_type", null);
				result.add(info);
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
