package com.dalnorix.hunan.jiushi;

import com.dalnorix.hunan.uilogic.CommonMethod;

/** The JiuShi box's key actions: its app key opens the app's main page. */
public class JiuShiKeyAction {
	public static void startManGoApp() {
		CommonMethod.startMainActivity();
	}
}
