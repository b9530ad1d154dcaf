/*
 * Builds the request for the "set_media_assets_item_score" function. The constructor fills package
 * id, video id, video type, score and two tokens, and toString joins them after a URL prefix taken
 * from AppInfo. cacheValidTime is set to -1 for this request.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.logic.GlobalLogic;

public class SetVideoScoreParams extends Api {

	private StringParams package_id;
	private StringParams video_id;
	private IntegerParams video_type;
	private IntegerParams nns_score;
	private StringParams nns_token;
	private StringParams nns_webtoken;
	
	public SetVideoScoreParams(String packageId, String videoId, int videoType, int score) {
		super();
		this.taksCategory = 15;
		this.prefix = AppInfo.URL_n3_a_i[3];
		this.nns_func.setValue("set_media_assets_item_score");
		package_id = new StringParams("nns_media_assets_id");
		package_id.setValue(packageId);
		video_id = new StringParams("nns_video_id");
		video_id.setValue(videoId);
		video_type = new IntegerParams("nns_video_type");
		video_type.setValue(videoType);
		nns_score = new IntegerParams("nns_score");
		nns_score.setValue(score);
		nns_token = new StringParams("nns_token");
		// Both tokens are read from GlobalLogic at construction, so the request carries whatever
		// tokens were held at that moment, even if they change before it is sent.
		nns_token.setValue(GlobalLogic.getInstance().getNnToken());
		nns_webtoken = new StringParams("nns_webtoken");
		nns_webtoken.setValue(GlobalLogic.getInstance().getWebToken());
		this.cacheValidTime = -1;
	}

	@Override
	public String getApiName() {
		return "N3-A-D-4";
	}

	@Override
	public String toString() {
		String url = prefix;
		// A "?" is added only when the prefix has none; a prefix that already holds a query keeps
		// it unchanged.
		if (!url.contains("?")) {
			url += "?";
		}
		// The parameters are appended back to back with no separator added here, so each
		// parameter's toString determines how the query string is joined.
		StringBuilder builder = new StringBuilder(url);
		builder.append(nns_func);
		builder.append(package_id);
		builder.append(video_id);
		builder.append(video_type);
		builder.append(nns_score);
		builder.append(nns_token);
		builder.append(nns_webtoken);
		builder.append(suffix);
		return builder.toString();
	}
	
}
