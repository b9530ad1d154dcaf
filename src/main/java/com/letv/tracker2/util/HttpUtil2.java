/*
 * Performs a blocking HTTP GET on path + "?" + params, reads the whole response body as UTF-8 and
 * returns it as one string. Any failure during connecting or reading is logged and rethrown as
 * TrackerException.
 */
package com.letv.tracker2.util;

import android.util.Log;

import com.letv.tracker2.exception.TrackerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtil2 {
	
	public static String httpGet(String path, String params) {
		
		// Both connect and read time out after 10 seconds. Without these limits a stalled server
		// could block the caller indefinitely.
		int ConnectTimeout = 10 * 1000;
		int ReadTimeout = 10 * 1000;
		StringBuffer sb = new StringBuffer();
		URL url = null;
		String string = "";
		BufferedReader in = null;
		try {
			// params is appended as-is, so it must already be URL-encoded. An empty params still
			// leaves a trailing '?'.
			url = new URL(path + "?" + params);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(ConnectTimeout);
			urlConnection.setReadTimeout(ReadTimeout);
			urlConnection.connect();
			in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops line terminators, so a multi-line body comes back joined with no
				// newlines.
				sb.append(line);
			}
			string = sb.toString();
		} catch (Exception e) {
			Log.i("Agnes_connectionUtil", "exception:" + e);
			throw new TrackerException("Failed to send http get request");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// An exception thrown from finally replaces any exception already propagating
					// from the try block.
					throw new TrackerException("Failed to close http connection");
				}
			}
		}
		return string;
	}
}
