/*
 * Builds the get_video_star_list request address from a video id and its type, both kept as
 * strings.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-16: the stars of a video.
 */
public class GetStarCollectDataParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams videoType = new StringParams("nns_video_type");

	/**
	 * The video type arrives here as a string, unlike the int form that other video requests use.
	 */
	public GetStarCollectDataParams(String videoId, String videoType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_star_list");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-16";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// Query order is the function name, video id and video type, followed by the inherited
		// suffix.
		return url + nns_func + videoId + videoType + suffix;
	}
}
