/*
 * Fetches the hot-word list: getUrl builds the request from the page index and size, and perform
 * turns the answer into a HotWordList for the listener. perform reports a response error, or any
 * exception while decoding or reading the JSON, through onError and returns; otherwise it calls
 * onSuccess once with the filled list. setListener must be called before perform runs, since lsr
 * is used without a null check.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.HotWord;
import com.dalnorix.core.domain.HotWordList;
import com.dalnorix.core.epgapi.params.GetHotWordsParams;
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
 * N3-A-A-13: the hot words ({"ret":"0","il":[{name, video_id}]}); an answer that can't be read is
 * a parse error.
 */
public class SccmsApiGetHotWordsTask extends ServerApiTask {
	public interface ISccmsApiGetHotWordsTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, HotWordList result);
	}

	private final int pageIndex;
	private final int pageSize;
	private ISccmsApiGetHotWordsTaskListener lsr;

	public SccmsApiGetHotWordsTask(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public void setListener(ISccmsApiGetHotWordsTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_13";
	}

	@Override
	public String getUrl() {
		GetHotWordsParams params = new GetHotWordsParams(pageIndex, pageSize);
		// The result format is set before toString so that it becomes part of the parameter string
		// passed to formatUrl.
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		HotWordList result = new HotWordList();
		try {
			JSONArray il = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("il");
			// optJSONArray gives null when il is absent, so an answer without il still succeeds,
			// with hotWordList left as HotWordList sets it rather than made an empty list.
			if (il != null) {
				result.hotWordList = new ArrayList<HotWord>();
				for (int i = 0; i < il.length(); i++) {
					HotWord word = new HotWord();
					// A missing name or video_id key leaves that field null.
					word.name = il.getJSONObject(i).optString("name", null);
					word.video_id = il.getJSONObject(i).optString("video_id", null);
					result.hotWordList.add(word);
				}
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
