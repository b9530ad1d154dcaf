package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The video data answer (N3-A-A-3, {"ret":"0","info":{...}}) as a VideoInfo; its fields stay
 * unset when the answer can't be read.
 */
public class GetFilmInfoV2SAXParserJson<Result> implements IXmlParser<Result> {
	private static final String TAG = "GetFilmInfoV2SAXParserJson";

	@Override
	public Result parser(InputStream in) {
		return null;
	}

	public Result parser(byte[] data) {
		VideoInfo videoInfo = new VideoInfo();
		try {
			JSONObject info = new JSONObject(new String(data, "UTF-8")).getJSONObject("info");
			videoInfo.videoId = info.optString("id", null);
			videoInfo.videoType = info.optInt("type");
			videoInfo.name = info.optString("name", null);
			videoInfo.kind = info.optString("kind", null);
			videoInfo.director = info.optString("director", null);
			videoInfo.actor = info.optString("actor", null);
			videoInfo.desc = info.optString("desc", null);
			videoInfo.uiStyle = info.optInt("ui_style");
		} catch (Exception e) {
			Logger.e(TAG, "parser " + e);
		}
		return (Result) videoInfo;
	}
}
