/*
 * Fetches the videos of one topic, named by specialId, and copies each entry of the JSON il array
 * into a SpecialTopicPkgCntLstStruct. The result list is created before parsing, so an answer with
 * an empty il still gives onSuccess an empty list rather than null. Any exception while decoding
 * or reading, including a missing il, goes to onError as a parse error with the exception message,
 * and no partial result is delivered. setListener must be called before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.SpecialTopicPkgCntLstInfo;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstStruct;
import com.dalnorix.core.epgapi.params.GetSpecialTopicPkgContentLstParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-21: the videos of a topic ({"ret":"0","il":[{video_id, video_type, name, img0, img2,
 * packet_id, packet_category_id, category_id, ui_style, type, abstract, video_index}]}); an answer
 * that can't be read is a parse error.
 */
public class SccmsApiGetSpecialTopicPkgContentLstTask extends ServerApiTask {
	/**
	 * The listener's name differs from the task's, so callers implement
	 * ISccmsApiGetSearchSpecialTopicPkgLstTaskListener to receive this task's results.
	 */
	public interface ISccmsApiGetSearchSpecialTopicPkgLstTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, SpecialTopicPkgCntLstInfo result);
	}

	private final String specialId;
	private ISccmsApiGetSearchSpecialTopicPkgLstTaskListener lsr;

	public SccmsApiGetSpecialTopicPkgContentLstTask(String specialId) {
		this.specialId = specialId;
	}

	public void setListener(ISccmsApiGetSearchSpecialTopicPkgLstTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_21";
	}

	@Override
	public String getUrl() {
		GetSpecialTopicPkgContentLstParams params = new GetSpecialTopicPkgContentLstParams(specialId);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		SpecialTopicPkgCntLstInfo result = new SpecialTopicPkgCntLstInfo();
		result.sTopicPkgCntLstStructs = new ArrayList<SpecialTopicPkgCntLstStruct>();
		try {
			// getJSONArray throws when il is missing or is not an array, and the catch turns that
			// into a parse error. The hot-word task, which uses optJSONArray, accepts an absent il
			// instead.
			JSONArray il = new JSONObject(new String(resp.getContents(), "UTF-8")).getJSONArray("il");
			for (int i = 0; i < il.length(); i++) {
				JSONObject o = il.getJSONObject(i);
				SpecialTopicPkgCntLstStruct item = new SpecialTopicPkgCntLstStruct();
				// A missing string key leaves the matching field null.
				item.video_id = o.optString("video_id", null);
				item.video_type = o.optString("video_type", null);
				item.name = o.optString("name", null);
				item.img0 = o.optString("img0", null);
				item.img2 = o.optString("img2", null);
				item.packet_id = o.optString("packet_id", null);
				item.packet_category_id = o.optString("packet_category_id", null);
				item.category_id = o.optString("category_id", null);
				// ui_style is the one numeric field; optInt gives 0 when the key is missing or its
				// value can't be read as a number.
				item.ui_style = o.optInt("ui_style");
				item.type = o.optString("type", null);
				item.abstractInfo = o.optString("abstract", null);
				item.video_index = o.optString("video_index", null);
				result.sTopicPkgCntLstStructs.add(item);
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
