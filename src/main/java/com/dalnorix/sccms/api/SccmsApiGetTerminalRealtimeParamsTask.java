/*
 * Fetches the terminal's real-time parameters, a request that takes no arguments, and copies each
 * name and value pair of the JSON list array into a TerminalRealtimeParamList. A response error,
 * and any exception while decoding or reading, both go to onError, the latter as a parse error
 * with the exception message. Otherwise onSuccess is called once with the list. setListener must
 * run before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.TerminalRealtimeParam;
import com.dalnorix.core.domain.TerminalRealtimeParamList;
import com.dalnorix.core.epgapi.params.GetTerminalRealtimeParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-31: the terminal's real-time parameters ({"list":[{name, value}]}); an answer that can't
 * be read is a parse error.
 */
public class SccmsApiGetTerminalRealtimeParamsTask extends ServerApiTask {
	public interface IGetTerminalRealtimeParamsTaskListener extends ServerApiCallBack<TerminalRealtimeParamList> {
	}

	private IGetTerminalRealtimeParamsTaskListener lsr;

	public void setListener(IGetTerminalRealtimeParamsTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_31";
	}

	@Override
	public String getUrl() {
		GetTerminalRealtimeParams params = new GetTerminalRealtimeParams();
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		TerminalRealtimeParamList result = new TerminalRealtimeParamList();
		try {
			JSONArray list = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("list");
			// An absent list array passes the null test and gives a success with no entries. A
			// list element that is not an object is different: getJSONObject rejects it, and that
			// becomes a parse error.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				TerminalRealtimeParam param = new TerminalRealtimeParam();
				// optString without a default turns a missing name or value into an empty string,
				// not null.
				param.name = entry.optString("name");
				param.value = entry.optString("value");
				result.list.add(param);
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
