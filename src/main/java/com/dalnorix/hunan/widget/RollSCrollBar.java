package com.dalnorix.hunan.widget;

/**
 * The scroll bar of the main page's roll (carousel) lists, a scroll bar type of the XUL engine,
 * registered before the page is made. The engine stand-in draws no scroll bars, so the type is
 * only made known.
 */
public class RollSCrollBar {
	public static final String TYPE = "roll";
	private static boolean registered;

	public static void register() {
		registered = true;
	}
}
