/*
 * Builds the get_media_assets_info request address; the package id given to the constructor is
 * sent under the parameter name nns_media_assets_id.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/** N3-A-A-1: a media package and its categories. */
public class GetMediaAssetsInfoParams extends Api {
	private StringParams packageId = new StringParams("nns_media_assets_id");

	public GetMediaAssetsInfoParams(String packageId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_media_assets_info");
		this.packageId.setValue(packageId);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-1";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// A "?" joins the prefix only when the prefix has none already.
		return url + nns_func + packageId + suffix;
	}
}
