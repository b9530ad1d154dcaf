/*
 * Builds the get_hot_words request address for one page of results. Only the page index and page
 * size vary, and both are ints set once in the constructor.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;

/**
 * N3-A-A-13: the words people search for most (name, the video a word stands for).
 */
public class GetHotWordsParams extends Api {
	private IntegerParams pageIndex = new IntegerParams("nns_page_index");
	private IntegerParams pageSize = new IntegerParams("nns_page_size");

	public GetHotWordsParams(int pageIndex, int pageSize) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_hot_words");
		this.pageIndex.setValue(pageIndex);
		this.pageSize.setValue(pageSize);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-13";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		// If the prefix lacks "?", one is added before the function name so the query starts
		// correctly.
		return url + nns_func + pageIndex + pageSize + suffix;
	}
}
