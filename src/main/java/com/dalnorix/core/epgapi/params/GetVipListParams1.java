/*
 * Builds the get_item_video_list request address for one page of an item's videos.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-10: one page of the videos of a media package item (XML answer, GetFilmItemSAXParser).
 */
public class GetVipListParams1 extends Api {
	private StringParams itemId = new StringParams("nns_item_id");
	/**
	 * The page index and size are held as strings, so the caller formats them; the sibling list
	 * requests use int parameters instead.
	 */
	private StringParams pageIndex = new StringParams("nns_page_index");
	private StringParams pageSize = new StringParams("nns_page_size");

	public GetVipListParams1(String itemId, String pageIndex, String pageSize) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_item_video_list");
		this.itemId.setValue(itemId);
		this.pageIndex.setValue(pageIndex);
		this.pageSize.setValue(pageSize);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-10";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// The item id, page index and page size follow the function name in that order.
		return url + nns_func + itemId + pageIndex + pageSize + suffix;
	}
}
