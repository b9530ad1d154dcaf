/*
 * Builds the get_video_index_info request address for one episode from a string video id, an int
 * video type and an int episode index.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-5: one episode's data (name, summary, director, actors).
 */
public class GetVideoIndexInfoParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private IntegerParams videoIndex = new IntegerParams("nns_video_index");

	/**
	 * The index is sent as the int given, with no range check; which value counts as the first
	 * episode is not decided here.
	 */
	public GetVideoIndexInfoParams(String videoId, int videoType, int videoIndex) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_index_info");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.videoIndex.setValue(videoIndex);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-5";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + videoIndex + suffix;
	}
}
