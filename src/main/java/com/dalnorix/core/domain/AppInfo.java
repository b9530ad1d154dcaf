package com.dalnorix.core.domain;

/**
 * The addresses of the EPG server's API groups (set at the app's start, App.initApp).
 */
public class AppInfo {
	/** Ten slots of the N3_A group, each starting as an empty string. */
	public static String[] URL_n3_a_i = new String[] { "", "", "", "", "", "", "", "", "", "" };
	public static String URL_n39_a = "";
	public static String URL_n212_b = "";
}
