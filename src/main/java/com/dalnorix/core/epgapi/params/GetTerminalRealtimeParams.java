/*
 * Builds the get_terminal_realtime_params request address with no caller input: the constructor
 * reads the current user id from GlobalLogic and the MAC from DeviceInfo.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/** N3-A-A-31: the parameters the EPG server sets for this terminal now, asked for the box and its user. */
public class GetTerminalRealtimeParams extends Api {
	private StringParams userId = new StringParams("nns_user_id");
	private StringParams mac = new StringParams("nns_mac");

	public GetTerminalRealtimeParams() {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_terminal_realtime_params");
		// Both values are read once here, so the object keeps the user id of that moment; build a
		// new one to pick up a change.
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
		this.mac.setValue(DeviceInfo.getMac());
	}

	@Override
	public String getApiName() {
		return "N3-A-A-31";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + userId + mac + suffix;
	}
}
