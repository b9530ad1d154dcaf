package com.dalnorix.sccms.api;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.params.UserRecordParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the tasks on the user's own lists (UserRecordParams): the answer is {"ret":"0","il":[...]}
 * with one object a list entry, its keys the entry's fields; a deletion answers no list. An answer
 * that can't be read is a parse error.
 */
abstract class SccmsApiUserRecordTask extends ServerApiTask {
	private final String func;
	private final String apiName;
	protected final String ids;

	SccmsApiUserRecordTask(String func, String apiName, String ids) {
		this.func = func;
		this.apiName = apiName;
		this.ids = ids;
	}

	@Override
	public String getTaskName() {
		return apiName.replace('-', '_');
	}

	/** The request's parameters: the list's own, unless a task sends others. */
	Api params() {
		return new UserRecordParams(func, apiName, ids);
	}

	@Override
	public String getUrl() {
		Api params = params();
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		ServerApiTaskInfo info = new ServerApiTaskInfo(getTaskId(), resp);
		if (ServerApiTools.isSCResponseError(resp)) {
			onError(info, ServerApiTools.buildCommonError(resp));
			return;
		}
		JSONArray il;
		try {
			il = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("il");
		} catch (Exception e) {
			onError(info, ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		onSuccess(info, il == null ? new JSONArray() : il);
	}

	static <T> ArrayList<T> entries(JSONArray il, Class<T> type) {
		return new Gson().fromJson(il.toString(), TypeToken.getParameterized(ArrayList.class, type).getType());
	}

	abstract void onError(ServerApiTaskInfo info, ServerApiCommonError error);

	abstract void onSuccess(ServerApiTaskInfo info, JSONArray il);
}
