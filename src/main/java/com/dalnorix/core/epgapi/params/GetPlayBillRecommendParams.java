/*
 * Builds the get_replay_recom request address from two day counts set in the constructor and
 * written after the function name; no channel or user id is sent.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;

/** N3-A-A-8: the recommended catch-up programmes, from beforeNum days before today to afterNum after. */
public class GetPlayBillRecommendParams extends Api {
	private IntegerParams beforeNum = new IntegerParams("nns_day_before");
	private IntegerParams afterNum = new IntegerParams("nns_day_after");

	/**
	 * The two ints are passed as given, with no check that they are non-negative or in any range.
	 */
	public GetPlayBillRecommendParams(int beforeNum, int afterNum) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_replay_recom");
		this.beforeNum.setValue(beforeNum);
		this.afterNum.setValue(afterNum);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-8";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + beforeNum + afterNum + suffix;
	}
}
