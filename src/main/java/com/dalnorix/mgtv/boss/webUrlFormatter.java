package com.dalnorix.mgtv.boss;

import com.dalnorix.core.utils.Logger;

/**
 * Last step of every API address: the URL a parameter set built, logged under the API's name.
 */
public class webUrlFormatter {
	private static final String TAG = "webUrlFormatter";
	private static webUrlFormatter instance;

	public static synchronized webUrlFormatter i() {
		if (instance == null) {
			instance = new webUrlFormatter();
		}
		return instance;
	}

	public String formatUrl(String url, String apiName) {
		Logger.i(TAG, apiName + " -> " + url);
		return url;
	}
}
