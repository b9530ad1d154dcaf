package com.dalnorix.report;

import android.net.Uri;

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

	public static String getStackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
