/*
 * Plain holder for one playback authorization result, filled by AuthParser; fields read with a
 * safe getter become "" when absent, while activity_id and content_id stay null.
 */
package com.cyvenor.parse;

public class ApplyPlayData {
	public String video_id;
	public String video_import_id;
	public String index_id;
	public String index_import_id;
	public String video_index;
	public String media_id;
	public String media_import_id;
	public String filetype;
	public String quality;
	public String begin_play_time;
	public String play_time_len;
	public String ts_limit_min;
	public String ts_default_pos;
	public String dimensions;
	public String import_source;
	public String original_id;
	public String url;
	public String url_backup;
	public String svrip;
	/**
	 * Not read from the JSON: AuthParser.Parse derives this and offLineUrl from url after parsing.
	 */
	public String heartBeatUrl;
	public String offLineUrl;
	public boolean isOtherCdn;
	public String activity_id;
	public String content_id;
	/**
	 * True when the JSON has no isfree key.
	 */
	public boolean isfree;
}
