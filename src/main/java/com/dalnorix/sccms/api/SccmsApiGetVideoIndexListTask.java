/*
 * Fetches the episode list of a video for a request type and source, builds a FilmListPageInfo
 * from the JSON answer and passes it to the listener. getUrl builds the address. perform checks
 * for an error answer, then reads the order and each entry of index_list in turn, so the list
 * keeps the server's order. A failure while reading, such as bad text or a non-object entry,
 * reaches the listener as a parse error instead of a result.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.epgapi.params.GetVideoIndexListParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-4: the episodes of a video and their order ("asc" or "desc"), as a FilmListPageInfo.
 */
public class SccmsApiGetVideoIndexListTask extends ServerApiTask {
	public interface ISccmsApiGetVideoIndexListTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result);
	}

	private final String videoId;
	private final int videoType;
	private final int reqType;
	private final int sourceId;
	private ISccmsApiGetVideoIndexListTaskListener lsr;

	public SccmsApiGetVideoIndexListTask(String videoId, int videoType, int reqType, int sourceId) {
		this.videoId = videoId;
		this.videoType = videoType;
		this.reqType = reqType;
		this.sourceId = sourceId;
	}

	public void setListener(ISccmsApiGetVideoIndexListTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_4";
	}

	@Override
	public String getUrl() {
		GetVideoIndexListParams params = new GetVideoIndexListParams(videoId, videoType, reqType, sourceId);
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
			FilmListPageInfo result = new FilmListPageInfo();
			// A missing index_order is stored as "asc".
			result.setIndex_order(json.optString("index_order", "asc"));
			JSONArray list = json.optJSONArray("index_list");
			// A missing or non-array index_list gives null, and the null check in the loop
			// condition then leaves the episode list empty rather than failing.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				VideoIndex index = new VideoIndex();
				index.id = item.optString("id", null);
				// A missing or non-numeric index is stored as -1, and missing text fields stay
				// null rather than empty.
				index.index = item.optInt("index", -1);
				index.index_name = item.optString("index_name", null);
				index.name = item.optString("name", null);
				index.desc = item.optString("desc", null);
				index.imgUrl = item.optString("img", null);
				result.getFilmInfo().add(index);
			}
			lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
		}
	}
}
