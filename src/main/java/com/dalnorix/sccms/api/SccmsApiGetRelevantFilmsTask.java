/*
 * Requests one page of films related to a video and parses the JSON answer into a FilmItem with
 * GetFilmItemSAXParserJson. The video is identified by its id and type plus packet and category
 * ids. A response error goes to onError. Any other answer reaches onSuccess with the parser's
 * return value, with no null check or catch around the parse. An exception thrown by the parser
 * therefore leaves perform instead of becoming a parse error. The listener must be set before
 * perform runs.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.epgapi.params.GetRelevantFilmsParams;
import com.dalnorix.core.parser.json.GetFilmItemSAXParserJson;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

/**
 * N3-A-A-8: one page of the videos like a video, as a FilmItem.
 */
public class SccmsApiGetRelevantFilmsTask extends ServerApiTask {
	public interface ISccmsApiGetRelevantFilmsTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, FilmItem result);
	}

	private final String videoId;
	private final int videoType;
	private final String packetId;
	private final String categoryId;
	private final int pageIndex;
	private final int pageSize;
	private ISccmsApiGetRelevantFilmsTaskListener lsr;

	public SccmsApiGetRelevantFilmsTask(String videoId, int videoType, String packetId, String categoryId, int pageIndex, int pageSize) {
		this.videoId = videoId;
		this.videoType = videoType;
		this.packetId = packetId;
		this.categoryId = categoryId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public void setListener(ISccmsApiGetRelevantFilmsTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_8";
	}

	@Override
	public String getUrl() {
		GetRelevantFilmsParams params = new GetRelevantFilmsParams(videoId, videoType, packetId, categoryId, pageIndex, pageSize);
		// Setting the result format before toString puts it into the parameter string given to
		// formatUrl.
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The raw bytes go straight to the parser, which decodes them itself; no charset is chosen
		// here.
		FilmItem result = new GetFilmItemSAXParserJson<FilmItem>().parser(resp.getContents());
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
