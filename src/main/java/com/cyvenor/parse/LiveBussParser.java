/*
 * Builds a LiveBussData from a configuration JSON string in one pass over known keys. Integer
 * settings are read as strings and passed to Integer.parseInt, so a non-numeric value throws
 * NumberFormatException rather than JSONException. Simple address arrays are copied into lists
 * created only when their key is present. The odin channel and vod arrays, and the URLs inside
 * odin_channel_api_url, are split into https and plain lists by prefix. Every nested object under
 * api_url, odin_channel_api_url and api_cache_second must carry api_name and its url or
 * cache_second field, or the whole parse throws.
 */
package com.cyvenor.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveBussParser {
	public static LiveBussData Parse(String json) throws JSONException {
		LiveBussData ret = new LiveBussData();

		JSONObject jsObj = new JSONObject(json);

		// An absent key yields -1 for both cache settings, while ott_http_retry below falls back
		// to 0.
		if (jsObj.has("client_cache_second")) {
			ret.client_cache_second = Integer.parseInt(jsObj
					.getString("client_cache_second"));
		} else {
			ret.client_cache_second = -1;
		}

		if (jsObj.has("odin_cache_check_second")) {
			ret.odin_cache_check_second = Integer.parseInt(jsObj
					.getString("odin_cache_check_second"));
		} else {
			ret.odin_cache_check_second = -1;
		}

		if (jsObj.has("ott_http_retry")) {
			ret.ott_http_retry = Integer
					.parseInt(jsObj.getString("ott_http_retry"));
		} else {
			ret.ott_http_retry = 0;
		}

		// Appends to the list created in LiveBussData, so interface_addr is empty rather than null
		// when absent.
		if (jsObj.has("interface_addr")) {
			JSONArray jArray = jsObj.getJSONArray("interface_addr");
			for (int i = 0; i < jArray.length(); i++) {
				ret.interface_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("odin_channel_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("odin_channel_api_addr");
			ret.odin_channel_api_addr = new ArrayList();
			ret.odin_channel_api_addr_https = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				String addr = jArray.getString(i);
				if (addr.startsWith("https")) {
					ret.odin_channel_api_addr_https.add(addr);
				} else {
					ret.odin_channel_api_addr.add(addr);
				}

			}
		}

		if (jsObj.has("odin_vod_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("odin_vod_api_addr");
			ret.odin_vod_api_addr = new ArrayList();
			ret.odin_vod_api_addr_https = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				String addr = jArray.getString(i);
				if (addr.startsWith("https")) {
					ret.odin_vod_api_addr_https.add(addr);
				} else {
					ret.odin_vod_api_addr.add(addr);
				}
			}
		}

		// From here each list is allocated only inside its if. A missing key leaves the field
		// null, while an empty array gives an empty list.
		if (jsObj.has("history_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("history_api_addr");
			ret.history_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.history_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("search_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("search_api_addr");
			ret.search_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.search_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("search_suggest_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("search_suggest_api_addr");
			ret.search_suggest_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.search_suggest_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("recommend_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("recommend_api_addr");
			ret.recommend_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.recommend_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("playcount_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("playcount_api_addr");
			ret.playcount_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.playcount_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("artist_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("artist_api_addr");
			ret.artist_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.artist_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("content_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("content_api_addr");
			ret.content_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.content_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("oauth_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("oauth_api_addr");
			ret.oauth_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.oauth_api_addr.add(jArray.getString(i));
			}
		}

		if (jsObj.has("pianku_api_addr")) {
			JSONArray jArray = jsObj.getJSONArray("pianku_api_addr");
			ret.pianku_api_addr = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				ret.pianku_api_addr.add(jArray.getString(i));
			}
		}

		// Unlike odin_channel_api_url, these entries are not split. Every url, https or not, lands
		// in au.url, and urlHttps stays empty.
		if (jsObj.has("api_url")) {
			JSONArray jArray = jsObj.getJSONArray("api_url");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsO = jArray.getJSONObject(i);
				LiveBussData.ApiUrl au = new LiveBussData.ApiUrl();
				au.api_name = jsO.getString("api_name");
				JSONArray jsArray = jsO.getJSONArray("url");
				for (int j = 0; j < jsArray.length(); j++) {
					au.url.add(jsArray.getString(j));
				}

				ret.api_urls.add(au);
			}
		}

		if (jsObj.has("odin_channel_api_url")) {
			JSONArray jArray = jsObj.getJSONArray("odin_channel_api_url");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsO = jArray.getJSONObject(i);
				LiveBussData.ApiUrl au = new LiveBussData.ApiUrl();
				au.api_name = jsO.getString("api_name");
				JSONArray jsArray = jsO.getJSONArray("url");
				for (int j = 0; j < jsArray.length(); j++) {
					String addr = jsArray.getString(j);
					if (addr.startsWith("https")) {
						au.urlHttps.add(addr);
					} else {
						au.url.add(addr);
					}
				}

				ret.channel_api_urls.add(au);
			}
		}

		// cache_second is read as a string and parsed, so 300 and "300" both give cacheSec 300.
		if (jsObj.has("api_cache_second")) {
			JSONArray jArray = jsObj.getJSONArray("api_cache_second");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsO = jArray.getJSONObject(i);
				LiveBussData.ApiCacheSecond au = new LiveBussData.ApiCacheSecond();
				au.api_name = jsO.getString("api_name");
				au.cacheSec = Integer
						.parseInt(jsO.getString("cache_second"));
				ret.apiCacheSeconds.add(au);
			}
		}
		return ret;
	}

}
