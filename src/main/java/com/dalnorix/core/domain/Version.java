package com.dalnorix.core.domain;

/** The version check's answer: the app version on offer. */
public class Version {
	public AppVersion appVersion;

	/** A version on offer: state (0 none), how it is offered ("manual" or forced) and its address. */
	public static class AppVersion {
		public int state;
		public String type;
		public String url;
	}
}
