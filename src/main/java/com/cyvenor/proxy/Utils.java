/*
 * Static helpers. getRedirectUrl follows HTTP redirects by hand with Apache HttpClient and returns
 * the final URL, getExceptionMessage flattens a stack trace, and getSubString cuts text between
 * markers.
 */
package com.cyvenor.proxy;

import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {

	public static String getExceptionMessage(Exception e) {

		String exceptionMessage = "";
		// One line per frame, such as "a.B.c  12line" followed by CRLF; the result is empty when
		// there are no frames.
		StackTraceElement[] sts = e.getStackTrace();
		for (int j = 0; j < sts.length; j++) {
			exceptionMessage += sts[j].getClassName() + "."
					+ sts[j].getMethodName() + "  "
					+ sts[j].getLineNumber() + "line" + "\r\n";
		}

		return exceptionMessage;
	}

	protected static String getSubString(String source, String begin, String end) {
		
		// end is searched from just after the first begin; if it is absent, substring throws.
		int str_begin = source.indexOf(begin) + begin.length();
		int str_end = source.indexOf(end, str_begin);
		
		return source.substring(str_begin, str_end);
	}

	protected static String getRedirectUrl(String url) {
		return getRedirectUrl(url, new HashSet<String>());
	}

	private static String getRedirectUrl(String url, Set<String> visited) {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			client.setRedirectHandler(new ProxyRedirectHandler());
			HttpResponse response1 = client.execute(get);
			int respCode = response1.getStatusLine().getStatusCode();
			Log.e("HttpGetProxy", "statusCode:" + respCode);

			// 处理页面302提示,获取转跳后的页面
			if ((respCode == HttpStatus.SC_MOVED_PERMANENTLY)
					|| (respCode == HttpStatus.SC_MOVED_TEMPORARILY)
					|| (respCode == HttpStatus.SC_SEE_OTHER)
					|| (respCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {

				Header locationHeader = response1.getFirstHeader("Location");
				// Each URL is recorded before Location is followed, so a repeated target stops the
				// chain. The 3xx code then falls through and is returned as a string such as
				// "302".
				visited.add(url);

				if (locationHeader != null && !visited.contains(locationHeader.getValue())) {
					String location = locationHeader.getValue();
					client.getConnectionManager().shutdown();
					return getRedirectUrl(location, visited);
				}
			}
			// Any 2xx keeps url as the result. Other codes return their number as text, and
			// exceptions are logged and also return url.
			if (respCode >= 200 && respCode < 300) {
			} else {
				return String.valueOf(respCode);
			}

		} catch (ClientProtocolException e) {
			Log.e("HttpGetProxy", Utils.getExceptionMessage(e));
		} catch (IOException e) {
			Log.e("HttpGetProxy", Utils.getExceptionMessage(e));
		}
		client.getConnectionManager().shutdown();
		return url;
	}
}
