/*
 * Fetches the videos recommended to the user through SccmsApiUserRecordTask, given the strings
 * get_user_recommend_list and N3-A-D-5 and a null third argument. It relays that class's onError
 * and onSuccess hooks to the listener set by setListener.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** N3-A-D-5: the videos recommended to the user. */
public class SccmsApiGetUserRecommendTask extends SccmsApiUserRecordTask {
	public interface ISccmsApiGetUserRecommendTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<UserRecommendItem> result);
	}

	private ISccmsApiGetUserRecommendTaskListener lsr;

	public SccmsApiGetUserRecommendTask() {
		super("get_user_recommend_list", "N3-A-D-5", null);
	}

	public void setListener(ISccmsApiGetUserRecommendTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// entries, inherited from the base class, builds the listener's list from the il array,
		// with UserRecommendItem as the element class.
		lsr.onSuccess(info, entries(il, UserRecommendItem.class));
	}
}
