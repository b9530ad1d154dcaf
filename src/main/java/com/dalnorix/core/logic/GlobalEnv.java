package com.dalnorix.core.logic;

/**
 * Values of this run: what start-up learns from the servers (the AAA licence and the box's
 * address as the AAA server saw it) and the player's state for the online reports.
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

	/** How long (ms) after its programme's end a reservation is kept; this build sets no delay. */
	public long getReservationDelayNotifyTime() {
		return 0;
	}
}
