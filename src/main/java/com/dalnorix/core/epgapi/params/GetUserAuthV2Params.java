/*
 * Builds the get_user_auth_v2 request address. The two-argument constructor sets the video id and
 * type and reads the user id and web token from GlobalLogic at that moment. The three-argument
 * constructor runs it first and then sets the quality, which toString appends last before the
 * suffix.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * N3-A-A-9: may the user play this video (type 0) or live channel (type 1)? Asked with the user's
 * id and web token.
 */
public class GetUserAuthV2Params extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams videoType = new StringParams("nns_video_type");
	private StringParams userId = new StringParams("nns_user_id");
	private StringParams webToken = new StringParams("nns_webtoken");
	private StringParams quality = new StringParams("nns_quality");

	public GetUserAuthV2Params(String videoId, String videoType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_user_auth_v2");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
		this.webToken.setValue(GlobalLogic.getInstance().getWebToken());
	}

	/**
	 * Chains to the two-argument constructor so the user id and token are filled before the
	 * quality is set.
	 */
	public GetUserAuthV2Params(String videoId, String videoType, String quality) {
		this(videoId, videoType);
		this.quality.setValue(quality);
	}

	/** The quality the user asks to play. */
	public StringParams getQualityParams() {
		// Returns the field itself, so a value set through it changes the address that toString
		// builds afterwards.
		return quality;
	}

	@Override
	public String getApiName() {
		return "N3-A-A-9";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + userId + webToken + quality + suffix;
	}
}
