/*
 * Builds the URL for the third-party AAA login call from a factory string and JSON parameters,
 * then turns the response into a UserCenterLogin for a listener. getUrl wraps both inputs in
 * AAAThirdPartLoginParams and formats them through webUrlFormatter. perform sends response errors
 * and parse failures to onError and everything else to onSuccess. Without a listener set before
 * perform runs, the response is dropped.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.epgapi.params.AAAThirdPartLoginParams;
import com.dalnorix.core.parser.json.GetUserCenterLoginSAXParserJson;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

public class SccmsApiAAAThirdPartLoginTask extends ServerApiTask {

	private static final String TAG = SccmsApiAAAThirdPartLoginTask.class.getSimpleName();

	public interface ISccmsApiAAAThirdPartLoginTaskListener {

		public void onSuccess(ServerApiTaskInfo taskInfo, UserCenterLogin login);

		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
	}

	private String factory;
	private ISccmsApiAAAThirdPartLoginTaskListener lsr;
	private JSONObject paramObj;

	public SccmsApiAAAThirdPartLoginTask(String factory, JSONObject obj) {
		// The parameters are only read when getUrl builds the request.
		this.paramObj = obj;
		this.factory = factory;
	}

	public void setListener(ISccmsApiAAAThirdPartLoginTaskListener listener) {
		this.lsr = listener;
	}

	@Override
	public String getTaskName() {
		return "N212_B_19";
	}

	@Override
	public String getUrl() {
		AAAThirdPartLoginParams userCenter = new AAAThirdPartLoginParams(factory, paramObj);
		userCenter.setResultFormat(1);
		String url = webUrlFormatter.i().formatUrl(userCenter.toString(), userCenter.getApiName());
		Logger.i(TAG, "N212_B_19 url:" + url);
		return url;
	}

	@Override
	public void perform(SCResponse rep) {
		if (lsr != null) {
			if (ServerApiTools.isSCResponseError(rep)) {
				// Each callback receives a fresh ServerApiTaskInfo pairing this task's id with the
				// raw response.
				lsr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildCommonError(rep));
			} else {
				// onSuccess runs inside the try, so an exception thrown by the listener itself is
				// also reported through onError as a parse error.
				try {
					GetUserCenterLoginSAXParserJson<UserCenterLogin> parser = new GetUserCenterLoginSAXParserJson<UserCenterLogin>();
					UserCenterLogin login = parser.parser(rep.getContents());
					lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), rep), login);
				} catch (Exception e) {
					e.printStackTrace();
					lsr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildParseError(rep, e.getMessage()));
				}
			}
		}
	}
}
