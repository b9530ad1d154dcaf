/*
 * Parses strings to Uri and takes out host and path, returning null for empty input without
 * calling Uri.parse.
 */
package com.cyvenor.tv.base.core;

import android.net.Uri;

public class UriUtils {
	public static Uri parseUri(String uriString) {
		if(StringUtils2.isEmpty(uriString))
			return null;
		return Uri.parse(uriString);
	}
	
	public static String getHostFromUrl(String url) {
		Uri uri = parseUri(url);
		if(uri == null) {
			return null;
		}
		return uri.getHost();
	}
	
	public static String getPathFromUrl(String url) {
		Uri uri = parseUri(url);
		if(uri == null) {
			return null;
		}
		return uri.getPath();
	}
	

	public static String getHostAndPath(Uri uri) {
		if(uri == null || uri.getHost() == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(uri.getHost());
		if(!StringUtils2.isEmpty(uri.getPath())) {
			sb.append(uri.getPath());
		}
		return sb.toString();
	}

}
