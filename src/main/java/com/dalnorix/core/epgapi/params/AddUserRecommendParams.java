/*
 * Builds the request URL of the add-recommendation call: the constructor fills every parameter
 * once, and toString joins them after the prefix. The user id and both tokens are read from
 * GlobalLogic when the object is built, so an instance made before a sign-in or a token change
 * keeps sending the old values.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * N3-A-D-11: adds a video to the user's recommended videos (its id, kind, name, media package and
 * category, description and picture); the answer is the list after the add. The user goes by id
 * and tokens, as in UserRecordParams.
 */
public class AddUserRecommendParams extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams videoType = new StringParams("nns_video_type");
	private StringParams videoName = new StringParams("nns_video_name");
	private StringParams packageId = new StringParams("nns_media_assets_id");
	private StringParams categoryId = new StringParams("nns_category_id");
	private StringParams info = new StringParams("nns_info");
	private StringParams img = new StringParams("nns_img");
	private StringParams userId = new StringParams("nns_user_id");
	private StringParams token = new StringParams("nns_token");
	private StringParams webToken = new StringParams("nns_webtoken");

	public AddUserRecommendParams(String videoId, String videoType, String videoName, String packageId,
			String categoryId, String info, String img) {
		this.prefix = AppInfo.URL_n3_a_i[3];
		this.nns_func.setValue("add_user_recommend");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.videoName.setValue(videoName);
		this.packageId.setValue(packageId);
		this.categoryId.setValue(categoryId);
		this.info.setValue(info);
		this.img.setValue(img);
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
		this.token.setValue(GlobalLogic.getInstance().getNnToken());
		this.webToken.setValue(GlobalLogic.getInstance().getWebToken());
	}

	@Override
	public String getApiName() {
		return "N3-A-D-11";
	}

	@Override
	public String toString() {
		String url = prefix;
		// Adds '?' only when the prefix has none, so a prefix that already carries a query is not
		// given a second one.
		if (!url.contains("?")) {
			url += "?";
		}
		// Each parameter ends in '&', with its value URL-encoded and null turned into "", so the
		// suffix closes the query with no trailing separator.
		return url + nns_func + videoId + videoType + videoName + packageId + categoryId + info + img + userId + token
				+ webToken + suffix;
	}
}
