/*
 * Builds the get_video_id_by_asset_id request address from an asset id, an index id and a media
 * id. The constructor sets them, and toString writes them in that order after the function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-17: the video id an operator's media asset id stands for.
 */
public class GetVideoIdByMgtvAssetIdParams extends Api {
	private StringParams assetId = new StringParams("nns_asset_id");
	private StringParams indexId = new StringParams("nns_index_id");
	private StringParams mediaId = new StringParams("nns_media_id");

	public GetVideoIdByMgtvAssetIdParams(String assetId, String indexId, String mediaId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_id_by_asset_id");
		this.assetId.setValue(assetId);
		this.indexId.setValue(indexId);
		this.mediaId.setValue(mediaId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-17";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// A "?" is added to the prefix only when it is missing, then the fields are joined.
		return url + nns_func + assetId + indexId + mediaId + suffix;
	}
}
