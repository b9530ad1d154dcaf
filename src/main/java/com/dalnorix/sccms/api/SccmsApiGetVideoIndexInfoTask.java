/*
 * Requests one episode of a video, chosen by video id, type and episode number, and hands it to a
 * listener. The framework builds the address from getUrl and then passes the answer to perform.
 * perform reports either a common error or the parsed VideoIndex. A listener must be set before
 * perform runs, because perform calls it without a check.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.epgapi.params.GetVideoIndexInfoParams;
import com.dalnorix.core.parser.sax.GetVideoIndexInfoSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

/**
 * N3-A-A-5: one episode's data (its "index" element), as a VideoIndex; null when the answer has
 * none.
 */
public class SccmsApiGetVideoIndexInfoTask extends ServerApiTask {
	public interface ISccmsApiGetVideoIndexInfoTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, VideoIndex result);
	}

	private final String videoId;
	private final int videoType;
	private final int videoIndex;
	private ISccmsApiGetVideoIndexInfoTaskListener lsr;

	public SccmsApiGetVideoIndexInfoTask(String videoId, int videoType, int videoIndex) {
		this.videoId = videoId;
		this.videoType = videoType;
		this.videoIndex = videoIndex;
	}

	public void setListener(ISccmsApiGetVideoIndexInfoTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_5";
	}

	@Override
	public String getUrl() {
		GetVideoIndexInfoParams params = new GetVideoIndexInfoParams(videoId, videoType, videoIndex);
		// Format 0 is used here, where the other tasks in this package ask for 1, and the answer
		// is read by a SAX parser rather than as JSON.
		params.setResultFormat(0);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		// An error answer goes to onError and stops here, so only other answers reach the parser.
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		VideoIndex index = new GetVideoIndexInfoSAXParser<VideoIndex>().parser(resp.getContents());
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), index);
	}
}
