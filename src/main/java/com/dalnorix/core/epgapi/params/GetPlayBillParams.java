package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-7: a live channel's play bill, from beforeNum days before today to afterNum days after.
 * The channel goes first in the address.
 */
public class GetPlayBillParams extends Api {
	private StringParams channelId = new StringParams("nns_channel_id");
	private IntegerParams beforeNum = new IntegerParams("nns_day_before");
	private IntegerParams afterNum = new IntegerParams("nns_day_after");

	public GetPlayBillParams(String channelId, int beforeNum, int afterNum) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_playbill");
		this.channelId.setValue(channelId);
		this.beforeNum.setValue(beforeNum);
		this.afterNum.setValue(afterNum);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-7";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + channelId + nns_func + beforeNum + afterNum + suffix;
	}
}
