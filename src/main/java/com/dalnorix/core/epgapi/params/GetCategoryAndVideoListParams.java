/*
 * Builds the get_category_and_video_list request address on the URL_n39_a prefix, not the N3
 * prefix most sibling requests use. The constructor creates and fills each parameter and turns the
 * int array of category types into one comma-separated value. toString then concatenates all the
 * parameters in a fixed order.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N39_A_22: a media package's categories, each with its first videos and topics.
 */
public class GetCategoryAndVideoListParams extends Api {
	private StringParams packet_id;
	private IntegerParams video_size;
	private IntegerParams special_size;
	private IntegerParams max_category;
	private StringParams category_type;

	public GetCategoryAndVideoListParams(String packetId, int videoSize, int specialSize, int maxCategory,
			int[] categoryType) {
		this.prefix = AppInfo.URL_n39_a;
		this.nns_func.setValue("get_category_and_video_list");
		packet_id = new StringParams("nns_media_assets_id");
		packet_id.setValue(packetId);
		video_size = new IntegerParams("nns_video_size");
		video_size.setValue(videoSize);
		special_size = new IntegerParams("nns_special_size");
		special_size.setValue(specialSize);
		max_category = new IntegerParams("nns_max_category");
		max_category.setValue(maxCategory);
		category_type = new StringParams("nns_category_type");
		// The types are joined with commas and no trailing comma: {1, 4, 7} gives "1,4,7" and {2}
		// gives "2". A null or empty array leaves the value an empty string.
		StringBuilder types = new StringBuilder();
		if (categoryType != null) {
			for (int t : categoryType) {
				if (types.length() > 0) {
					types.append(',');
				}
				types.append(t);
			}
		}
		category_type.setValue(types.toString());
	}

	@Override
	public String getApiName() {
		return "N39_A_22";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + packet_id + video_size + special_size + max_category + category_type + suffix;
	}
}
