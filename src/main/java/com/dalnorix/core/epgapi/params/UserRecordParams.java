package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * N3-A-D: one of the user's own lists on the EPG server (play records, favourites, catch-up,
 * recommended videos), read, or entries deleted from it (nns_id: their ids joined by "|"). The
 * user goes by id and tokens.
 */
public class UserRecordParams extends Api {
	private final String apiName;
	private StringParams userId = new StringParams("nns_user_id");
	private StringParams ids = new StringParams("nns_id");
	private StringParams token = new StringParams("nns_token");
	private StringParams webToken = new StringParams("nns_webtoken");

	public UserRecordParams(String func, String apiName, String ids) {
		this.prefix = AppInfo.URL_n3_a_i[3];
		this.apiName = apiName;
		this.nns_func.setValue(func);
		this.ids.setValue(ids);
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
		this.token.setValue(GlobalLogic.getInstance().getNnToken());
		this.webToken.setValue(GlobalLogic.getInstance().getWebToken());
		this.cacheValidTime = -1;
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
		return url + nns_func + userId + ids + token + webToken + suffix;
	}
}
