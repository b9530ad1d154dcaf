package com.dalnorix.core.epgapi.params;

import android.text.TextUtils;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * N3-A-A-32: the video to play on after the last episode of a video (play across media), for the
 * user; the videos already played on (ids joined by "|") are not given again.
 */
public class GetConPlayMediaParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams videoType = new StringParams("nns_video_type");
	private StringParams excludeIds = new StringParams("nns_exclude_video_id");
	private StringParams userId = new StringParams("nns_user_id");

	public GetConPlayMediaParams(String videoId, String videoType, String[] excludeIds) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_con_play_media");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.excludeIds.setValue(excludeIds == null ? "" : TextUtils.join("|", excludeIds));
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
	}

	@Override
	public String getApiName() {
		return "N3-A-A-32";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + excludeIds + userId + suffix;
	}
}
