package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * N3-A-A-4: the play address of a video (of a live channel: from a day and time back, a
 * time-shift), in a media package and category. The VOD player's request also tells whether it
 * is a try-look (pre "1"), the definition and episode id, and on a retry the server that answered
 * before (svrip), the attempt's number and the preview kind.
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
	private StringParams pre = new StringParams("nns_pre");
	private StringParams definition = new StringParams("nns_definition");
	private StringParams videoIndexId = new StringParams("nns_video_index_id");
	private StringParams svrip = new StringParams("nns_svrip");
	private StringParams requestTimes = new StringParams("nns_request_times");
	private StringParams previewType = new StringParams("nns_preview_type");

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

	public void setVodRequest(String pre, String definition, String videoIndexId, String svrip, String requestTimes,
			String previewType) {
		this.pre.setValue(pre);
		this.definition.setValue(definition);
		this.videoIndexId.setValue(videoIndexId);
		this.svrip.setValue(svrip);
		this.requestTimes.setValue(requestTimes);
		this.previewType.setValue(previewType);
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
				+ mediaType + pre + definition + videoIndexId + svrip + requestTimes + previewType + suffix;
	}
}
