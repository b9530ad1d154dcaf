/*
 * Extracts the path or host from URL strings with java.net.URL, resolves a URL's host to a numeric
 * address, trims strings, and checks dotted-quad shape. On a malformed URL, the parsing methods
 * print the stack trace and fall back instead of throwing.
 */
package com.dalnorix.core.utils;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {
	public static final String parsePathFromURL(String url) {
		String res = "";
		try {
			URL aurl = new URL(url);
			res = aurl.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static final String parseHostFromURL(String url) {
		String res = "";
		try {
			URL aurl = new URL(url);
			res = aurl.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static final String parsePath(String url) {

		try {
			URL aURL = new URL(url);
			// Unlike parsePathFromURL, a malformed URL is returned unchanged, not as an empty
			// string.
			url = aURL.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 去除url首尾的空白
	 */
	public static final String trimStr(String url) {
		String newurl = url;
		if (url != null) {
			newurl = url.trim();
		}
		return newurl;
	}

	public static final String tryGetIp(String url) {
		String ret;
		try {
			URL aURL = new URL(url);
			ret = aURL.getHost();
			if (TextUtils.isEmpty(ret)) {
				return ret;
			}
			// This constructor resolves the host name, which may wait on DNS; port 80 only fills
			// the argument. On failed resolution getAddress is null and the host name is returned.
			InetSocketAddress inetSocketAddress = new InetSocketAddress(ret, 80);
			if (inetSocketAddress == null) {
				return ret;
			}
			InetAddress inetAddr = inetSocketAddress.getAddress();
			if (inetAddr == null) {
				return ret;
			}
			ret = inetAddr.getHostAddress();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ret = url;
		} catch (Exception e) {
			e.printStackTrace();
			ret = url;
		}
		return ret;
	}

	public static boolean isIp(String ip) {

		boolean ret = false;
		if (ip != null) {
			String pattern = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(ip);
			ret = m.find();
		}

		return ret;
	}

}
