package com.dalnorix.core.logic;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Values of this run: what start-up learns from the servers (the AAA licence and the box's
 * address as the AAA server saw it), the player's state for the online reports and its limits
 * (retries, the P2P engine's memory).
 */
public class GlobalEnv {
	private static final GlobalEnv instance = new GlobalEnv();
	private String aaaLicense = "";
	private String aaaNetIp = "";
	/** The box's city, for the weather in the title bars ("" until a city is known). */
	private String cityId = "";
	/** What the player does, for the online reports: 0 stopped, 1..4 by play mode (set by the player's reporter). */
	private static volatile int reportPlayState;
	/** How much of a video that is not bought may be watched, in percent of its length. */
	private long freePlayTimePercent;

	public static GlobalEnv getInstance() {
		return instance;
	}

	public String getCityId() {
		return cityId;
	}

	public static int getReportPlayState() {
		return reportPlayState;
	}

	public static void setReportPlayState(int state) {
		reportPlayState = state;
	}

	public String getAAALicense() {
		return aaaLicense;
	}

	public void setAAALicense(String license) {
		aaaLicense = license == null ? "" : license;
	}

	public long getFreePlayTimePercent() {
		return freePlayTimePercent;
	}

	/** The Huawei product id (tid) of a media packet: the packet's own id. */
	public String findHuaWeiTid(String packetId) {
		return packetId;
	}

	public String getAAANetIp() {
		return aaaNetIp;
	}

	public void setAAANetIp(String ip) {
		aaaNetIp = ip == null ? "" : ip;
	}

	/** How often the VOD player asks again for a play address that could not be had. */
	public int getVodRetryCount() {
		return 2;
	}

	/** How often the VOD player plays again an address that failed to play. */
	public int getPlayRetryCount() {
		return 2;
	}

	/** The memory (bytes) kept for the P2P engine at most; no engine runs here, so none. */
	public int getP2PMaxValue() {
		return 0;
	}

	/** The memory (bytes) kept for the P2P engine at least; no engine runs here, so none. */
	public int getP2PMinValue() {
		return 0;
	}

	/**
	 * The pairs of a server's data text, "name=value" joined by "&" (e.g. the play address's
	 * statistic "isfree=false&..."), by name; a pair without "=" is left out.
	 */
	public static HashMap<String, Object> parseData(String data) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (TextUtils.isEmpty(data)) {
			return map;
		}
		for (String pair : data.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return map;
	}

	/** How long (ms) after its programme's end a reservation is kept; this build sets no delay. */
	public long getReservationDelayNotifyTime() {
		return 0;
	}
}
