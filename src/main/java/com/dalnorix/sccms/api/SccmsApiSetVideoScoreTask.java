/*
 * Sends a set-video-score request and reports the result to a listener. The constructor keeps the
 * media asset id, video id, video type and score. getUrl builds the request from those values each
 * time it is called. perform reads the response and calls either onError or onSuccess on the
 * listener. setListener has to be called before a response arrives, because perform uses the
 * listener without a null check.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.epgapi.params.SetVideoScoreParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

public class SccmsApiSetVideoScoreTask extends ServerApiTask {
	public static interface ISccmsApiSetVideoScoreTaskListener {
		void onError(ServerApiTaskInfo task, ServerApiCommonError err);

		void onSuccess(ServerApiTaskInfo task, String video_id);
	}

	/**
	 * Listener that perform reports to. It stays null until setListener is called.
	 */
	ISccmsApiSetVideoScoreTaskListener lsr = null;
	String nns_media_assets_id = null;
	String nns_video_id = null;
	int nns_video_type = 0;
	int nns_score = 0;

	public SccmsApiSetVideoScoreTask(String nns_media_assets_id, String nns_video_id, int nns_video_type, int nns_score) {
		this.nns_media_assets_id = nns_media_assets_id;
		this.nns_video_id = nns_video_id;
		this.nns_video_type = nns_video_type;
		this.nns_score = nns_score;
	}

	@Override
	public String getTaskName() {
		return "N3_A_D_4";
	}

	@Override
	public String getUrl() {
		// The params object is rebuilt from the four constructor values on every call. Its result
		// format is set before toString() is taken, so that setting is part of what formatUrl
		// receives with the API name.
		SetVideoScoreParams req = new SetVideoScoreParams(nns_media_assets_id, nns_video_id, nns_video_type, nns_score);
		req.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(req.toString(), req.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
		} else {
			// The success value is the video id given to the constructor, not a value read from
			// the response. If onSuccess throws, the same listener gets onError with a parse error
			// that carries the exception message.
			try {
				lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), nns_video_id);
			} catch (Exception ex) {
				ex.printStackTrace();
				lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, ex.getMessage()));
			}
		}
	}

	public void setListener(ISccmsApiSetVideoScoreTaskListener lsr) {
		this.lsr = lsr;
	}
}
