/*
 * Finds the media package a video belongs to and delivers it as a MediaAssetsInfo. getUrl builds
 * GetMediaAssetsInfoByVideoIdParams from the video id on each call. perform sends flagged
 * responses to onError and parses good ones with GetMediaAssetsInfoSAXParser.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.epgapi.params.GetMediaAssetsInfoByVideoIdParams;
import com.dalnorix.core.parser.sax.GetMediaAssetsInfoSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;

/**
 * N3-A-A-7: the media package (asset) a video is in, with its category, as a MediaAssetsInfo.
 */
public class SccmsApiGetAssetsInfoByVideoIdTask extends ServerApiTask {
	public interface ISccmsApiGetAssetsInfoByVideoIdTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result);
	}

	private final String videoId;
	/**
	 * Must be set before perform, because both branches call it without a null check.
	 */
	private ISccmsApiGetAssetsInfoByVideoIdTaskListener lsr;

	public SccmsApiGetAssetsInfoByVideoIdTask(String videoId) {
		this.videoId = videoId;
	}

	public void setListener(ISccmsApiGetAssetsInfoByVideoIdTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_7";
	}

	@Override
	public String getUrl() {
		GetMediaAssetsInfoByVideoIdParams params = new GetMediaAssetsInfoByVideoIdParams(videoId);
		// Format 0, matching the SAX parser that reads the answer.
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
		// The parser gets the raw bytes, and its result reaches onSuccess with no catch or null
		// check.
		MediaAssetsInfo result = new GetMediaAssetsInfoSAXParser<MediaAssetsInfo>(null).parser(new ByteArrayInputStream(resp.getContents()));
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
