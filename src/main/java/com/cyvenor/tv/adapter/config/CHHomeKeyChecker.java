/*
 * Recognises home-key broadcasts for one TV platform and records HDMI-key presses so other code
 * can ask whether one happened recently. isHomeKey runs for each received intent and updates a
 * static timestamp that isHDMIKeyPressed later reads and consumes.
 */
package com.cyvenor.tv.adapter.config;

import android.content.Intent;
import android.os.SystemClock;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.core.receiver.HomeWatcherReceiver;

import java.util.ArrayList;
import java.util.List;

public class CHHomeKeyChecker implements HomeWatcherReceiver.HomeKeyListener {
	private static final String TAG = "CHHomeKeyChecker";
	private static final int LAST_HDMI_KEY_KEEP_TIME = 30000;

	private final String CH_HOME_BROADCAST_ACTION_1 = "tv.policy.SYSTEM_KEY.home";
	private final String CH_HOME_BROADCAST_ACTION_2 = "com.syvovio.system.systemkeyfor3rd";
	private final String CH_HOME_BROADCAST_ACTION_3 = "syvovio.launcher.self_invoke";
	private final String CH_HOME_BROADCAST_ACTION_4 = "syvovio.launcher.outside_request";
	private final String CH_KEY_CODE_ACTION_KEY = "android.intent.extra.KEY_EVENT";
	private final int CH_HOME_KEY_CODE = 4124;
	private final int CH_HDMI_KEY_CODE = 2001;

	/**
	 * 0 means no pending HDMI press; any other value is the elapsedRealtime of the last one.
	 */
	private static long sLastHDMIKeyTime = 0;

	private List<String> getFactoryHomeBroadCastActions() {
		List<String> actions = new ArrayList<String>();
		actions.add(CH_HOME_BROADCAST_ACTION_1);
		actions.add(CH_HOME_BROADCAST_ACTION_2);
		actions.add(CH_HOME_BROADCAST_ACTION_3);
		actions.add(CH_HOME_BROADCAST_ACTION_4);
		return actions;
	}

	@Override
	public boolean isHomeKey(Intent intent) {
		if (intent != null) {
			// intent是广播接收到的intent
			String action = intent.getAction();
			int keyCode = intent.getIntExtra(CH_KEY_CODE_ACTION_KEY, -1);
			Logger.d(TAG, "keyCode is:" + keyCode);
			// Each non-null intent clears the pending HDMI press first, so only the latest
			// broadcast can set it.
			sLastHDMIKeyTime = 0;
			if (CH_HOME_BROADCAST_ACTION_1.equals(action)
					|| CH_HOME_BROADCAST_ACTION_3.equals(action)
					|| CH_HOME_BROADCAST_ACTION_4.equals(action)) {
				return true;
			}
			// This action carries the key code in an extra; only the home code counts as home,
			// while the HDMI code is recorded instead.
			if (CH_HOME_BROADCAST_ACTION_2.equals(action)) {
				if (keyCode == CH_HOME_KEY_CODE) {
					return true;
				} else if (keyCode == CH_HDMI_KEY_CODE) {
					sLastHDMIKeyTime = SystemClock.elapsedRealtime();
				}
			}
		}
		return false;
	}

	@Override
	public List<String> getHomeKeyActions() {
		return getFactoryHomeBroadCastActions();
	}

	/**
	 * One-shot check: the timestamp is cleared on every call. For a press at 100000 ms, a check at
	 * 120000 ms gives 20000 < 30000, so true; a second check then returns false.
	 */
	public static boolean isHDMIKeyPressed() {
		if (sLastHDMIKeyTime == 0) {
			return false;
		}

		if (SystemClock.elapsedRealtime() - sLastHDMIKeyTime < LAST_HDMI_KEY_KEEP_TIME) {
			sLastHDMIKeyTime = 0;
			return true;
		}
		sLastHDMIKeyTime = 0;
		return false;
	}
}
