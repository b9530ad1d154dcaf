package com.dalnorix.hunan.uilogic;

import android.content.Intent;
import android.os.Bundle;

/**
 * Helpers of the outside-command receivers.
 */
public class CommonRecevier {

	/**
	 * The intent's extras as "key=value" pairs joined by commas, for the receivers' logs; empty
	 * when the intent has none.
	 */
	public static String buildIntentExtraToString(Intent intent) {
		StringBuilder sb = new StringBuilder();
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(key).append("=").append(extras.get(key));
			}
		}
		return sb.toString();
	}
}
