package com.dalnorix.hunan.uilogic;

import android.content.Intent;
import android.os.Bundle;

/**
 * Helpers of the outside-command receivers.
 */
public class CommonRecevier {

	/**
	 * The intent's extras for the receivers' logs, each "key=value---" (as HMDMGReceiver writes
	 * them); empty when it has none.
	 */
	public static String buildIntentExtraToString(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return "";
		}
		StringBuilder msg = new StringBuilder();
		for (String key : bundle.keySet()) {
			msg.append(key).append("=").append(bundle.get(key)).append("---");
		}
		return msg.toString();
	}
}
