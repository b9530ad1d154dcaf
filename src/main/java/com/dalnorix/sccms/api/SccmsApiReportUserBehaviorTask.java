/*
 * Reports a user action given as ready-made ReportUserBehaviorParams and delivers the user's
 * attributes from the answer as a UserAttr. The caller builds the params. getUrl sets the result
 * format on that same object before formatting it, so the caller's object is changed. perform
 * reads the list array through ServerApiTools.parseUserKeys.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.core.epgapi.params.ReportUserBehaviorParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-33: reports that the user plays a video; the answer is the user's attributes
 * ({"list":[{key, value}]}); an answer that can't be read is a parse error.
 */
public class SccmsApiReportUserBehaviorTask extends ServerApiTask {
	private final ReportUserBehaviorParams params;
	private ServerApiCallBack<UserAttr> lsr;

	public SccmsApiReportUserBehaviorTask(ReportUserBehaviorParams params) {
		this.params = params;
	}

	public void setListener(ServerApiCallBack<UserAttr> lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_33";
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
		UserAttr result = new UserAttr();
		try {
			// A missing list passes null to parseUserKeys, and what comes back then depends on
			// that method.
			result.list = ServerApiTools.parseUserKeys(new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("list"));
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		// onSuccess is called outside the try, so an exception thrown by the listener is not
		// reported as a parse error.
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
