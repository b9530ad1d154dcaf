/*
 * Maps an outside video reference to the local clip and live channel and delivers them as a
 * CommonVideoIDInfo. The four ids given to the constructor become GetCommonVideoIdParams on each
 * getUrl call. perform reads five top-level fields of the JSON answer.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.CommonVideoIDInfo;
import com.dalnorix.core.epgapi.params.GetCommonVideoIdParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-18: the clip (id, name, episode) and live channel an outside video id stands for, as a
 * CommonVideoIDInfo.
 */
public class SccmsApiGetCommonVideoIdTask extends ServerApiTask {
	public interface ISccmsApiGetCommonVideoIdTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, CommonVideoIDInfo result);
	}

	private final String liveId;
	private final String videoId;
	private final String indexId;
	private final String mediaId;
	/**
	 * Must be set before perform, because it is called without a null check.
	 */
	private ISccmsApiGetCommonVideoIdTaskListener lsr;

	public SccmsApiGetCommonVideoIdTask(String liveId, String videoId, String indexId, String mediaId) {
		this.liveId = liveId;
		this.videoId = videoId;
		this.indexId = indexId;
		this.mediaId = mediaId;
	}

	public void setListener(ISccmsApiGetCommonVideoIdTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_18";
	}

	@Override
	public String getUrl() {
		GetCommonVideoIdParams params = new GetCommonVideoIdParams(liveId, videoId, indexId, mediaId);
		// Format 1, as in the other tasks here that read JSON answers.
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
			// The body is decoded as UTF-8; a body that is not a JSON object lands in the catch as
			// a parse error.
			JSONObject json = new JSONObject(new String(resp.getContents(), "UTF-8"));
			CommonVideoIDInfo result = new CommonVideoIDInfo();
			// The null default means absent fields stay null rather than "". For example, an
			// answer with only live_id and live_name leaves all three clip fields null.
			result.mClipVideoId = json.optString("clip_video_id", null);
			result.mClipName = json.optString("clip_name", null);
			result.mClipIndex = json.optString("clip_index", null);
			result.mLiveId = json.optString("live_id", null);
			result.mLiveName = json.optString("live_name", null);
			// This call is inside the try, so an exception thrown by the listener's onSuccess is
			// caught and reported again through onError.
			lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
		}
	}
}
