/*
 * Result of LiveBussParser: cache and retry settings plus lists of API addresses. The lists
 * created here are non-null even when their key is absent. Each list initialised to null stays
 * null unless its key appeared in the JSON, so callers must check.
 */
package com.cyvenor.parse;

import java.util.ArrayList;

public class LiveBussData {
	public static class ApiUrl {
		public String api_name;
		public ArrayList url = new ArrayList();
		public ArrayList urlHttps = new ArrayList();
	}

	public static class ApiCacheSecond {
		public String api_name;
		public int cacheSec;
	}

	/**
	 * Set to -1 when the key is absent; ott_http_retry defaults to 0 instead.
	 */
	public int client_cache_second;
	public int odin_cache_check_second;
	public int ott_http_retry;

	public ArrayList interface_addr = new ArrayList();

	public ArrayList api_urls = new ArrayList();
	public ArrayList channel_api_urls = new ArrayList();
	public ArrayList apiCacheSeconds = new ArrayList();

	/**
	 * Each https twin is filled alongside its plain list by splitting on the https prefix.
	 */
	public ArrayList odin_channel_api_addr = null;
	public ArrayList odin_vod_api_addr = null;
	public ArrayList odin_channel_api_addr_https = null;
	public ArrayList odin_vod_api_addr_https = null;

	public ArrayList history_api_addr = null;
	public ArrayList search_api_addr = null;
	public ArrayList search_suggest_api_addr = null;
	public ArrayList recommend_api_addr = null;
	public ArrayList playcount_api_addr = null;
	public ArrayList artist_api_addr = null;
	public ArrayList content_api_addr = null;
	public ArrayList oauth_api_addr = null;
	public ArrayList pianku_api_addr = null;

}
