/*
 * Builds the get_video_score_by_user_id request address from a user id and a video id.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-D-5: the score of a video as the user sees it.
 */
public class GetVideoScoreByUserIdParams extends Api {
	private StringParams userId = new StringParams("nns_user_id");
	private StringParams videoId = new StringParams("nns_video_id");

	/**
	 * The caller supplies the user id here, whereas the behaviour report and terminal requests
	 * read it from GlobalLogic.
	 */
	public GetVideoScoreByUserIdParams(String userId, String videoId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_score_by_user_id");
		this.userId.setValue(userId);
		this.videoId.setValue(videoId);
	}

	@Override
	public String getApiName() {
		return "N3-A-D-5";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + userId + videoId + suffix;
	}
}
