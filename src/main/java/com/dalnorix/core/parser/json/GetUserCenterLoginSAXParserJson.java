/*
 * Turns the UTF-8 bytes of a user-centre sign-in answer into a UserCenterLogin holding its status
 * and err. Null bytes give null, malformed JSON is thrown to the caller, and the stream form
 * always returns null.
 */
package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the user centre's sign-in answer, {"status":..,"err":..}, possibly wrapped in "data".
 */
public class GetUserCenterLoginSAXParserJson<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public Result parser(byte[] data) throws Exception {
		if (data == null) {
			return null;
		}
		JSONObject json = new JSONObject(new String(data, "UTF-8"));
		// Only an object under "data" is unwrapped; otherwise status and err are read from the top
		// level, and a missing err becomes 0.
		if (json.has("data") && json.optJSONObject("data") != null) {
			json = json.getJSONObject("data");
		}
		UserCenterLogin login = new UserCenterLogin();
		login.status = json.optString("status");
		login.err = json.optInt("err");
		Logger.i("GetUserCenterLoginSAXParserJson", "status=" + login.status + " err=" + login.err);
		return (Result) login;
	}
}
