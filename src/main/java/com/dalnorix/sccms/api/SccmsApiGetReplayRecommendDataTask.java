/*
 * Requests recommended catch-up programmes for the span set by beforeNum and afterNum, and parses
 * the XML answer into a list with GetPlayBillRecommendSAXParser. A response error becomes a common
 * error, a null parse result becomes a parse error with the message bad recommendations, and any
 * other list goes to onSuccess, so each perform ends in one listener call. No channel is named;
 * the request carries only the two counts. setListener must run before perform.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.epgapi.params.GetPlayBillRecommendParams;
import com.dalnorix.core.parser.sax.GetPlayBillRecommendSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** N3-A-A-8: the recommended catch-up programmes, one PlayBillRecommendStrut a day (XML). */
public class SccmsApiGetReplayRecommendDataTask extends ServerApiTask {
	public interface ISccmsApiGetReplayRecommendDataTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, List<PlayBillRecommendStrut> result);
	}

	private final int beforeNum;
	private final int afterNum;
	private ISccmsApiGetReplayRecommendDataTaskListener lsr;

	public SccmsApiGetReplayRecommendDataTask(int beforeNum, int afterNum) {
		this.beforeNum = beforeNum;
		this.afterNum = afterNum;
	}

	public void setListener(ISccmsApiGetReplayRecommendDataTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_8";
	}

	@Override
	public String getUrl() {
		GetPlayBillRecommendParams params = new GetPlayBillRecommendParams(beforeNum, afterNum);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The parser yields an ArrayList, which the listener receives through its wider List
		// parameter.
		ArrayList<PlayBillRecommendStrut> result = new GetPlayBillRecommendSAXParser<ArrayList<PlayBillRecommendStrut>>()
				.parser(new ByteArrayInputStream(resp.getContents()));
		// Only null is an error here; an empty list is passed on as a success.
		if (result == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "bad recommendations"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
