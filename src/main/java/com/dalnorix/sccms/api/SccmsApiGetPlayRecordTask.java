/*
 * Builds on SccmsApiUserRecordTask with the strings get_play_record_list and N3-A-D-1 and a null
 * third argument. It relays that class's onError and onSuccess hooks to the listener set by
 * setListener.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** N3-A-D-1: the user's play records, newest first. */
public class SccmsApiGetPlayRecordTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiGetPlayRecordTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result);
	}

	private ISccmsApiGetPlayRecordTaskListener lsr;

	public SccmsApiGetPlayRecordTask() {
		super("get_play_record_list", "N3-A-D-1", null);
	}

	public void setListener(ISccmsApiGetPlayRecordTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// entries, inherited from SccmsApiUserRecordTask, builds the listener's list from the il
		// array, with CollectListItem as the element class.
		lsr.onSuccess(info, entries(il, CollectListItem.class));
	}
}
