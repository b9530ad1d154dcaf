/*
 * Receives a key-event message and logs its JSON payload, then reads keyCode or, failing that,
 * STBControl; a null payload is logged and processing stops.
 */
package com.dalnorix.hunan.hwairsharing.infoprocessors.impl;

import android.content.Context;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces.AbstractProcessor;

import org.json.JSONObject;

public class KeyEventProcessor extends AbstractProcessor{

	public KeyEventProcessor(Context cxt, JSONObject data) {
		super(null, cxt, data);
	}

	@Override
	public void process() {
		// The do/while(false) block lets the break at the null check end processing early.
		do {
			if (null == mJSONData) {
				Logger.i(SUB_TAG, "process JSON数据为空！");
				break;
			}
			Logger.i(SUB_TAG,"JSON数据为" + mJSONData);
			
			if (mJSONData.has("keyCode")) {
				mJSONData.optString("keyCode");
			} else if (mJSONData.has("STBControl")) {
				mJSONData.optString("STBControl");
			}

		} while (false);
	}

}
