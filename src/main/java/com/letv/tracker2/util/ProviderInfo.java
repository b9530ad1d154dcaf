/*
 * Defines the content-provider authority, plus the content URI and the KEY and VALUE column names
 * used to address it.
 */
package com.letv.tracker2.util;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProviderInfo {

	public static final String authority = "com.letv.agnes.InfoProvider";

	public static final class InfoColumns implements BaseColumns {
		public static final Uri contentUri = Uri.parse("content://"
				+ authority);
		public static final String valueColumn = "VALUE";
		public static final String keyColumn = "KEY";
	}
}
