/*
 * Replaces a null value with an empty string on put, so the key is stored rather than dropped.
 */
package com.dalnorix.report.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJSONObject extends JSONObject {
	@Override
	public JSONObject put(String name, Object value) throws JSONException {
		return super.put(name, value == null ? "" : value);
	}
}
