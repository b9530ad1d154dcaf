/*
 * Fetches a video's dynamic data as a server API task. getUrl builds the request from the stored
 * video id, and perform handles the response: it passes the listener either a common error or the
 * NewDetailedFilmData that the SAX parser produced. setListener has to be called before perform
 * runs, because perform calls the listener with no null check.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.NewDetailedFilmData;
import com.dalnorix.core.epgapi.params.GetNewDetailedDataParams;
import com.dalnorix.core.parser.sax.GetNewDetailedDataSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;

/**
 * N3-A-A-10: a video's dynamic data (how often it was played), as a NewDetailedFilmData.
 */
public class SccmsAPIGetNewDetailedDataByVideoIdTask extends ServerApiTask {
	public interface IGetNewDetailedDataByVideoIdListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, NewDetailedFilmData result);
	}

	private final String videoId;
	private IGetNewDetailedDataByVideoIdListener lsr;

	public SccmsAPIGetNewDetailedDataByVideoIdTask(String videoId) {
		this.videoId = videoId;
	}

	public void setListener(IGetNewDetailedDataByVideoIdListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_15";
	}

	@Override
	public String getUrl() {
		GetNewDetailedDataParams params = new GetNewDetailedDataParams(videoId);
		// The result format is fixed at 0 here, whereas the buy-product task takes its format from
		// the caller.
		params.setResultFormat(0);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		// An error response ends here with a single onError call, so onSuccess is never reached
		// for it.
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The SAX parser reads the raw response bytes, and the parsed object goes to onSuccess
		// along with a task info built from the same response.
		NewDetailedFilmData result = new GetNewDetailedDataSAXParser<NewDetailedFilmData>().parser(new ByteArrayInputStream(resp.getContents()));
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
