/*
 * Adds a video to the user's recommendation list through the shared user-record task. It sends the
 * caller-built AddUserRecommendParams as the request parameters and passes the returned list to
 * the listener as UserRecommendItem entries.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.params.AddUserRecommendParams;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/** N3-A-D-11: adds a video to the user's recommended videos; the answer is the list after the add. */
public class SccmsApiAddUserRecommendTask extends SccmsApiUserRecordTask {
	private final AddUserRecommendParams params;
	private ServerApiCallBack<ArrayList<UserRecommendItem>> lsr;

	public SccmsApiAddUserRecommendTask(AddUserRecommendParams params) {
		// No ids string is passed; the request parameters come from params() instead.
		super("add_user_recommend", "N3-A-D-11", null);
		this.params = params;
	}

	public void setListener(ServerApiCallBack<ArrayList<UserRecommendItem>> lsr) {
		this.lsr = lsr;
	}

	@Override
	Api params() {
		return params;
	}

	@Override
	void onError(ServerApiTaskInfo info, ServerApiCommonError error) {
		lsr.onError(info, error);
	}

	@Override
	void onSuccess(ServerApiTaskInfo info, JSONArray il) {
		// Converts the answer's array into UserRecommendItem entries before handing it on.
		lsr.onSuccess(info, entries(il, UserRecommendItem.class));
	}
}
