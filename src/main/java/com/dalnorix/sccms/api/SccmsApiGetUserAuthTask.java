/*
 * Asks for a user's play authorization for a video of a given type, building the request by hand
 * rather than through a params class, and parses the XML answer with GetUserAuthSAXParser. The URL
 * starts from the first entry of AppInfo.URL_n3_a_i, adds the nns_ parameters through StringParams
 * and ends with nns_output_type=xml. perform ends in one listener call: onError for a response
 * error, onError for a null parse result with the message bad authorization, or onSuccess. The
 * listener must be set before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.parser.sax.GetUserAuthSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;

/** N3-A-A-6: the play authorization of a user for a video or channel (XML, GetUserAuthSAXParser). */
public class SccmsApiGetUserAuthTask extends ServerApiTask {
	public interface ISccmsApiGetUserAuthTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result);
	}

	private final String userId;
	private final String videoId;
	private final String videoType;
	private ISccmsApiGetUserAuthTaskListener lsr;

	public SccmsApiGetUserAuthTask(String userId, String videoId, String videoType) {
		this.userId = userId;
		this.videoId = videoId;
		this.videoType = videoType;
	}

	public void setListener(ISccmsApiGetUserAuthTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_6";
	}

	@Override
	public String getUrl() {
		String url = AppInfo.URL_n3_a_i[0];
		// A query mark is added only when the base has none, so a base that already carries a
		// query keeps its parameters and gets the new ones after them.
		if (!url.contains("?")) {
			url += "?";
		}
		url += param("nns_func", "get_user_auth") + param("nns_user_id", userId) + param("nns_video_id", videoId)
				+ param("nns_video_type", videoType);
		// The API name N3-A-A-6 is passed as a literal, since no params object here supplies
		// getApiName.
		return webUrlFormatter.i().formatUrl(url + "nns_output_type=xml", "N3-A-A-6");
	}

	private static String param(String name, String value) {
		StringParams param = new StringParams(name);
		param.setValue(value);
		return param.toString();
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		UserAuth result = new GetUserAuthSAXParser<UserAuth>().parser(new ByteArrayInputStream(resp.getContents()));
		if (result == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "bad authorization"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
