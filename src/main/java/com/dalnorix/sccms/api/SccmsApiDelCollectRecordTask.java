/*
 * Deletes favourites, given as one ids string, through the shared user-record task with the
 * del_collect function. On success the listener gets the ids that were sent, not the server's
 * answer.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import org.json.JSONArray;

/** N3-A-D-7: deletes favourites (ids joined by "|"); success hands on the ids. */
public class SccmsApiDelCollectRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiDelColllectRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, String result);
	}

	/**
	 * Both callbacks use it directly, so it must be set before the response arrives.
	 */
	private ISccmsApiDelColllectRecordTaskListener lsr;

	public SccmsApiDelCollectRecordTask(String ids) {
		super("del_collect", "N3-A-D-7", ids);
	}

	public void setListener(ISccmsApiDelColllectRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// The answer array il is ignored here.
		lsr.onSuccess(info, ids);
	}
}
