package com.dalnorix.hunan.domain;

import android.text.TextUtils;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.sccms.api.SccmsApiAddUserRecordTask;
import com.dalnorix.server.api.manage.ServerApiManager;

import java.util.List;

/**
 * After a sign-in, hands the media data kept on this device (the play records and favourites of
 * UserCPLLogic) to the signed-in user's lists on the server: one request a list, with the videos'
 * ids. Nothing is sent while no one is signed in or a list is empty.
 */
public class UploadMediaDataTask {

	public void executeSync() {
		if (!GlobalLogic.getInstance().isUserLogined()) {
			return;
		}
		upload(SccmsApiAddUserRecordTask.FUNC_PLAY_RECORD, UserCPLLogic.getInstance().getPlayRecordList());
		upload(SccmsApiAddUserRecordTask.FUNC_COLLECT, UserCPLLogic.getInstance().getCollectList());
	}

	private static void upload(String func, List<CollectListItem> list) {
		StringBuilder ids = new StringBuilder();
		for (CollectListItem item : list) {
			if (!TextUtils.isEmpty(item.video_id)) {
				ids.append(ids.length() > 0 ? "|" : "").append(item.video_id);
			}
		}
		if (ids.length() > 0) {
			ServerApiManager.i().engine().addTask(new SccmsApiAddUserRecordTask(func, ids.toString()));
		}
	}
}
