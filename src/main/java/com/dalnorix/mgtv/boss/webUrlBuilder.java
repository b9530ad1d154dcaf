package com.dalnorix.mgtv.boss;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;

/**
 * The addresses of the web pages (login, purchase, user centre) and of the report servers. They
 * all stand under the API host (the setting dalnorix.api.host); a page address gets the device's
 * and, for pages of a signed-in user, the user's arguments.
 */
public class webUrlBuilder {
	private static final String TAG = "webUrlBuilder";

	private static String host() {
		String host = System.getProperty(MgtvApiSDK.HOST_SETTING);
		return host == null ? "" : host.replaceAll("/+$", "");
	}

	public static String getReportUrl() {
		return host() + "/report/dispatcher.do";
	}

	public static String getNewReportUrl() {
		return host() + "/report/v2/dispatcher.do";
	}

	public static String getPvReportCmsUrl() {
		return host() + "/report/cms/pv";
	}

	public static String getSearchReportCmsUrl() {
		return host() + "/report/cms/search";
	}

	public static String getRecommentReportCmsUrl() {
		return host() + "/report/cms/recommend";
	}

	public static String getRecommendV5ReportUrl() {
		return host() + "/report/recommend/v5";
	}

	public static String getP2PCmsUrl() {
		return host() + "/report/cms/p2p";
	}

	public static String getLoginUrl() {
		return addBaseArgs(host() + "/web/login?mode=ott_tv", false);
	}

	public static String getAuthUrl() {
		return addBaseArgs(host() + "/web/auth", true);
	}

	public static String getBuyUrl(String url) {
		if (url == null) {
			Logger.e(TAG, "getBuyUrl url is null");
			return "";
		}
		return addBaseArgs(url, true);
	}

	/** id only goes to the log; a page path of the user centre's menu stands under the API host. */
	public static String getUserCenterWebUrl(String url, String id) {
		if (url == null) {
			Logger.e(TAG, "getUserCenterWebUrl url is null, id:" + id);
			return "";
		}
		return addBaseArgs(url.startsWith("/") ? host() + url : url, true);
	}

	private static String addBaseArgs(String url, boolean logined) {
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') < 0 ? "?" : "&");
		sb.append("version=").append(DeviceInfo.getMGTVVersion());
		sb.append("&mac=").append(DeviceInfo.getMac());
		sb.append("&mac_id=").append(DeviceInfo.getMac());
		if (logined) {
			sb.append("&token=").append(GlobalLogic.getInstance().getWebToken());
			sb.append("&user_id=").append(GlobalLogic.getInstance().getUserId());
		}
		return sb.toString();
	}
}
