/*
 * Asks for the video to play next after a given one and delivers it as a ConPlayMedia, or null.
 * The params are built once in the constructor from the video id, the type and the ids to exclude.
 * getUrl reuses them, and perform reads the answer's "media" object.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.ConPlayMedia;
import com.dalnorix.core.epgapi.params.GetConPlayMediaParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N3-A-A-32: the video to play on after a video's last episode ({"media":{video_id, video_type,
 * video_name, media_assets_id, category_id, video_index}}), null when the server has none; an
 * answer that can't be read is a parse error.
 */
public class SccmsApiGetConPlayMediaTask extends ServerApiTask {
	public interface IGetConPlayMediaTaskListener extends ServerApiCallBack<ConPlayMedia> {
	}

	/**
	 * Every getUrl call shares this object and sets the result format on it each time.
	 */
	private final GetConPlayMediaParams params;
	private IGetConPlayMediaTaskListener lsr;

	public SccmsApiGetConPlayMediaTask(String videoId, String videoType, String[] excludeIds) {
		params = new GetConPlayMediaParams(videoId, videoType, excludeIds);
	}

	public void setListener(IGetConPlayMediaTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_32";
	}

	@Override
	public String getUrl() {
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// Stays null when the answer has no "media" object, and that null is still delivered
		// through onSuccess.
		ConPlayMedia result = null;
		try {
			JSONObject media = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONObject("media");
			if (media != null) {
				result = new ConPlayMedia();
				result.videoId = media.optString("video_id");
				// video_type and video_index are read as ints, which are 0 when missing or not
				// numeric; the string fields fall back to "".
				result.videoType = media.optInt("video_type");
				result.videoName = media.optString("video_name");
				result.assetId = media.optString("media_assets_id");
				result.categoryId = media.optString("category_id");
				result.videoIndex = media.optInt("video_index");
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		// This call sits outside the try, so a listener exception is not turned into a parse
		// error.
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
