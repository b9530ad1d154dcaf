/*
 * Builds the get_relevant_video_list request address. The constructor sets the source video's id
 * and type, the package and category it sits in, and the page index and size. toString writes all
 * six in that order after the function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-8: the videos like a video, from its package and category.
 */
public class GetRelevantFilmsParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private StringParams packetId = new StringParams("nns_media_assets_id");
	private StringParams categoryId = new StringParams("nns_category_id");
	private IntegerParams pageIndex = new IntegerParams("nns_page_index");
	private IntegerParams pageSize = new IntegerParams("nns_page_size");

	/**
	 * Each argument goes to its own parameter, and none is checked or defaulted here, so a null id
	 * is handed to its parameter as it is.
	 */
	public GetRelevantFilmsParams(String videoId, int videoType, String packetId, String categoryId, int pageIndex, int pageSize) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_relevant_video_list");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.packetId.setValue(packetId);
		this.categoryId.setValue(categoryId);
		this.pageIndex.setValue(pageIndex);
		this.pageSize.setValue(pageSize);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-8";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + packetId + categoryId + pageIndex + pageSize + suffix;
	}
}
