/*
 * Looks up a video's import ids and delivers them as an InjectingID. The constructor's five values
 * become ConvertIDParams on each getUrl call. perform passes a good response's raw bytes to
 * ConvertIDSAXParser and hands its result straight to the listener.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.InjectingID;
import com.dalnorix.core.epgapi.params.ConvertIDParams;
import com.dalnorix.core.parser.sax.ConvertIDSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;

/**
 * N3-A-A-19: the import (injection) ids of a video (mode 0) or of its episode (mode 1), as an
 * InjectingID.
 */
public class SccmsApiConvertIDTask extends ServerApiTask {
	public interface ISccmsApiConvertIDTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, InjectingID result);
	}

	private final String videoId;
	private final String indexId;
	private final int idType;
	private final int mode;
	private final int videoType;
	/**
	 * Must be set before perform, because it is used without a null check.
	 */
	private ISccmsApiConvertIDTaskListener lsr;

	public SccmsApiConvertIDTask(String videoId, String indexId, int idType, int mode, int videoType) {
		this.videoId = videoId;
		this.indexId = indexId;
		this.idType = idType;
		this.mode = mode;
		this.videoType = videoType;
	}

	public void setListener(ISccmsApiConvertIDTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_19";
	}

	@Override
	public String getUrl() {
		ConvertIDParams params = new ConvertIDParams(videoId, indexId, idType, mode, videoType);
		// Format 0, as in the other tasks here whose answers go to a SAX parser; the JSON tasks
		// use 1.
		params.setResultFormat(0);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		// A response that ServerApiTools flags goes to onError as a common error and is never
		// parsed.
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// No catch or null check surrounds this parse, unlike the JSON tasks, so whatever the
		// parser returns reaches onSuccess.
		InjectingID result = new ConvertIDSAXParser<InjectingID>().parser(new ByteArrayInputStream(resp.getContents()));
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
