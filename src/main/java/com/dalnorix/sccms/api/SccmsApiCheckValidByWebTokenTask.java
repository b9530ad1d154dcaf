/*
 * Asks the server which user a web sign-in token belongs to and reports the result as a UserInfo.
 * The URL uses CheckWebTokenParams with the check_valid_by_webtoken function. perform reuses
 * SccmsApiCheckWebTokenTask.parseUserInfo, so both tasks read the same answer shape.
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

/**
 * N212-B check_valid_by_webtoken: the user a web page's sign-in handed a token to (the token
 * GlobalLogic.userWebLogined keeps); the answer is read as SccmsApiCheckWebTokenTask's.
 */
public class SccmsApiCheckValidByWebTokenTask extends ServerApiTask {
	public interface ISccmsApiCheckValidByWebTokenTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, UserInfo result);
	}

	/**
	 * Must be set before perform, because perform calls it on every path.
	 */
	private ISccmsApiCheckValidByWebTokenTaskListener lsr;

	public void setListener(ISccmsApiCheckValidByWebTokenTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N212_B_CHECK_VALID_BY_WEBTOKEN";
	}

	@Override
	public String getUrl() {
		CheckWebTokenParams params = new CheckWebTokenParams("check_valid_by_webtoken", "N212-B-CHECK-VALID-BY-WEBTOKEN");
		// Format 1, as in the other tasks here that parse JSON answers.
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
			// This is a shared parser, so a change to parseUserInfo changes this task's result
			// too. Its exceptions, such as one for a body that is not a JSON object, become a
			// parse error.
			user = SccmsApiCheckWebTokenTask.parseUserInfo(resp);
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), user);
	}
}
