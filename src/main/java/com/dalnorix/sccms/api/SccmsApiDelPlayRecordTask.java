/*
 * Deletes play records, given as one ids string, through the shared user-record task with the
 * del_play_record function. On success the listener gets the ids that were sent.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import org.json.JSONArray;

/** N3-A-D-6: deletes play records (ids joined by "|"); success hands on the ids. */
public class SccmsApiDelPlayRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiDelPlayRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, String result);
	}

	/**
	 * Must be set before the response arrives, because both callbacks dereference it.
	 */
	private ISccmsApiDelPlayRecordTaskListener lsr;

	public SccmsApiDelPlayRecordTask(String ids) {
		super("del_play_record", "N3-A-D-6", ids);
	}

	public void setListener(ISccmsApiDelPlayRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// Ignores il and returns the ids the task was built with.
		lsr.onSuccess(info, ids);
	}
}
