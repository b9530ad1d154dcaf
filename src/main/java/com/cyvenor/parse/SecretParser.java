/*
 * Converts the secret-key JSON into an EntityGetSecretKeys. Each secret_keys entry becomes a
 * SecretKeys tagged with group_index, and each api_encrypt entry becomes an ApiEncrypt tagged with
 * api_name, both in array order.
 */
package com.cyvenor.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecretParser {

	public static EntityGetSecretKeys ParseJson(String json)
			throws JSONException {
		EntityGetSecretKeys sk = new EntityGetSecretKeys();
		JSONObject jObj = new JSONObject(json);

		if (jObj.has("secret_keys")) {
			JSONArray jarr = jObj.getJSONArray("secret_keys");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jsO = jarr.getJSONObject(i);

				EntityGetSecretKeys.SecretKeys sk1 = new EntityGetSecretKeys.SecretKeys();
				// sign holds group_index here, while in ApiEncrypt below it holds api_name.
				sk1.sign = jsO.getString("group_index");
				sk1.requestEncryptKey = jsO.getString("request_encrypt_key");
				sk1.responseEncryptKey = jsO.getString("response_encrypt_key");
				sk.secretKeys.add(sk1);
			}
		}

		if (jObj.has("api_encrypt")) {
			JSONArray jarr = jObj.getJSONArray("api_encrypt");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jsO2 = jarr.getJSONObject(i);
				EntityGetSecretKeys.ApiEncrypt ae = new EntityGetSecretKeys.ApiEncrypt();
				ae.sign = jsO2.getString("api_name");
				ae.requestEncryptMode = jsO2.getString("request_encrypt_mode");
				ae.responseEncryptMode = jsO2
						.getString("response_encrypt_mode");
				sk.apiEncrypts.add(ae);
			}
		}
		// valid_group is required even when both arrays are absent. Without it the method throws
		// and no partial result is returned.
		sk.validKeyGroup = jObj.getString("valid_group");
		return sk;
	}

}
