package com.dalnorix.hunan.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** The request parameters of the ad server that the play's video info does not give. */
public class BuildRequestParams {
	/**
	 * The video_p value of a pause or float ad request: the ad's kind, the id of the play's ad
	 * and the play position in seconds, as a JSON object under key "p".
	 */
	public static String buildFloatAdParams(String kind, int adId, int posInSec) {
		JSONObject p = new JSONObject();
		try {
			p.put("type", kind);
			p.put("aid", adId);
			p.put("t", posInSec);
			return new JSONObject().put("p", p).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
