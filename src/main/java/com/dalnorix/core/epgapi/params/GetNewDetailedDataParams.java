/*
 * Builds the request address for the get_video_dynamic_info function from one video id; the
 * function name differs from the class name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-15: a video's dynamic data (how often it was played).
 */
public class GetNewDetailedDataParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");

	public GetNewDetailedDataParams(String videoId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_dynamic_info");
		this.videoId.setValue(videoId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-15";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// Query order is the function name, then the video id, then the inherited suffix.
		return url + nns_func + videoId + suffix;
	}
}
