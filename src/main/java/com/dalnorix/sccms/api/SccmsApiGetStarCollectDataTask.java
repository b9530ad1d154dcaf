/*
 * Fetches the stars tied to a video, given its id and type, and reads the JSON answer into a
 * StarInfoCollect. That holds the top-level state and reason strings plus one StarInfo per
 * star_list entry. A response error gives onError with a common error. Decoding, reading and the
 * success callback all sit inside one try. An exception thrown anywhere in it, the listener's
 * onSuccess included, ends in onError with a parse error. setListener must be called before
 * perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.epgapi.params.GetStarCollectDataParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-11: the stars of a video, as a StarInfoCollect.
 */
public class SccmsApiGetStarCollectDataTask extends ServerApiTask {
	public interface ISccmsApiGetStarCollectDataTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, StarInfoCollect result);
	}

	private final String videoId;
	private final String videoType;
	private ISccmsApiGetStarCollectDataTaskListener lsr;

	public SccmsApiGetStarCollectDataTask(String videoId, String videoType) {
		this.videoId = videoId;
		this.videoType = videoType;
	}

	public void setListener(ISccmsApiGetStarCollectDataTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_16";
	}

	@Override
	public String getUrl() {
		GetStarCollectDataParams params = new GetStarCollectDataParams(videoId, videoType);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		try {
			JSONObject json = new JSONObject(new String(resp.getContents(), "UTF-8"));
			StarInfoCollect result = new StarInfoCollect();
			// state and reason are copied as strings, null when absent; nothing here checks their
			// values, so the listener decides what they mean.
			result.setState(json.optString("state", null));
			result.setReason(json.optString("reason", null));
			JSONArray stars = json.optJSONArray("star_list");
			// The null test in the loop condition lets an answer without star_list succeed with no
			// stars added.
			for (int i = 0; stars != null && i < stars.length(); i++) {
				JSONObject item = stars.getJSONObject(i);
				StarInfo star = new StarInfo();
				// label_id, img_v and img_h map to setLabelId, setImgV and setImgH; a missing key
				// gives null.
				star.setId(item.optString("id", null));
				star.setName(item.optString("name", null));
				star.setLabelId(item.optString("label_id", null));
				star.setImgV(item.optString("img_v", null));
				star.setImgH(item.optString("img_h", null));
				result.getStarInfo().add(star);
			}
			lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
		}
	}
}
