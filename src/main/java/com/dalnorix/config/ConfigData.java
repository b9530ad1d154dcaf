package com.dalnorix.config;

import java.util.HashMap;

/**
 * The build's settings read by XmlConfig from version/version_info_target.xml: channel, release
 * type, version numbers, factory and the FUNCTION_ switches.
 */
public class ConfigData {
	public String mgtvChannelName;
	public String releaseType;
	public String majorVersion;
	public String minorVersion;
	public String patchVersion;
	public String factoryId;
	public String factoryInnerName;
	public String policy;
	public String cooprationCode;
	public String factoryName;
	public String deviceCodeMajor;
	public String deviceCodeMinor;
	public String N1AUrl;
	public HashMap<String, Boolean> functions;
}
