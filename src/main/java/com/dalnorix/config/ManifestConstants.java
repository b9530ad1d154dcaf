/*
 * Declares five public string constants holding content provider authority names; the class has no
 * methods and no state beyond these values.
 */
package com.dalnorix.config;

public class ManifestConstants {
	// Authorities
	public static final String PROVIDER_AUTH_VIDEO_INFO = "com.dalnorix.hunan.widget.videoinfo";
	public static final String PROVIDER_AUTH_ADVERTISE = "com.dalnorix.provider";
	public static final String PROVIDER_AUTH_MEDIA_LIST = "com.dalnorix.core.domain.CollectListItem";
	public static final String PROVIDER_AUTH_DB = "com.dalnorix.hunan.database";
	public static final String PROVIDER_AUTH_USER_INFO = "com.dalnorix.system.provider.userinfo";

}
