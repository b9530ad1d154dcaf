package com.dalnorix.report;

import android.net.Uri;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.server.api.manage.ServerApiCommonError;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the report addresses: a report sent by GET carries its fields in the query string.
 */
public class ReportUtil {
	/** The address with the column's fields as its query; for a POST (isPost) the column's JSON. */
	public static String formatUrl(String url, JSONObject column, boolean isPost) {
		if (isPost) {
			return column.toString();
		}
		StringBuilder query = new StringBuilder();
		for (Iterator<String> keys = column.keys(); keys.hasNext(); ) {
			String key = keys.next();
			query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(encodeUrlWithUTF8(column.optString(key)));
		}
		return join(url, query.toString());
	}

	public static String formatUrl(String url, List<ReportParamPair> pairs) {
		StringBuilder query = new StringBuilder();
		for (ReportParamPair pair : pairs) {
			query.append(query.length() == 0 ? "" : "&").append(pair.getKey()).append('=').append(encodeUrlWithUTF8(pair.getValue()));
		}
		return join(url, query.toString());
	}

	private static String join(String url, String query) {
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/** The template with every placeholder field replaced by the value. */
	public static String replace(String template, String field, String value) {
		return template.replace(field, value == null ? "" : value);
	}

	public static String encodeUrlWithUTF8(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	public static String getHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/** The host, with its port when withPort and the address names one. */
	public static String getHost(String url, boolean withPort) {
		int port = url == null ? -1 : Uri.parse(url).getPort();
		return withPort && port > 0 ? getHost(url) + ":" + port : getHost(url);
	}

	/**
	 * The CDN report's error code of a failed API request, by the node asked (1 the media API, 2
	 * the dispatcher): x03000 no answer (time-out, no route), x01 + the HTTP status for a failed
	 * status, x04000 an answer whose return code says no.
	 */
	public static String parseCDNErrorCode(ApiCollectInfo info, boolean isDispatcher) {
		String node = isDispatcher ? "2" : "1";
		if (info == null || info.httpCode <= 0) {
			return node + "03000";
		}
		if (info.httpCode < 200 || info.httpCode >= 300) {
			return node + "01" + info.httpCode;
		}
		return node + "04000";
	}

	public static String parseCDNErrorCode(ApiCollectInfo info) {
		return parseCDNErrorCode(info, false);
	}

	/** As parseCDNErrorCode for the media API; x02000 when its answer could not be read. */
	public static String parseCDNErrorCode(ServerApiCommonError error) {
		if (error != null && error.getErrorType() == ServerApiCommonError.TYPE_PARSE) {
			return "102000";
		}
		int httpCode = error == null ? 0 : error.getHttpCode();
		return httpCode <= 0 ? "103000" : httpCode >= 200 && httpCode < 300 ? "104000" : "101" + httpCode;
	}

	public static String parseCDNMediaApiErrorCode(ApiCollectInfo info) {
		return parseCDNErrorCode(info, false);
	}

	/** The node was reached and answered (200, or its return code said no): its access succeeded. */
	public static boolean isCDNBusinessSuccess(String errorCode) {
		return "200".equals(errorCode) || errorCode != null && errorCode.endsWith("04000");
	}

	public static String getStackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
