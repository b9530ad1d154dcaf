/*
 * Fetches a video's details for a video id and type, asking for format 1 and handing the answer
 * bytes to a JSON parser typed to VideoInfo. The listener is held as a plain ServerApiCallBack, so
 * any ServerApiCallBack<VideoInfo> can receive the result. It must be set before perform runs.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetVideoInfoV2Params;
import com.dalnorix.core.parser.json.GetFilmInfoV2SAXParserJson;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

/**
 * N3-A-A-3: a video's data, as a VideoInfo.
 */
public class SccmsApiGetVideoInfoV2Task extends ServerApiTask {
	/**
	 * Adds nothing to ServerApiCallBack, and setListener accepts any ServerApiCallBack<VideoInfo>,
	 * not only this type.
	 */
	public interface ISccmsApiGetVideoInfoV2TaskListener extends ServerApiCallBack<VideoInfo> {
	}

	private final String videoId;
	private final int videoType;
	private ServerApiCallBack<VideoInfo> lsr;

	public SccmsApiGetVideoInfoV2Task(String videoId, int videoType) {
		this.videoId = videoId;
		this.videoType = videoType;
	}

	public void setListener(ServerApiCallBack<VideoInfo> lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_3";
	}

	@Override
	public String getUrl() {
		GetVideoInfoV2Params params = new GetVideoInfoV2Params(videoId, videoType);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		// On an error answer the parser is never run.
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The parser's result goes to onSuccess as it is, with no null check here.
		VideoInfo info = new GetFilmInfoV2SAXParserJson<VideoInfo>().parser(resp.getContents());
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), info);
	}
}
