/*
 * Builds the get_media_assets_info_by_video_id request address from a single video id, set in the
 * constructor and written after the function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-7: the media package (asset) and category a video is in.
 */
public class GetMediaAssetsInfoByVideoIdParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");

	public GetMediaAssetsInfoByVideoIdParams(String videoId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_media_assets_info_by_video_id");
		this.videoId.setValue(videoId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-7";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// The only variable part is the video id; the prefix, function name and suffix frame it.
		return url + nns_func + videoId + suffix;
	}
}
