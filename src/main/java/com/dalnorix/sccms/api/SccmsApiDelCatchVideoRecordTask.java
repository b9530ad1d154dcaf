/*
 * Deletes catch-up entries, given as one ids string, through the shared user-record task with the
 * del_catch_video function. On success the listener gets back that same ids string, and the
 * server's array is ignored.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import org.json.JSONArray;

/** N3-A-D-8: deletes catch-up entries (ids joined by "|"); success hands on the ids. */
public class SccmsApiDelCatchVideoRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiDelCatchVideoRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, String result);
	}

	/**
	 * Must be set before the response arrives, because both callbacks call it without a null
	 * check.
	 */
	private ISccmsApiDelCatchVideoRecordTaskListener lsr;

	public SccmsApiDelCatchVideoRecordTask(String ids) {
		super("del_catch_video", "N3-A-D-8", ids);
	}

	public void setListener(ISccmsApiDelCatchVideoRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		lsr.onSuccess(info, ids);
	}
}
