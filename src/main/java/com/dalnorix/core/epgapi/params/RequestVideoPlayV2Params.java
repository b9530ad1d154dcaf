package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-4: the play address of a video (of a live channel: from a day and time back, a
 * time-shift), in a media package and category.
 */
public class RequestVideoPlayV2Params extends Api {
	private StringParams videoId = new StringParams("nns_video_id");
	private IntegerParams videoType = new IntegerParams("nns_video_type");
	private StringParams packageId = new StringParams("nns_media_assets_id");
	private StringParams categoryId = new StringParams("nns_category_id");
	private IntegerParams videoIndex = new IntegerParams("nns_video_index");
	private StringParams day = new StringParams("nns_day");
	private StringParams beginTime = new StringParams("nns_begin");
	private StringParams timeLen = new StringParams("nns_time_len");
	private StringParams mediaType = new StringParams("nns_play_type");

	public RequestVideoPlayV2Params(String videoId, int videoType, String packageId, String categoryId, int videoIndex,
			String day, String beginTime, String timeLen, String mediaType) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("request_video_play_v2");
		this.videoId.setValue(videoId);
		this.videoType.setValue(videoType);
		this.packageId.setValue(packageId);
		this.categoryId.setValue(categoryId);
		this.videoIndex.setValue(videoIndex);
		this.day.setValue(day);
		this.beginTime.setValue(beginTime);
		this.timeLen.setValue(timeLen);
		this.mediaType.setValue(mediaType);
	}

	@Override
	public String getApiName() {
		return "N3-A-A-4";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + videoId + videoType + packageId + categoryId + videoIndex + day + beginTime + timeLen
				+ mediaType + suffix;
	}
}
