/*
 * Asks for play authorization with a caller-built GetUserAuthV2Params and reads the JSON answer
 * into a UserAuthV2: a nested state number and the key list taken from list. A response error, and
 * any exception while reading, both end in onError, the latter as a parse error. Otherwise
 * onSuccess gets the result once. setListener must be called before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;


import org.json.JSONObject;

/**
 * N3-A-A-9: the play authorization ({"state":{"state":N},"list":[{key, value}]}); an answer that
 * can't be read is a parse error.
 */
public class SccmsApiGetUserAuthV2Task extends ServerApiTask {
	public interface ISccmsApiGetUserAuthV2TaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result);
	}

	private final GetUserAuthV2Params params;
	private ISccmsApiGetUserAuthV2TaskListener lsr;

	public SccmsApiGetUserAuthV2Task(GetUserAuthV2Params params) {
		this.params = params;
	}

	public void setListener(ISccmsApiGetUserAuthV2TaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_9";
	}

	@Override
	public String getUrl() {
		// This sets the result format on the caller's own params object, which the task holds by
		// reference, so the caller sees the change too.
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		UserAuthV2 result = new UserAuthV2();
		try {
			JSONObject o = new JSONObject(new String(resp.getContents(), "UTF-8"));
			JSONObject state = o.optJSONObject("state");
			// Without a state object, result.state is not created and stays as UserAuthV2 leaves
			// it; when one is present, optInt gives 0 for a missing or non-numeric inner state.
			if (state != null) {
				result.state = new UserAuthV2.State();
				result.state.state = state.optInt("state");
			}
			result.list = ServerApiTools.parseUserKeys(o.optJSONArray("list"));
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
