/*
 * Requests a channel's play bill, with beforeNum and afterNum passed to GetPlayBillParams, and
 * parses the XML answer with GetPlayBillSAXParser. perform ends in one listener call. A response
 * error gives a common error, a null parse result gives a parse error with the message bad play
 * bill, and any other result goes to onSuccess. The listener must be set before perform runs.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.epgapi.params.GetPlayBillParams;
import com.dalnorix.core.parser.sax.GetPlayBillSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/** N3-A-A-7: a live channel's play bill, one PlayBillStruct a day (XML, GetPlayBillSAXParser). */
public class SccmsApiGetPlaybillTask extends ServerApiTask {
	public interface ISccmsApiGetPlaybillTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<PlayBillStruct> result);
	}

	private final String channelId;
	private final int beforeNum;
	private final int afterNum;
	private ISccmsApiGetPlaybillTaskListener lsr;

	/**
	 * The values are only stored here and are read later, when getUrl builds the request.
	 */
	public SccmsApiGetPlaybillTask(String channelId, int beforeNum, int afterNum) {
		this.channelId = channelId;
		this.beforeNum = beforeNum;
		this.afterNum = afterNum;
	}

	public void setListener(ISccmsApiGetPlaybillTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_7";
	}

	@Override
	public String getUrl() {
		GetPlayBillParams params = new GetPlayBillParams(channelId, beforeNum, afterNum);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		ArrayList<PlayBillStruct> result = new GetPlayBillSAXParser<ArrayList<PlayBillStruct>>()
				.parser(new ByteArrayInputStream(resp.getContents()));
		// A null from the parser is treated as an unreadable answer, so onSuccess never receives
		// null; an empty list still counts as a success.
		if (result == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "bad play bill"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
