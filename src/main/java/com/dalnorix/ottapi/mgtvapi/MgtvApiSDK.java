/*
 * Every public API method funnels into request(), which runs on a pool of four threads. It builds
 * the address from the host setting or a given interface address plus the encoded parameters,
 * fetches it, and sorts the answer into HTTP failure, refusal or success, filling an
 * ApiCollectInfo on the way. deliver hands the outcome to the listener on the main looper or on
 * the worker thread. The shared lastAnswers map keeps the last body per full address for the
 * changed flag. With four requests running at once, answers may arrive in another order than their
 * calls.
 */
package com.dalnorix.ottapi.mgtvapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the media server's OTT APIs. Each API is a GET of <host>/mgtvapi/<api name>
 * with its parameters as the query; the answer's body goes to the listener's onSuccess when the
 * HTTP status is 2xx, else to onError with the status. A 2xx answer that is the server's refusal,
 * {"errno":N,"errmsg":"..."} with N not 0, goes to onError with its code. The host is the setting
 * dalnorix.api.host (a system property such as http://127.0.0.1:8080).
 */
public class MgtvApiSDK {
	private static final String TAG = "MgtvApiSDK";
	public static final String HOST_SETTING = "dalnorix.api.host";
	/**
	 * Read once when the class loads; a MAC that changes later is not seen here.
	 */
	public static final String MAC = DeviceInfo.getMac();
	/**
	 * Colons removed and lower-cased, e.g. "0A:1B:2C:3D:4E:5F" becomes "0a1b2c3d4e5f".
	 */
	public static final String DEVICE_ID = MAC.replace(":", "").toLowerCase();
	/**
	 * Used for both connect and read, so a request can take about 30 s, plus the DNS lookup,
	 * before it fails.
	 */
	private static final int TIMEOUT_MS = 15000;
	private static MgtvApiSDK instance;

	/** What this device's player supports, one character a switch, sent with play requests. */
	public static class Support {
		/**
		 * The order here fixes each switch's position in SUPPORT_VALUE: https_support is the first
		 * character, carouse_drm the fourth.
		 */
		private static final String[] NAMES = { "https_support", "drm_support", "drm_ext_support", "carouse_drm" };
		/**
		 * Names outside NAMES are kept here but never reach SUPPORT_VALUE.
		 */
		private static final Map<String, Character> values = new LinkedHashMap<String, Character>();
		public static String SUPPORT_VALUE = "0000";

		/**
		 * Rebuilds the whole string on each call, with '0' for a switch never set: from the start,
		 * drm_support '1' gives "0100", then https_support '1' gives "1100".
		 */
		public static synchronized void setSupportParam(String name, char value) {
			values.put(name, value);
			StringBuilder sb = new StringBuilder();
			for (String n : NAMES) {
				Character c = values.get(n);
				sb.append(c == null ? '0' : c.charValue());
			}
			SUPPORT_VALUE = sb.toString();
		}
	}

	/**
	 * At most four requests run at once; further ones wait in the pool's queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	/**
	 * Bound to the main looper, so posted outcomes run on the UI thread after the current message.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by the full address with its query, so the same API with other parameters is tracked
	 * apart; concurrent because pool threads write it.
	 */
	private final Map<String, String> lastAnswers = new ConcurrentHashMap<String, String>();

	/**
	 * Lazily created; synchronized so two first callers cannot make two instances, each with its
	 * own pool.
	 */
	public static synchronized MgtvApiSDK getInstance() {
		if (instance == null) {
			instance = new MgtvApiSDK();
		}
		return instance;
	}

	/**
	 * Each wrapper like this passes its own method name as the API name and no interface address,
	 * so it asks <host>/mgtvapi/<name>.
	 */
	public void channelGetChannelIndex(BaseRequestParam param, MgtvApiResultListener listener) {
		request("channelGetChannelIndex", null, param, listener);
	}

	public void channelGetChannelList(MgtvApiResultListener listener) {
		request("channelGetChannelList", null, null, listener);
	}

	public void channelGetModuleList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("channelGetModuleList", null, param, listener);
	}

	public void channelGetVideoList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("channelGetVideoList", null, param, listener);
	}

	public void getActivityChannelInfos(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getActivityChannelInfos", null, param, listener);
	}

	public void getCmsTips(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getCmsTips", null, param, listener);
	}

	public void getLiveAssetCategoryList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getLiveAssetCategoryList", null, param, listener);
	}

	public void getLiveChannelInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getLiveChannelInfo", null, param, listener);
	}

	public void getLiveDefinitions(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getLiveDefinitions", null, param, listener);
	}

	public void getLivePlayBill(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getLivePlayBill", null, param, listener);
	}

	public void getMangoAppLoginPolling(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getMangoAppLoginPolling", null, param, listener);
	}

	public void getMangoAppLoginQrCode(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getMangoAppLoginQrCode", null, param, listener);
	}

	public void getPlayListResult(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getPlayListResult", null, param, listener);
	}

	public void getRecommendShortVideo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getRecommendShortVideo", null, param, listener);
	}

	public void getSysConfig(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getSysConfig", null, param, listener);
	}

	public void getVRSChannelIdByPacketId(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getVRSChannelIdByPacketId", null, param, listener);
	}

	public void getVRSClipIdByVideoId(BaseRequestParam param, MgtvApiResultListener listener) {
		request("getVRSClipIdByVideoId", null, param, listener);
	}

	public void inottChannelGetModulesAndDatas(BaseRequestParam param, MgtvApiResultListener listener) {
		request("inottChannelGetModulesAndDatas", null, param, listener);
	}

	public void ldvContinuePlay(BaseRequestParam param, MgtvApiResultListener listener) {
		request("ldvContinuePlay", null, param, listener);
	}

	public void ldvDynamicinfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("ldvDynamicinfo", null, param, listener);
	}

	public void ldvWatch(BaseRequestParam param, MgtvApiResultListener listener) {
		request("ldvWatch", null, param, listener);
	}

	public void passportGetUser(BaseRequestParam param, MgtvApiResultListener listener) {
		request("passportGetUser", null, param, listener);
	}

	public void queryLiveIconList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("queryLiveIconList", null, param, listener);
	}

	public void RecommendGetLike(BaseRequestParam param, MgtvApiResultListener listener) {
		request("RecommendGetLike", null, param, listener);
	}

	public void RecommendGetPlaylist(BaseRequestParam param, MgtvApiResultListener listener) {
		request("RecommendGetPlaylist", null, param, listener);
	}

	public void RecommendGetPlaylistInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("RecommendGetPlaylistInfo", null, param, listener);
	}

	public void recommendShortVideoPlay(BaseRequestParam param, MgtvApiResultListener listener) {
		request("recommendShortVideoPlay", null, param, listener);
	}

	public void recommGetRankListAll(BaseRequestParam param, MgtvApiResultListener listener) {
		request("recommGetRankListAll", null, param, listener);
	}

	public void turnplayEncryptTalk(MgtvApiResultListener listener) {
		request("turnplayEncryptTalk", null, null, listener);
	}

	public void turnplayGetLiveBuss(MgtvApiResultListener listener) {
		request("turnplayGetLiveBuss", null, null, listener);
	}

	public void turnplayGetLivePlayUrl(BaseRequestParam param, MgtvApiResultListener listener) {
		request("turnplayGetLivePlayUrl", null, param, listener);
	}

	public void turnplayStartAuth(BaseRequestParam param, MgtvApiResultListener listener) {
		request("turnplayStartAuth", null, param, listener);
	}

	public void vodGetCollInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetCollInfo", null, param, listener);
	}

	public void vodGetCollList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetCollList", null, param, listener);
	}

	public void vodGetVideoAttach(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetVideoAttach", null, param, listener);
	}

	public void vodGetVideoInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetVideoInfo", null, param, listener);
	}

	public void vodGetVideoList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetVideoList", null, param, listener);
	}

	public void vodGetVideoPage(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetVideoPage", null, param, listener);
	}

	public void vodGetVideoRelative(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodGetVideoRelative", null, param, listener);
	}

	public void vodPlayAuth(BaseRequestParam param, MgtvApiResultListener listener) {
		request("vodPlayAuth", null, param, listener);
	}

	public void cashierGetProducts(BaseRequestParam param, MgtvApiResultListener listener) {
		request("cashierGetProducts", null, param, listener);
	}

	public void cashierGetProtocol(BaseRequestParam param, MgtvApiResultListener listener) {
		request("cashierGetProtocol", null, param, listener);
	}

	public void cashierGetQrCodeInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("cashierGetQrCodeInfo", null, param, listener);
	}

	public void cashierGetPayResult(BaseRequestParam param, MgtvApiResultListener listener) {
		request("cashierGetPayResult", null, param, listener);
	}

	public void thirdPayGetProductList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("thirdPayGetProductList", null, param, listener);
	}

	public void thirdPayGetChannelList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("thirdPayGetChannelList", null, param, listener);
	}

	public void thirdPayBuyOrder(BaseRequestParam param, MgtvApiResultListener listener) {
		request("thirdPayBuyOrder", null, param, listener);
	}

	public void thirdPayGetOrderStatus(BaseRequestParam param, MgtvApiResultListener listener) {
		request("thirdPayGetOrderStatus", null, param, listener);
	}

	public void userGetUserInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("userGetUserInfo", null, param, listener);
	}

	public void userGetVipInfo(BaseRequestParam param, MgtvApiResultListener listener) {
		request("userGetVipInfo", null, param, listener);
	}

	public void libraryGetChannel(BaseRequestParam param, MgtvApiResultListener listener) {
		request("libraryGetChannel", null, param, listener);
	}

	public void libraryGetFilterLabels(BaseRequestParam param, MgtvApiResultListener listener) {
		request("libraryGetFilterLabels", null, param, listener);
	}

	public void libraryGetVideoList(BaseRequestParam param, MgtvApiResultListener listener) {
		request("libraryGetVideoList", null, param, listener);
	}

	/** Like getPlayListResult, asking the given interface address when there is one. */
	public void getPlayListResult(String interfaceUrl, BaseRequestParam param, MgtvApiResultListener listener) {
		// A null or empty interfaceUrl falls back to <host>/mgtvapi/getPlayListResult; otherwise
		// the parameters are appended to it, with '&' if it already has a '?'.
		request("getPlayListResult", interfaceUrl, param, listener);
	}

	public void getRecommData(String interfaceUrl, BaseRequestParam param, MgtvApiResultListener listener) {
		request("getRecommData", interfaceUrl, param, listener);
	}

	/**
	 * The given address is fetched as it is, without parameters; an empty one falls back to the
	 * host path under this name.
	 */
	public void getRecommendShortVideoFromUri(String url, MgtvApiResultListener listener) {
		request("getRecommendShortVideoFromUri", url, null, listener);
	}

	/**
	 * A payment through the device's own billing, which this build does not have: it answers
	 * unpaid.
	 */
	public void pay(ThirdPayRequestParam param, Context context, Activity activity, String packageName,
			final MgtvApiResultListener listener) {
		// No request is made, and param, context, activity and packageName are not used. The
		// five-argument onError builds the ApiCollectInfo (error -1, HTTP 0). A listener not on
		// the main thread gets it at once on the caller's thread, before pay returns; a null
		// listener gets nothing.
		deliver(listener, new Runnable() {
			@Override
			public void run() {
				listener.onError(-1, "unpaid", 0, null, null);
			}
		});
	}

	private void request(final String apiName, final String interfaceUrl, final BaseRequestParam param,
			final MgtvApiResultListener listener) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// Filled step by step, so whichever path ends the request hands over what was
				// known by then, e.g. no serverIp when DNS failed.
				final ApiCollectInfo info = new ApiCollectInfo();
				info.apiName = apiName;
				String base = interfaceUrl;
				if (TextUtils.isEmpty(base)) {
					String host = System.getProperty(HOST_SETTING);
					base = host == null ? null : host.replaceAll("/+$", "") + "/mgtvapi/" + apiName;
				}
				// Without a host setting the listener gets error -1 and no connection is tried.
				if (base == null) {
					info.errorCode = -1;
					info.appendErrorMsg("no API host (" + HOST_SETTING + ")");
					deliverError(listener, -1, info.errorMsg, null, info);
					return;
				}
				String url = base + query(base, param);
				info.url = url;
				info.requestUrl = url;
				HttpURLConnection conn = null;
				try {
					URL u = new URL(url);
					info.host = u.getHost();
					// A separate DNS lookup to record the server's address; a name that does not
					// resolve throws here and ends as error -1 before connecting.
					info.serverIp = InetAddress.getByName(u.getHost()).getHostAddress();
					conn = (HttpURLConnection) u.openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					// This call sends the request and waits for the status; -1, for an answer that
					// is not valid HTTP, falls into the error branch below.
					info.httpCode = conn.getResponseCode();
					// Statuses from 400 up read the error stream, which may be null, leaving data
					// null.
					InputStream in = info.httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
					final String data = in == null ? null : read(in);
					// 1xx, 3xx and every other non-2xx status is an error with the status as
					// errNo, e.g. 404 gives onError(404, "HTTP 404", body, info).
					if (info.httpCode < 200 || info.httpCode >= 300) {
						info.errorCode = info.httpCode;
						info.appendErrorMsg("HTTP " + info.httpCode);
						deliverError(listener, info.httpCode, "HTTP " + info.httpCode, data, info);
						return;
					}
					// A 2xx body that is not a JSON object, has no errno, or has errno 0 counts as
					// success.
					int errNo = refusal(data);
					if (errNo != 0) {
						// This parse cannot fail: refusal returned non-zero only after parsing the
						// same text. A missing errmsg gives "".
						String errMsg = new JSONObject(data).optString("errmsg");
						info.errorCode = errNo;
						info.appendErrorMsg(errMsg);
						deliverError(listener, errNo, errMsg, data, info);
						return;
					}
					// Recorded only for successes, so an error answer does not reset the
					// comparison.
					String last = lastAnswers.put(url, data == null ? "" : data);
					// The first success for an address is always changed; later ones compare the
					// text exactly, so any difference, even spacing or key order, counts.
					final boolean changed = last == null || !last.equals(data);
					deliver(listener, new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(data, changed, info);
						}
					});
				} catch (Exception e) {
					// Covers a malformed address, DNS and I/O failures and timeouts; the message
					// is the text "null" when the exception has none.
					Logger.e(TAG, apiName + " failed: " + e);
					info.errorCode = -1;
					info.appendErrorMsg(String.valueOf(e.getMessage()));
					deliverError(listener, -1, String.valueOf(e.getMessage()), null, info);
				} finally {
					// Runs on every path after the connection was opened, including the early
					// returns above.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Wraps onError in a Runnable so errors take the same thread choice as successes.
	 */
	private void deliverError(final MgtvApiResultListener listener, final int errNo, final String errMsg,
			final String data, final ApiCollectInfo info) {
		deliver(listener, new Runnable() {
			@Override
			public void run() {
				listener.onError(errNo, errMsg, data, info);
			}
		});
	}

	private void deliver(MgtvApiResultListener listener, Runnable r) {
		// A null listener drops the outcome silently; the request itself has already run.
		if (listener == null) {
			return;
		}
		if (listener.isOnMainThread()) {
			mainHandler.post(r);
		} else {
			// Runs on whatever thread called deliver: a pool worker for requests, the caller's
			// thread for pay.
			r.run();
		}
	}

	/** The error code of a refusal answer ({"errno":N,...}), else 0. */
	private static int refusal(String data) {
		// A null body makes the parse throw and gives 0; errno sent as a numeric string such as
		// "7" reads as 7, a non-numeric one as 0.
		try {
			return new JSONObject(data).optInt("errno");
		} catch (Exception e) {
			return 0;
		}
	}

	private static String query(String base, BaseRequestParam param) {
		if (param == null || param.length() == 0) {
			return "";
		}
		// The first separator depends on whether the address already has a query: "...?a=1"
		// continues with '&'.
		StringBuilder sb = new StringBuilder(base.contains("?") ? "&" : "?");
		Iterator<String> keys = param.keys();
		try {
			while (keys.hasNext()) {
				String key = keys.next();
				// The builder starts at length 1 with that separator, so only later pairs get an
				// '&'; e.g. {id: "a b", page: 2} gives "?id=a+b&page=2", in keys() order.
				if (sb.length() > 1) {
					sb.append('&');
				}
				// Keys and values are form-encoded; a non-string value goes in as its optString
				// text.
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(param.optString(key), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads to the end of the stream, holding the whole body in memory.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Closes the stream even when reading fails.
			in.close();
		}
	}
}
