/*
 * Looks up the video id behind an asset, given asset, index and media ids, and returns it in a
 * VideoIdInfo. Only the top-level video_id of the JSON answer is read; other keys are ignored. A
 * response error gives onError with a common error. Decoding, reading and onSuccess sit in one
 * try, so an exception from any of them, the listener's included, ends in onError as a parse
 * error. setListener must be called before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.VideoIdInfo;
import com.dalnorix.core.epgapi.params.GetVideoIdByMgtvAssetIdParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-12: the video id an operator's media asset id stands for, as a VideoIdInfo.
 */
public class SccmsApiGetVideoIdByMgtvAssetIdTask extends ServerApiTask {
	public interface ISccmsApiGetVideoIdByMgtvAssetIdTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, VideoIdInfo result);
	}

	private final String assetId;
	private final String indexId;
	private final String mediaId;
	private ISccmsApiGetVideoIdByMgtvAssetIdTaskListener lsr;

	public SccmsApiGetVideoIdByMgtvAssetIdTask(String assetId, String indexId, String mediaId) {
		this.assetId = assetId;
		this.indexId = indexId;
		this.mediaId = mediaId;
	}

	public void setListener(ISccmsApiGetVideoIdByMgtvAssetIdTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_17";
	}

	@Override
	public String getUrl() {
		GetVideoIdByMgtvAssetIdParams params = new GetVideoIdByMgtvAssetIdParams(assetId, indexId, mediaId);
		// The result format is set before toString so that it is part of the string formatUrl
		// receives.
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
			VideoIdInfo result = new VideoIdInfo();
			// A missing video_id still counts as a success: the listener gets a VideoIdInfo whose
			// videoId is null.
			result.videoId = json.optString("video_id", null);
			lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
		}
	}
}
