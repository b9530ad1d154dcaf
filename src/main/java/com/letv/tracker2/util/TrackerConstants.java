/*
 * Gathers string constants shared across the tracker: names mostly prefixed agnes_, plain field
 * names, a fully qualified class name, and the two subdirectory suffixes that PathManager appends
 * to the data directory.
 */
package com.letv.tracker2.util;

public class TrackerConstants {
	
	public static final String cacheKey = "agnes_cache";
	public static final String cropr = "agnes_cropr";
	public static final String ctime = "ctime";
	public static final String eName = "e_name";
	public static final String appName = "app_name";
	public static final String appVersion = "app_version";
	public static final String channel = "channel";
	public static final String region = "agnes_region";
	public static final String domain = "agnes_domain";
	public static final String area = "agnes_area";

	public static final String appSid = "app_sid";
	public static final String appRunId = "app_run_id";
	
	public static final String uuidKey = "agnes_uuid";
	public static final String uuidName = "uuid";
	public static final String fuuidKey = "agnes_fuuid";
	public static final String fuuidName = "fuuid";
	public static final String jnfjKey = "agnes_jnfj";
	public static final String imei = "imei_0";
	

	public static final String wifiSsid = "agnes_wifi_ssid";
	public static final String versionKey = "agnes_version";
	public static final String timezoneKey = "agnes_timezone";
	public static final String networkTypeKey = "agnes_networktype";
	/**
	 * These two are upper-case values rather than agnes_ prefixed names.
	 */
	public static final String mobileType = "MOBILE";
	public static final String noneType = "NONE";
	public static final String macKey = "agnes_mac";
	public static final String buildVersionKey = "agnes_build_version";
	public static final String productVendorKey = "agnes_product_vendor";
	public static final String productModelKey = "agnes_product_model";
	public static final String osTypeKey = "agnes_os_type";
	public static final String osVersionKey = "agnes_os_version";
	public static final String sendTime = "send_time";
	
	/**
	 * Held as a string, so this class has no compile-time link to it.
	 */
	public static final String letvManagerClass = "com.android.letvmanager.LetvManager";
	/**
	 * Both suffixes begin with '/' because PathManager joins them to dataDir by plain
	 * concatenation. Changing either one changes where the folders are created and which old
	 * folders initDirs moves.
	 */
	public static final String itvDir = "/itv";
	public static final String unsentDir = "/unsent";
}
