/*
 * Fetches the signed-in user's account record and hands it to a listener as a UserCenterInfo. The
 * caller builds the task and sets a listener; the framework then takes the request URL from getUrl
 * and passes the response to perform. perform calls onError for a flagged or unreadable response
 * and onSuccess otherwise.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserCenterInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N212-B get_user_info: the user centre's account data of the signed-in user (web token); the
 * answer is {"status","err","data":{"vip_id","vip_end_date","vip_power","vip_end_days","balance"}}.
 */
public class SccmsApiAAAGetUserInfoTask extends ServerApiTask {
	public interface ISccmsApiGetUserCenterInfoTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, UserCenterInfo result);
	}

	private final String webToken;
	private final int resultFormat;
	private final String license;
	/**
	 * Must be set before perform runs, because every path of perform calls it without a null
	 * check.
	 */
	private ISccmsApiGetUserCenterInfoTaskListener lsr;

	public SccmsApiAAAGetUserInfoTask(String webToken, int resultFormat, String license) {
		this.webToken = webToken;
		this.resultFormat = resultFormat;
		this.license = license;
	}

	public void setListener(ISccmsApiGetUserCenterInfoTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N212_B_GET_USER_INFO";
	}

	@Override
	public String getUrl() {
		// Built anew on each call from the token and licence fields.
		Params params = new Params();
		params.setResultFormat(resultFormat);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		ServerApiTaskInfo info = new ServerApiTaskInfo(getTaskId(), resp);
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(info, ServerApiTools.buildCommonError(resp));
			return;
		}
		UserCenterInfo user = new UserCenterInfo();
		try {
			// The body is decoded as UTF-8 and must be a JSON object, or the catch reports a parse
			// error.
			JSONObject root = new JSONObject(new String(resp.getContents(), "UTF-8"));
			user.status = root.optString("status");
			user.err = root.optInt("err");
			JSONObject data = root.optJSONObject("data");
			// A missing "data" object leaves the VIP fields at their defaults and the task still
			// succeeds. The opt getters give "" or 0 for absent keys, so {"status":"1"} yields
			// status "1" and err 0.
			if (data != null) {
				user.vipId = data.optInt("vip_id");
				user.vipEndDate = data.optString("vip_end_date");
				user.viPower = data.optString("vip_power");
				user.vipEndDays = data.optInt("vip_end_days");
				user.balance = data.optInt("balance");
			}
		} catch (Exception e) {
			lsr.onError(info, ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		// This call sits outside the try, so an exception from the listener is not reported as a
		// parse error.
		lsr.onSuccess(info, user);
	}

	private class Params extends Api {
		private StringParams nns_webtoken = new StringParams("nns_webtoken");
		private StringParams nns_license = new StringParams("nns_license");

		Params() {
			prefix = AppInfo.URL_n212_b;
			nns_func.setValue("get_user_info");
			nns_webtoken.setValue(webToken);
			nns_license.setValue(license);
			cacheValidTime = -1;
		}

		@Override
		public String getApiName() {
			return "N212-B-GET-USER-INFO";
		}

		@Override
		public String toString() {
			// A prefix lacking "?" gets one, so the parameters form a query; a prefix that already
			// holds "?" is kept as it is. The function, token and licence parameters then follow
			// in that order, before suffix.
			String url = prefix;
			if (!url.contains("?")) {
				url += "?";
			}
			return url + nns_func + nns_webtoken + nns_license + suffix;
		}
	}
}
