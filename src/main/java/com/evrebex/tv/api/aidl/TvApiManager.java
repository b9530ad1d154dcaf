package com.evrebex.tv.api.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiApplication;
import com.evrebex.tv.api.TvServiceConnectListener;

@Deprecated
public class TvApiManager
{
	/**
	 * Volatile so the double-checked locking below never publishes a half-built instance.
	 */
	static private volatile TvApiManager instance = null;
	static private boolean serviceConnected = false; // whether the TV api service is connected
	static private ITvApiManager tvapi = null;
	static private Intent startIntent;

	public boolean isServiceInit() {
		return serviceConnected;
	}

	private TvApiManager()
	{ }//hide the constructor

	static
	{
		startIntent = new Intent("com.evrebex.tv.api.TV_API_SERVICE");
	}

	public static TvApiManager getInstance() {
		if (instance == null) {
			synchronized (TvApiManager.class) {
				if (instance == null) {
					instance = new TvApiManager();
				}
			}
		}
		// While disconnected, every call starts another bind with a new connection object until a
		// callback sets the flag.
		if (!serviceConnected) {
			Context ctx = TvApiApplication.getTvAppContext();
			ctx.bindService(startIntent, //bind TV api service
					new ServiceConnection() {
						public void onServiceConnected(ComponentName name, IBinder service) {
							// Returns null if the service handed back a null binder.
							tvapi = ITvApiManager.Stub.asInterface(service);
							serviceConnected = true;
						}

						// Clearing tvapi makes getTvApi throw until a later bind reconnects.
						public void onServiceDisconnected(ComponentName name) {
							serviceConnected = false;
							tvapi = null;
						}
					}, Context.BIND_AUTO_CREATE);
		}
		return instance;
	}
	
	/**
	 * The context argument is unused, and binding uses TvApiApplication's context.
	 */
	public static TvApiManager getInstance(Context context, final TvServiceConnectListener connectedListener)
	{
		if (instance == null)
		{
			synchronized (TvApiManager.class)
			{
				if (instance == null)
				{
					instance = new TvApiManager();
				}
			}
		}
		
		// When already connected, the listener runs synchronously on the caller's thread.
		// Otherwise it runs later from onServiceConnected.
		if (serviceConnected)
		{
			if (connectedListener != null)
			{
				connectedListener.OnConnected(tvapi);
			}
		}
		else
		{
			Context ctx = TvApiApplication.getTvAppContext();
			ctx.bindService(startIntent, //bind TV api service
					new ServiceConnection()
					{
						public void onServiceConnected(ComponentName name, IBinder service)
						{
							tvapi = ITvApiManager.Stub.asInterface(service);
							serviceConnected = true;

							if (connectedListener != null)
								connectedListener.OnConnected(tvapi);
						}

						public void onServiceDisconnected(ComponentName name)
						{
							serviceConnected = false;
							tvapi = null;
						}
					}
					, Context.BIND_AUTO_CREATE);
		}
		return instance;
	}


	public ITvApiManager getTvApi()
	{
		// Fails fast instead of returning null before the service connects.
		if (tvapi == null)
		{
			throw new NullPointerException("ITvApiManager is null.");
		}
		return tvapi;
	}

	/**
	 * Returns a fixed value and ignores context.
	 */
	public static int getLocalLibraryVersionCode(Context context) {
		return 1439013062;
	}
	public static String getLocalLibraryVersionName(Context context) {
		return "1.0";
	}

}
