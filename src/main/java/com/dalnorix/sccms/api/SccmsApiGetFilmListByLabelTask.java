/*
 * Pages through the videos that carry a label and delivers them as a FilmItem. The label, video
 * type, page index, page size and sort type become GetFilmListByLabelParams on each getUrl call.
 * perform hands the raw bytes to GetFilmItemSAXParserJson and reports a null result as a parse
 * error.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.epgapi.params.GetFilmListByLabelParams;
import com.dalnorix.core.parser.json.GetFilmItemSAXParserJson;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

/**
 * N3-A-A-11: the videos of a label, as a FilmItem (JSON answer, GetFilmItemSAXParserJson); an
 * answer that can't be read is a parse error.
 */
public class SccmsApiGetFilmListByLabelTask extends ServerApiTask {
	public interface ISccmsApiGetFilmListByLabelTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, FilmItem result);
	}

	private final String labelId;
	private final int videoType;
	private final int pageIndex;
	private final int pageSize;
	private final String sortType;
	/**
	 * Must be set before perform, because every branch calls it without a null check.
	 */
	private ISccmsApiGetFilmListByLabelTaskListener lsr;

	public SccmsApiGetFilmListByLabelTask(String labelId, int videoType, int pageIndex, int pageSize, String sortType) {
		this.labelId = labelId;
		this.videoType = videoType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.sortType = sortType;
	}

	public void setListener(ISccmsApiGetFilmListByLabelTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_11";
	}

	@Override
	public String getUrl() {
		GetFilmListByLabelParams params = new GetFilmListByLabelParams(labelId, videoType, pageIndex, pageSize, sortType);
		// Format 1, matching the JSON parser used below.
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The parser gets the undecoded bytes, and no catch wraps this call, unlike the other JSON
		// tasks here.
		FilmItem result = new GetFilmItemSAXParserJson<FilmItem>().parser(resp.getContents());
		// A null result is the only failure checked; it becomes a parse error with the message "no
		// film list".
		if (result == null) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, "no film list"));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
