package com.dalnorix.core.logic;

/**
 * Values of this run that start-up learns from the servers: the AAA licence and the box's
 * address as the AAA server saw it.
 */
public class GlobalEnv {
	private static final GlobalEnv instance = new GlobalEnv();
	private String aaaLicense = "";
	private String aaaNetIp = "";

	public static GlobalEnv getInstance() {
		return instance;
	}

	public String getAAALicense() {
		return aaaLicense;
	}

	public void setAAALicense(String license) {
		aaaLicense = license == null ? "" : license;
	}

	public String getAAANetIp() {
		return aaaNetIp;
	}

	public void setAAANetIp(String ip) {
		aaaNetIp = ip == null ? "" : ip;
	}
}
