package com.dalnorix.system.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalnorix.core.utils.Logger;

/**
 * Started once the box's IPTV auth succeeds again (FJYDTokenChangedListener): a started service
 * that keeps the app's process running, restarted by the system if it is killed.
 */
public class LongRunningService extends Service {
	private static final String TAG = "LongRunningService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onStartCommand");
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
