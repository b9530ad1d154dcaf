package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.epgapi.params.RequestVideoPlayV2Params;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-4: a video's play address as a PlayInfoV2 (JSON answer: "play_url"); an answer without an
 * address is a parse error.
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
			result.playUrl = new JSONObject(new String(resp.getContents(), "UTF-8")).optString("play_url");
		} catch (Exception e) {
			result.playUrl = null;
		}
		if (result.playUrl == null || result.playUrl.length() == 0) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "no play address"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
