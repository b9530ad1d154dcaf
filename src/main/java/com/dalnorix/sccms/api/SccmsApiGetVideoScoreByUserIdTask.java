/*
 * Asks the server for one user's view of a video's score and delivers it as a
 * VideoScoreInfoOnUser. getUrl sends the user id and the video id. perform turns an error answer
 * into a common error. Otherwise it reads the JSON answer and passes the listener either the
 * result or, if the text can't be read, a parse error; the listener must be set first.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.VideoScoreInfoOnUser;
import com.dalnorix.core.epgapi.params.GetVideoScoreByUserIdParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-D-5: the score of a video as the user sees it (how many scored it), as a
 * VideoScoreInfoOnUser.
 */
public class SccmsApiGetVideoScoreByUserIdTask extends ServerApiTask {
	public interface ISccmsApiGetVideoScoreByUserIdTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, VideoScoreInfoOnUser result);
	}

	private final String userId;
	private final String videoId;
	private ISccmsApiGetVideoScoreByUserIdTaskListener lsr;

	public SccmsApiGetVideoScoreByUserIdTask(String userId, String videoId) {
		this.userId = userId;
		this.videoId = videoId;
	}

	public void setListener(ISccmsApiGetVideoScoreByUserIdTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_D_5";
	}

	@Override
	public String getUrl() {
		GetVideoScoreByUserIdParams params = new GetVideoScoreByUserIdParams(userId, videoId);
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
			VideoScoreInfoOnUser result = new VideoScoreInfoOnUser();
			// Only count is read, and it is kept as the server's text. A missing count leaves
			// null, so callers must check it before converting it to a number.
			result.count = json.optString("count", null);
			lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
		}
	}
}
