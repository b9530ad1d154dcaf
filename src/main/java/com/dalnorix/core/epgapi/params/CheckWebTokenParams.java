package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * The user centre's check of the signed-in user's web token (N212-B): check_webtoken renews the
 * token of a user still signed in, check_valid_by_webtoken signs in the user a new token names.
 */
public class CheckWebTokenParams extends Api {
	private StringParams nns_webtoken = new StringParams("nns_webtoken");
	private final String apiName;

	public CheckWebTokenParams(String func, String apiName) {
		this.prefix = AppInfo.URL_n212_b;
		this.nns_func.setValue(func);
		this.apiName = apiName;
		nns_webtoken.setValue(GlobalLogic.getInstance().getWebToken());
	}

	@Override
	public String getApiName() {
		return apiName;
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + nns_webtoken + suffix;
	}
}
