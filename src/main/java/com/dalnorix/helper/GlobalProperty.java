/*
 * Reads and writes app settings in the private shared preferences file, each under a fixed key
 * with a default for when nothing is stored. Every setting except the upgrade interval goes
 * through the four private get/put helpers. Writes use apply(), so the new value is in memory at
 * once and saved to disk in the background. Some public methods are second names that read the
 * same key as another.
 */
package com.dalnorix.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnorix.hunan.App;

/**
 * The app's settings that outlive the process (shared preferences "global_property"): the user's
 * choices of the settings page and the switches the start-up configuration hands down.
 */
public class GlobalProperty {
	private static final String FILE = "global_property";

	/**
	 * No preferences instance is cached here; each call fetches it again from the application
	 * context.
	 */
	private static SharedPreferences prefs() {
		return App.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static boolean get(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	private static void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	private static String get(String key, String def) {
		return prefs().getString(key, def);
	}

	private static void put(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static boolean allowBootStart() {
		return get("boot_start", false);
	}

	/**
	 * Reads the same "boot_start" key as allowBootStart, so the two always agree.
	 */
	public static boolean isEnableBootStart() {
		return allowBootStart();
	}

	public static void setAllowBootStart(boolean allow) {
		put("boot_start", allow);
	}

	/**
	 * Defaults to on when never set, unlike boot start, which defaults to off.
	 */
	public static boolean allowPopularContentPush() {
		return get("popular_content_push", true);
	}

	/**
	 * Same "popular_content_push" key as allowPopularContentPush.
	 */
	public static boolean isEnableOutMessageRecommend() {
		return allowPopularContentPush();
	}

	public static void setPropertyPopularContentPush(boolean allow) {
		put("popular_content_push", allow);
	}

	public static boolean isBootTipShown() {
		return get("boot_tip_shown", false);
	}

	public static void setBootTipShown(boolean shown) {
		put("boot_tip_shown", shown);
	}

	/**
	 * Returns "" when never set; the stored text is handed back unparsed.
	 */
	public static String getJumpHeadAndTailString() {
		return get("jump_head_and_tail", "");
	}

	public static void setAllowJumpHeadAndTail(String value) {
		put("jump_head_and_tail", value);
	}

	/**
	 * Barrages default to on, while showing the barrage menu ("show_barrage") defaults to off.
	 */
	public static boolean barrageEnable() {
		return get("barrage", true);
	}

	public static void enableBarrage(boolean enable) {
		put("barrage", enable);
	}

	public static boolean showBarrageEnable() {
		return get("show_barrage", false);
	}

	public static void enableShowBarrage(boolean enable) {
		put("show_barrage", enable);
	}

	/**
	 * Stored as text by String.valueOf, so 0.5f reads back as "0.5"; callers must parse it and
	 * handle "" when nothing was saved.
	 */
	public static String getBarrageAlpha() {
		return get("barrage_alpha", "");
	}

	public static void putBarrageAlpha(float alpha) {
		put("barrage_alpha", String.valueOf(alpha));
	}

	public static boolean vodP2PEnable() {
		return get("vod_p2p", false);
	}

	public static void enableVodP2P(boolean enable) {
		put("vod_p2p", enable);
	}

	public static boolean liveP2PEnable() {
		return get("live_p2p", false);
	}

	public static void enableLiveP2P(boolean enable) {
		put("live_p2p", enable);
	}

	public static boolean carouselP2PEnable() {
		return get("carousel_p2p", false);
	}

	public static void enableCarouselP2P(boolean enable) {
		put("carousel_p2p", enable);
	}

	public static void enableHttpDns(boolean enable) {
		put("http_dns", enable);
	}

	public static void setDrmRootPlaySwitch(boolean on) {
		put("drm_root_play", on);
	}

	public static void setMgtvBootChannelId(String channelId) {
		put("boot_channel_id", channelId);
	}

	public static void setNetworkCheckServerUrls(String urls) {
		put("network_check_urls", urls);
	}

	/**
	 * Stored as an int, not through the boolean or string helpers, so reading this key with
	 * getBoolean or getString would throw ClassCastException.
	 */
	public static void setUpgradeCheckInterval(int seconds) {
		prefs().edit().putInt("upgrade_check_interval", seconds).apply();
	}

	public static String getLicense() {
		return get("license", "");
	}

	public static void setLicense(String license) {
		put("license", license);
	}

	public static String getMgtvGuid() {
		return get("mgtv_guid", "");
	}

	public static void setMgtvGuid(String guid) {
		put("mgtv_guid", guid);
	}
}
