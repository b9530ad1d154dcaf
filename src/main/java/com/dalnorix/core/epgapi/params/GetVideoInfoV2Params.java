/*
 * Builds the get_video_info request address from a video id and an int video type.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-3: a video's data (name, kind, director, actors, summary, style).
 */
public class GetVideoInfoV2Params extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");

	public GetVideoInfoV2Params(String videoId, int videoType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		// The function name sent is get_video_info, without the V2 of the class name.
		this.nns_func.setValue("get_video_info");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-3";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// The video id comes before the video type in the query, both after the function name.
		return url + nns_func + videoId + videoType + suffix;
	}
}
