/*
 * Reads the user's catch-up list through the shared user-record task with the get_catch_video_list
 * function. The listener gets the answer's array converted to CollectListItem entries.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** N3-A-D-3: the user's catch-up (followed series) list. */
public class SccmsApiGetCatchVideoRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiGetCatchVideoRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result);
	}

	private ISccmsApiGetCatchVideoRecordTaskListener lsr;

	public SccmsApiGetCatchVideoRecordTask() {
		// The ids are null because this request names no entries.
		super("get_catch_video_list", "N3-A-D-3", null);
	}

	public void setListener(ISccmsApiGetCatchVideoRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// Uses CollectListItem, the same type the favourites task builds.
		lsr.onSuccess(info, entries(il, CollectListItem.class));
	}
}
