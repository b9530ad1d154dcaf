/*
 * Checks and renews the signed-in user's token and reports the user as a UserInfo. getUrl builds
 * CheckWebTokenParams for check_webtoken. perform sends flagged responses to onError and otherwise
 * runs parseUserInfo. SccmsApiCheckValidByWebTokenTask calls the same static reader, so its field
 * mapping serves both tasks.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.epgapi.params.CheckWebTokenParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N212-B check_webtoken: the signed-in user's token checked and renewed; the answer is the user
 * ({"result":{"state","reason"},"user":{user_id, name, web_token, expires_in, status, ...}}).
 */
public class SccmsApiCheckWebTokenTask extends ServerApiTask {
	public interface ISccmsApiCheckWebTokenTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, UserInfo result);
	}

	/**
	 * Must be set before perform, because it is called without a null check.
	 */
	private ISccmsApiCheckWebTokenTaskListener lsr;

	public void setListener(ISccmsApiCheckWebTokenTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N212_B_CHECK_WEBTOKEN";
	}

	@Override
	public String getUrl() {
		CheckWebTokenParams params = new CheckWebTokenParams("check_webtoken", "N212-B-CHECK-WEBTOKEN");
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		UserInfo user;
		try {
			// Any exception thrown while reading becomes a parse error and onSuccess is skipped;
			// this includes a body that is not a JSON object.
			user = parseUserInfo(resp);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), user);
	}

	/** The user of a token check's answer, with the answer's state and reason. */
	static UserInfo parseUserInfo(SCResponse resp) throws Exception {
		// The body is decoded as UTF-8; a body that is not a JSON object throws to the caller.
		JSONObject root = new JSONObject(new String(resp.getContents(), "UTF-8"));
		JSONObject result = root.optJSONObject("result");
		JSONObject u = root.optJSONObject("user");
		UserInfo user = new UserInfo();
		// Either block may be absent, and its fields then keep UserInfo's defaults. For example,
		// an answer with only {"result":{"state":"0"}} gives state "0", reason "" and no user
		// data.
		if (result != null) {
			user.state = result.optString("state");
			user.reason = result.optString("reason");
		}
		if (u != null) {
			user.user_id = u.optString("user_id");
			user.name = u.optString("name");
			user.account = u.optString("account");
			user.web_token = u.optString("web_token");
			user.status = u.optString("status");
			user.vip_id = u.optString("vip_id");
			user.vip_end_date = u.optString("vip_end_date");
			// vip_id is read here as a string. expires_in is read as an int, which is 0 when
			// missing or not numeric.
			user.expires_in = u.optInt("expires_in");
		}
		return user;
	}
}
