/*
 * Builds the get_dynamic_category_item_list request address on the URL_n39_a prefix from a package
 * id and a list of category types, which the constructor flattens into one comma-separated value.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N39_A_23: a media package's dynamic categories (the user's play records, the videos the user
 * may like) of the given category types.
 */
public class GetDynamicCategoryItemListParams extends Api {
	private StringParams packet_id = new StringParams("nns_media_assets_id");
	private StringParams category_type = new StringParams("nns_category_type");

	public GetDynamicCategoryItemListParams(String packetId, int[] categoryType) {
		this.prefix = AppInfo.URL_n39_a;
		this.nns_func.setValue("get_dynamic_category_item_list");
		packet_id.setValue(packetId);
		StringBuilder types = new StringBuilder();
		// The null test sits in the loop condition, so a null array yields an empty value. The
		// separator goes before every item but the first, so {3, 5} gives "3,5".
		for (int i = 0; categoryType != null && i < categoryType.length; i++) {
			types.append(i > 0 ? "," : "").append(categoryType[i]);
		}
		category_type.setValue(types.toString());
	}

	@Override
	public String getApiName() {
		return "N39_A_23";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + packet_id + category_type + suffix;
	}
}
