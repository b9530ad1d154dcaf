/*
 * Builds the get_common_video_id request address. The constructor sets four string ids on their
 * named parameters: live id, video id, index id and media id. toString appends them in that order
 * after the function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-18: the clip and live channel ids an outside video id stands for.
 */
public class GetCommonVideoIdParams extends Api {
	private StringParams liveId = new StringParams("nns_live_id");
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams indexId = new StringParams("nns_index_id");
	private StringParams mediaId = new StringParams("nns_media_id");

	public GetCommonVideoIdParams(String liveId, String videoId, String indexId, String mediaId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_common_video_id");
		this.liveId.setValue(liveId);
		this.videoId.setValue(videoId);
		this.indexId.setValue(indexId);
		this.mediaId.setValue(mediaId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-18";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// A "?" is appended only when the prefix has none, so the parameters start a query.
		return url + nns_func + liveId + videoId + indexId + mediaId + suffix;
	}
}
