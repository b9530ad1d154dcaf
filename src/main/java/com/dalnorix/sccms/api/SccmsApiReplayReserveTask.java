/*
 * Adds or deletes a user's reservation of a programme on the server and reports the server's state
 * and reason as a ReserveListItem. It builds its own query: getUrl starts from the first address
 * in AppInfo.URL_n3_a_i. It then appends one parameter each for the method, the signed-in user,
 * the video and the play bill item. perform reads the JSON answer, and an answer that can't be
 * read becomes a parse error.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.ReserveListItem;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-30: adds ("add") or deletes ("delete") the signed-in user's reservation of a channel's
 * programme on the server (its begin as yyyyMMddHHmmss and its length); the answer is
 * {"state", "reason"}.
 */
public class SccmsApiReplayReserveTask extends ServerApiTask {
	public interface ISccmsApiReplayReserveTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ReserveListItem result);
	}

	private final String method;
	private final VideoInfo video;
	private final PlayBillItem bill;
	private ISccmsApiReplayReserveTaskListener lsr;

	public SccmsApiReplayReserveTask(String method, VideoInfo video, PlayBillItem bill) {
		this.method = method;
		this.video = video;
		this.bill = bill;
	}

	public void setListener(ISccmsApiReplayReserveTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_30";
	}

	@Override
	public String getUrl() {
		String url = AppInfo.URL_n3_a_i[0];
		// Adds a question mark only when the base has none. When the base already has one, the
		// parameters continue its existing query.
		if (!url.contains("?")) {
			url += "?";
		}
		// The user id is read from GlobalLogic when the address is built, not when the task is
		// made, so a sign-in between the two changes it. video and bill must be non-null by this
		// point.
		url += param("nns_func", "replay_reserve") + param("nns_method", method)
				+ param("nns_user_id", GlobalLogic.getInstance().getUserId()) + param("nns_video_id", video.videoId)
				+ param("nns_media_assets_id", video.packageId) + param("nns_category_id", video.categoryId)
				+ param("nns_begin", bill.begin) + param("nns_time_len", String.valueOf(bill.timeLen));
		return webUrlFormatter.i().formatUrl(url + "nns_output_type=json", "N3-A-A-30");
	}

	/**
	 * Wraps one name and value in a StringParams and returns its text, so every parameter here is
	 * written by StringParams's own formatting.
	 */
	private static String param(String name, String value) {
		StringParams param = new StringParams(name);
		param.setValue(value);
		return param.toString();
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		ReserveListItem result = new ReserveListItem();
		try {
			JSONObject o = new JSONObject(new String(resp.getContents(), "UTF-8"));
			// optString with no default gives an empty string, not null, when state or reason is
			// missing.
			result.state = o.optString("state");
			result.reason = o.optString("reason");
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
