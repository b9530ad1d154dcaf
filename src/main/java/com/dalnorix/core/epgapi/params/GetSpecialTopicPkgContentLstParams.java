/*
 * Builds the get_special_topic_content_list request address from a single topic id set in the
 * constructor.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-21: the videos of a topic (name, poster, style, type, episode).
 */
public class GetSpecialTopicPkgContentLstParams extends Api {
	private StringParams specialId = new StringParams("nns_special_id");

	public GetSpecialTopicPkgContentLstParams(String specialId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_special_topic_content_list");
		this.specialId.setValue(specialId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-21";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// The topic id follows the function name; a "?" is added to the prefix only if it has
		// none.
		return url + nns_func + specialId + suffix;
	}
}
