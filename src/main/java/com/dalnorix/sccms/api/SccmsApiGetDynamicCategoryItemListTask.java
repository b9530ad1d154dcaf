/*
 * Fetches a media package's dynamic categories for the given category types and delivers them as a
 * map from key to list. getUrl builds GetDynamicCategoryItemListParams on each call. perform feeds
 * the raw bytes to GetDynamicCategoryItemListSAXParse and treats a null result as a parse error.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.epgapi.params.GetDynamicCategoryItemListParams;
import com.dalnorix.core.parser.sax.GetDynamicCategoryItemListSAXParse;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * N39_A_23: a media package's play records and guessed likes (XML answer,
 * GetDynamicCategoryItemListSAXParse); an answer that can't be read is a parse error.
 */
public class SccmsApiGetDynamicCategoryItemListTask extends ServerApiTask {
	public interface ISccmsApiGetPlayListAndLikeListTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		/**
		 * The map values are raw ArrayLists, so callers must cast the elements themselves.
		 */
		void onSuccess(ServerApiTaskInfo taskInfo, HashMap<String, ArrayList> resultMap);
	}

	private final String packetId;
	private final int[] categoryType;
	/**
	 * Must be set before perform, because every branch calls it without a null check.
	 */
	private ISccmsApiGetPlayListAndLikeListTaskListener lsr;

	public SccmsApiGetDynamicCategoryItemListTask(String packetId, int[] categoryType) {
		this.packetId = packetId;
		this.categoryType = categoryType;
	}

	public void setListener(ISccmsApiGetPlayListAndLikeListTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N39_A_23";
	}

	@Override
	public String getUrl() {
		GetDynamicCategoryItemListParams params = new GetDynamicCategoryItemListParams(packetId, categoryType);
		// Format 0, matching the SAX parser used below.
		params.setResultFormat(0);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		HashMap<String, ArrayList> result = new GetDynamicCategoryItemListSAXParse<HashMap<String, ArrayList>>()
				.parser(new ByteArrayInputStream(resp.getContents()));
		// A null from the parser is the only failure checked here. It becomes a parse error with
		// the message "no dynamic categories", while an empty map still succeeds.
		if (result == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "no dynamic categories"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
