/*
 * Builds the query address for the convert_id call. The constructor stores the video id, index id,
 * id type, mode and video type in named parameters under the shared N3 prefix, and toString joins
 * them into one request string.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-19: the import (injection) ids of a video or of its episodes.
 */
public class ConvertIDParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams indexId = new StringParams("nns_video_index");
	private IntegerParams idType = new IntegerParams("nns_id_type");
	private IntegerParams mode = new IntegerParams("nns_mode");
	private IntegerParams videoType = new IntegerParams("nns_video_type");

	public ConvertIDParams(String videoId, String indexId, int idType, int mode, int videoType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("convert_id");
		this.videoId.setValue(videoId);
		this.indexId.setValue(indexId);
		this.idType.setValue(idType);
		this.mode.setValue(mode);
		this.videoType.setValue(videoType);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-19";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// Parameters follow the function name in field order. A "?" is appended only when the
		// prefix has none; a prefix that already holds "?" anywhere is used as it is.
		return url + nns_func + videoId + indexId + idType + mode + videoType + suffix;
	}
}
