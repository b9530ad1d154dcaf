/*
 * Builds the request URL of the N3-A-A-12 pinyin search for actors and directors. The constructor
 * sets the function name and search key on the first N3 address, and toString joins prefix,
 * function, key and suffix in that order.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-12: the actors and directors whose names' pinyin initials match (with their labels).
 */
public class SearchActorsAndDirectorsByPinyinParams extends Api {
	private StringParams pinyin = new StringParams("nns_search_key");

	public SearchActorsAndDirectorsByPinyinParams(String pinyin) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("search_actor_director_by_pinyin");
		this.pinyin.setValue(pinyin);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-12";
	}

	@Override
	public String toString() {
		String url = prefix;
		// The "?" is added only when the prefix has none, so a prefix that already carries a query
		// keeps it.
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + pinyin + suffix;
	}
}
