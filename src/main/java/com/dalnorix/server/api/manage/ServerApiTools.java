/*
 * Static helpers the task code shares: a test of whether an SCResponse failed, builders of HTTP
 * and parse errors from it, a header builder, and a parser that turns key/value lists into UserKey
 * objects.
 */
package com.dalnorix.server.api.manage;

import com.dalnorix.core.domain.UserKey;
import com.dalnorix.httpapi.core.SCResponse;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ServerApiTools {

	/** True when no answer came, the status is not 2xx, or the body is missing. */
	public static boolean isSCResponseError(SCResponse resp) {
		// Both bounds are checked: 200 and 299 pass, while 199 and 300 fail. A 204 with no body
		// still fails.
		return resp == null || resp.getHttpCode() < 200 || resp.getHttpCode() >= 300 || resp.getContents() == null;
	}

	public static ServerApiCommonError buildCommonError(SCResponse resp) {
		if (resp == null) {
			// With no response, the code is 0 and the URL null, so 0 here is not an HTTP status.
			return new ServerApiCommonError(ServerApiCommonError.TYPE_HTTP, 0, "no response", null);
		}
		return new ServerApiCommonError(ServerApiCommonError.TYPE_HTTP, resp.getHttpCode(), resp.getHttpReason(), resp.getUrl());
	}

	public static ServerApiCommonError buildParseError(SCResponse resp, String reason) {
		return new ServerApiCommonError(ServerApiCommonError.TYPE_PARSE, resp == null ? 0 : resp.getHttpCode(), reason,
				resp == null ? null : resp.getUrl());
	}

	public static Header buildHttpHeader(String name, String value) {
		return new BasicHeader(name, value);
	}

	/** An answer's {key, value} list (none when absent); an entry that is no object throws. */
	public static ArrayList<UserKey> parseUserKeys(JSONArray list) throws JSONException {
		ArrayList<UserKey> keys = new ArrayList<UserKey>();
		// A null list ends the loop at once and yields an empty list, never null.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject entry = list.getJSONObject(i);
			UserKey key = new UserKey();
			key.key = entry.optString("key");
			key.value = entry.optString("value");
			keys.add(key);
		}
		return keys;
	}
}
