/*
 * Reads the user's favourites through the shared user-record task with the get_collect_list
 * function. The listener gets the answer's array converted to CollectListItem entries.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** N3-A-D-2: the user's favourites. */
public class SccmsApiGetCollectRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiGetCollectRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result);
	}

	/**
	 * Must be set before the response arrives, because both callbacks use it directly.
	 */
	private ISccmsApiGetCollectRecordTaskListener lsr;

	public SccmsApiGetCollectRecordTask() {
		// The ids are null because this request names no entries.
		super("get_collect_list", "N3-A-D-2", null);
	}

	public void setListener(ISccmsApiGetCollectRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// Uses the same entry type as the catch-up list task.
		lsr.onSuccess(info, entries(il, CollectListItem.class));
	}
}
