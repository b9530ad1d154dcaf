package com.dalnorix.ottapi.mgtvapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of one API request, by name; the SDK sends them as the query of the request.
 */
public class BaseRequestParam extends JSONObject {

	public static class Builder {
		private final BaseRequestParam param = new BaseRequestParam();

		public Builder setParam(String name, Object value) {
			put(param, name, value);
			return this;
		}

		public BaseRequestParam build() {
			return param;
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseRequestParam> T setParam(String name, String value) {
		put(this, name, value);
		return (T) this;
	}

	static void put(JSONObject param, String name, Object value) {
		try {
			param.put(name, value == null ? "" : value);
		} catch (JSONException e) {
			// a null name is not sent
		}
	}
}
