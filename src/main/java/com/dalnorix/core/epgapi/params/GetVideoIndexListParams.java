/*
 * Builds the get_video_index_list request address from a video id and three ints: video type,
 * request type and source id. toString writes them in that order after the function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-4: the episodes of a video, in their order.
 */
public class GetVideoIndexListParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private IntegerParams reqType = new IntegerParams("nns_req_type");
	private IntegerParams sourceId = new IntegerParams("nns_source_id");

	/**
	 * The ints are passed through as given; reqType and sourceId are not checked or mapped here,
	 * so their meaning rests with the server.
	 */
	public GetVideoIndexListParams(String videoId, int videoType, int reqType, int sourceId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_index_list");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.reqType.setValue(reqType);
		this.sourceId.setValue(sourceId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-4";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + reqType + sourceId + suffix;
	}
}
