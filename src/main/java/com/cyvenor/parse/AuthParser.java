/*
 * Turns a playback authorization JSON string into an ApplyPlayData, then derives heartbeat and
 * offline report URLs from its url. Parse first calls ParseJson, where getStringSafely maps
 * missing or null keys to an empty string, and then builds the two URLs. For other-CDN streams it
 * URL-encodes the play url into fixed stat endpoints. Otherwise it swaps the url's extension for
 * hb or sb. A JSONException from malformed input or a missing isothercdn reaches the caller.
 */
package com.cyvenor.parse;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthParser {
	public static ApplyPlayData Parse(String authJson) throws JSONException{
		ApplyPlayData data = ParseJson(authJson);
		StringBuilder heartbeatUrl = new StringBuilder();
		StringBuilder offlineUrl = new StringBuilder();
		if(data.isOtherCdn){
			heartbeatUrl.append("http://stat.titan.imgo.tv/play/heartbeat.do?url=");
			offlineUrl.append("http://stat.titan.imgo.tv/play/offline.do?url=");
			String tmp = null;
			try {
				tmp = URLEncoder.encode(data.url,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			heartbeatUrl.append(tmp);
			offlineUrl.append(tmp);
		}else{
			if(!data.url.contains("uuid")){
				heartbeatUrl.append(data.url.substring(0, data.url.lastIndexOf(".") + 1));
				heartbeatUrl.append("hb");
				offlineUrl.append(data.url.substring(0, data.url.lastIndexOf(".") + 1));
				offlineUrl.append("sb");
			}
		}
		data.heartBeatUrl = heartbeatUrl.toString();
		data.offLineUrl = offlineUrl.toString();
		return data;
	}
	public static ApplyPlayData ParseJson(String authJson) throws JSONException{
		Log.i("detail", "ParseJson:"+authJson);
		JSONObject jObj = new JSONObject(authJson);
		ApplyPlayData data = new ApplyPlayData();
		data.video_id = getStringSafely(jObj, "video_id");
		data.video_import_id = getStringSafely(jObj, "video_import_id");
		data.index_id = getStringSafely(jObj, "index_id");
		data.index_import_id = getStringSafely(jObj, "index_import_id");
		data.video_index = getStringSafely(jObj, "video_index");
		data.media_id = getStringSafely(jObj, "media_id");
		data.media_import_id = getStringSafely(jObj, "media_import_id");
		data.filetype = getStringSafely(jObj, "filetype");
		data.quality = getStringSafely(jObj, "quality");
		data.begin_play_time = getStringSafely(jObj, "begin_play_time");
		data.play_time_len = getStringSafely(jObj, "play_time_len");
		data.ts_limit_min = getStringSafely(jObj, "ts_limit_min");
		data.ts_default_pos = getStringSafely(jObj, "ts_default_pos");
		data.dimensions = getStringSafely(jObj, "dimensions");
		data.import_source = getStringSafely(jObj, "import_source");
		data.original_id = getStringSafely(jObj, "original_id");
		data.url = getStringSafely(jObj, "url");
		data.url_backup = getStringSafely(jObj, "url_backup");
		data.svrip = getStringSafely(jObj, "svrip");
		// getInt throws when isothercdn is absent. Any value other than 0 or 1 leaves isOtherCdn
		// at its default false.
		if(jObj.getInt("isothercdn") == 0){
			data.isOtherCdn = false;
		}else if(jObj.getInt("isothercdn") == 1){
			data.isOtherCdn = true;
		}
		
		// These two are read directly, so they stay null rather than "" when their keys are
		// missing.
		if(jObj.has("activity_id"))
			data.activity_id = jObj.getString("activity_id");
		if(jObj.has("content_id"))
			data.content_id = jObj.getString("content_id");
		// A missing isfree counts as free, so only an explicit false marks content as not free.
		if(jObj.has("isfree"))
			data.isfree = jObj.getBoolean("isfree");
		else
			data.isfree = true;
		Log.i("AuthParser", "isfree" + data.isfree);
		return data;
	}
	
	/**
	 * Returns the key's value as a string, or "" when the key is absent, JSON null or unreadable,
	 * so callers never see null from it.
	 */
	private static String getStringSafely(JSONObject object, String key ){
		if(object.has(key) && !object.isNull(key)){
			try {
				String ret = object.getString(key);
				Log.i("detail", "JsonGetStringSafety " + key + "=" + ret);
				return ret;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
			return "";
	}
}
