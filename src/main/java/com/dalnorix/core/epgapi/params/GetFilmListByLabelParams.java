/*
 * Builds the get_video_list_by_label request address. The constructor puts the label id, video
 * type, page index, page size and sort type into named parameters, and toString writes them in
 * that order after the function name on the N3 prefix.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-11: the videos that carry a label (an actor's, a director's: comma-separated), sorted by time or click.
 */
public class GetFilmListByLabelParams extends Api {
	private StringParams labelId = new StringParams("nns_label_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private IntegerParams pageIndex = new IntegerParams("nns_page_index");
	private IntegerParams pageSize = new IntegerParams("nns_page_size");
	/**
	 * The sort type is a free string, passed through from the caller unchanged.
	 */
	private StringParams sortType = new StringParams("nns_sort_type");

	public GetFilmListByLabelParams(String labelId, int videoType, int pageIndex, int pageSize, String sortType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_video_list_by_label");
		this.labelId.setValue(labelId);
		this.videoType.setValue(videoType);
		this.pageIndex.setValue(pageIndex);
		this.pageSize.setValue(pageSize);
		this.sortType.setValue(sortType);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-11";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// The order of this concatenation is the order of the parameters in the query.
		return url + nns_func + labelId + videoType + pageIndex + pageSize + sortType + suffix;
	}
}
