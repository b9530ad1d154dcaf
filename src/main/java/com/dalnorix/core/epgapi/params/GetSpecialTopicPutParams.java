/*
 * Builds the get_special_topic_put request address from three strings, a topic id, a media package
 * id and a type. The constructor sets them, and toString writes them in that order after the
 * function name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-20: the topics put on a topic id or on a media package (name, poster, layout).
 */
public class GetSpecialTopicPutParams extends Api {
	private StringParams specialId = new StringParams("nns_special_id");
	private StringParams mediaAssetsId = new StringParams("nns_media_assets_id");
	private StringParams type = new StringParams("nns_type");

	/**
	 * No value is checked, so callers decide which of the ids to fill.
	 */
	public GetSpecialTopicPutParams(String specialId, String mediaAssetsId, String type) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_special_topic_put");
		this.specialId.setValue(specialId);
		this.mediaAssetsId.setValue(mediaAssetsId);
		this.type.setValue(type);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-20";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + specialId + mediaAssetsId + type + suffix;
	}
}
