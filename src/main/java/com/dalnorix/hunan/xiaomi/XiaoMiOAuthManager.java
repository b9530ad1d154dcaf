package com.dalnorix.hunan.xiaomi;

import android.content.Context;

import com.dalnorix.core.utils.Logger;

/**
 * Stand-in for the Xiaomi account sign-in (OAuth with the box's Xiaomi account, then on to the
 * page named by target): a sign-in service that is not had here, so no Xiaomi account ever signs
 * in and no page follows.
 */
public class XiaoMiOAuthManager {
	private static final String TAG = "XiaoMiOAuthManager";

	/** Told when the Xiaomi sign-in (and the app's sign-in with it) ends. */
	public interface IXiaoMiLoginMgtv {
		void onSuccess();

		void onError();
	}
	private static XiaoMiOAuthManager instance;

	public static synchronized XiaoMiOAuthManager getInstance() {
		if (instance == null) {
			instance = new XiaoMiOAuthManager();
		}
		return instance;
	}

	public void startLogin(Context context, String target) {
		Logger.i(TAG, "no Xiaomi account sign-in on this box; " + target + " is not opened");
	}

	/** As startLogin(context, target); the listener hears that no one signed in. */
	public void startLogin(Context context, String target, IXiaoMiLoginMgtv lsr) {
		startLogin(context, target);
		if (lsr != null) {
			lsr.onError();
		}
	}
}
