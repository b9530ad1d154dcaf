/*
 * Reacts to the IPTV auth-status broadcast by relaying an inner broadcast with a "params" extra,
 * and only when the app interface is ready. "OffLine" relays "showDialog" after a three-second
 * delay. "AuthSuccess" relays "dismissDialog" at once, starts LongRunningService and reopens the
 * reauth gate in FJYDTokenErrorBroadcastTools. One shared Runnable does every relay, using the
 * params and mContext fields that onReceive sets.
 */
package com.dalnorix.system.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;

public class FJYDTokenChangedListener extends BroadcastReceiver {

	private static final String TAG = "FJYDTokenChangedListener";
	private static final String ACTION_STATE_CHANGE = "com.android.action.IPTV.AUTH_STATUS_CHANGE";
	private static final String INNER_ACTION = "com.dalnorix.hunan.fjyd.OffLine";
	private static final long DELAY_TIME = 3 * 1000;
	private Handler mHandler = new Handler();
	private Context mContext;
	private String params;

	/**
	 * Sends INNER_ACTION with the current params. It reads params and mContext when it runs, not
	 * when it is posted, so an onReceive that arrives during the delay changes what the delayed
	 * post sends. A failure from sendBroadcast is caught and dropped.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setAction(INNER_ACTION);
			intent.putExtra("params", params);
			try {
				mContext.sendBroadcast(intent);
			} catch (Exception ex) {

			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept for run, which can execute after onReceive has returned.
		this.mContext = context;
		if (intent != null && ACTION_STATE_CHANGE.equals(intent.getAction())) {
			String newStatus = intent.getStringExtra("newStatus");
			String oldStatus = intent.getStringExtra("oldStatus");
			Logger.i(TAG, "newStatus:" + newStatus);
			// The new status selects the branch. Both
			// branches need the app interface to be ready.
			if ("OffLine".equals(newStatus) &&
					GlobalLogic.getInstance().isAppInterfaceReady()) {
				Logger.i(TAG, "OffLine");
				params = "showDialog";
				// Example: OffLine at t=0 posts run for about t=3 s. If AuthSuccess arrives at t=1
				// s, it sets params to "dismissDialog" and posts run at once, so both runs send
				// "dismissDialog".
				mHandler.postDelayed(run, DELAY_TIME);
			} else if ("AuthSuccess".equals(newStatus) &&
					GlobalLogic.getInstance().isAppInterfaceReady()) {
				params = "dismissDialog";
				mHandler.post(run);
				Intent intentS = new Intent(context, LongRunningService.class);
				context.startService(intentS);
				// Reopening the gate lets the next sendRefreshTokenBroadcastToTMApk call send the
				// reauth broadcast again, and the call counter starts over from zero.
				FJYDTokenErrorBroadcastTools.flag = true;
				FJYDTokenErrorBroadcastTools.count = 0;
			}
		}
	}
}
