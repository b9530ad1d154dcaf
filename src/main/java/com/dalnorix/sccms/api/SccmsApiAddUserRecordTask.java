package com.dalnorix.sccms.api;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import org.json.JSONArray;

/**
 * N3-A-D add: adds videos (ids joined by "|") to one of the signed-in user's lists on the server,
 * add_play_record (N3-A-D-9) or add_collect (N3-A-D-10); the answer is only logged.
 */
public class SccmsApiAddUserRecordTask extends SccmsApiUserRecordTask {
	public static final String FUNC_PLAY_RECORD = "add_play_record";
	public static final String FUNC_COLLECT = "add_collect";

	public SccmsApiAddUserRecordTask(String func, String ids) {
		super(func, FUNC_COLLECT.equals(func) ? "N3-A-D-10" : "N3-A-D-9", ids);
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		Logger.e("SccmsApiAddUserRecordTask", getTaskName() + " failed: " + error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		Logger.i("SccmsApiAddUserRecordTask", getTaskName() + " added " + ids);
	}
}
