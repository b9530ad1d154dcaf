/*
 * Builds the report_user_behavior request address. The constructor takes the video's type and view
 * type as ints and its id, begin time, length, package and category as strings, then adds the
 * current user id from GlobalLogic. toString writes all eight in that order after the function
 * name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

/**
 * N3-A-A-33: tells the EPG server that the user plays a video (its kind, view type, id, the live
 * span's begin and length, media package and category); the server answers the user's attributes.
 */
public class ReportUserBehaviorParams extends Api {
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private IntegerParams viewType = new IntegerParams("nns_view_type");
	private StringParams videoId = new StringParams("nns_video_id");
	private StringParams beginTime = new StringParams("nns_begin");
	private StringParams timeLen = new StringParams("nns_time_len");
	private StringParams packageId = new StringParams("nns_media_assets_id");
	private StringParams categoryId = new StringParams("nns_category_id");
	private StringParams userId = new StringParams("nns_user_id");

	public ReportUserBehaviorParams(int videoType, int viewType, String videoId, String beginTime, String timeLen,
			String packageId, String categoryId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("report_user_behavior");
		this.videoType.setValue(videoType);
		this.viewType.setValue(viewType);
		this.videoId.setValue(videoId);
		// The begin time and length are strings passed through unchanged; this class does not
		// parse or check their format.
		this.beginTime.setValue(beginTime);
		this.timeLen.setValue(timeLen);
		this.packageId.setValue(packageId);
		this.categoryId.setValue(categoryId);
		// The user id is read once at construction, so the report carries the id that GlobalLogic
		// held at that moment.
		this.userId.setValue(GlobalLogic.getInstance().getUserId());
	}

	@Override
	public String getApiName() {
		return "N3-A-A-33";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoType + viewType + videoId + beginTime + timeLen + packageId + categoryId + userId
				+ suffix;
	}
}
