/*
 * Builds the request URL of the N3-A-A-14 video search on the first N3 address. The constructor
 * puts each argument into its named parameter, and toString appends them after the function in a
 * fixed order: package ids, packet id, key, search type, page index, page size, then suffix.
 * Nothing here checks the values; they go into the URL as given.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-14: a page of the videos whose names match a key: its pinyin initials (searchType pinyin) or its Chinese text (chinese), in the given media packages.
 */
public class SearchVideoParams extends Api {
	private StringParams packageIds = new StringParams("nns_media_assets_ids");
	private StringParams packetId = new StringParams("nns_media_assets_id");
	private StringParams key = new StringParams("nns_search_key");
	private StringParams searchType = new StringParams("nns_search_type");
	private IntegerParams pageIndex = new IntegerParams("nns_page_index");
	private IntegerParams pageSize = new IntegerParams("nns_page_size");

	public SearchVideoParams(String packageIds, String packetId, String key, String searchType, int pageIndex, int pageSize) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("search_video");
		this.packageIds.setValue(packageIds);
		this.packetId.setValue(packetId);
		this.key.setValue(key);
		this.searchType.setValue(searchType);
		// No range check is made: a page index or size of 0 or less is sent as it is.
		this.pageIndex.setValue(pageIndex);
		this.pageSize.setValue(pageSize);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-14";
	}

	@Override
	public String toString() {
		String url = prefix;
		// As in the other requests, "?" is added only when the prefix has no query yet.
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + packageIds + packetId + key + searchType + pageIndex + pageSize + suffix;
	}
}
