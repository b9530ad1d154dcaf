/*
 * Keeps one process-wide binding to the TV api service and hands out its ITvApiManager. Both
 * getInstance methods create the singleton lazily. Then, under the class lock, they reuse the
 * connection, queue the listener while a bind is outstanding, or start a bind. On connect, the
 * interface and the flag are set and queued listeners are notified. On disconnect both are
 * cleared, and getTvApi throws until the service connects again.
 */
package com.evrebex.tv.api.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import com.evrebex.tv.api.TvApiApplication;
import com.evrebex.tv.api.TvServiceConnectListener;

@Deprecated
public class TvApiManager
{
	/**
	 * volatile lets the double-checked creation publish a fully built object to other threads.
	 */
	static private volatile TvApiManager instance = null;
	static private boolean serviceConnected = false; // whether the TV api service is connected
	static private ITvApiManager tvapi = null;
	static private Intent startIntent;
	/**
	 * Holds the result of bindService and stays true after connecting, so later calls do not bind
	 * again. If bindService returns false, the next call retries.
	 */
	static private boolean serviceBinding = false; // whether a bind to the TV api service is outstanding
	static private final List<TvServiceConnectListener> pendingListeners = new ArrayList<TvServiceConnectListener>();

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
		// While disconnected, a single bind is started and kept; the system reconnects it.
		synchronized (TvApiManager.class) {
		if (!serviceConnected && !serviceBinding) {
			Context ctx = TvApiApplication.getTvAppContext();
			serviceBinding = ctx.bindService(startIntent, //bind TV api service
					new ServiceConnection() {
						public void onServiceConnected(ComponentName name, IBinder service) {
							tvapi = ITvApiManager.Stub.asInterface(service);
							serviceConnected = true;
							notifyPendingListeners();
						}

						public void onServiceDisconnected(ComponentName name) {
							serviceConnected = false;
							tvapi = null;
						}
					}, Context.BIND_AUTO_CREATE);
		}
		}
		return instance;
	}
	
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
		
		synchronized (TvApiManager.class)
		{
		// Already connected: the listener runs on the caller's thread before this method returns.
		if (serviceConnected)
		{
			if (connectedListener != null)
			{
				connectedListener.OnConnected(tvapi);
			}
		}
		else if (serviceBinding)
		{
			// A null listener is dropped. A non-null one waits for the next onServiceConnected of
			// whichever binding is outstanding.
			if (connectedListener != null)
				pendingListeners.add(connectedListener);
		}
		else
		{
			Context ctx = TvApiApplication.getTvAppContext();
			// The context argument is ignored; the bind uses TvApiApplication.getTvAppContext().
			serviceBinding = ctx.bindService(startIntent, //bind TV api service
					new ServiceConnection()
					{
						public void onServiceConnected(ComponentName name, IBinder service)
						{
							tvapi = ITvApiManager.Stub.asInterface(service);
							serviceConnected = true;

							// This listener is called on every connection of this binding,
							// reconnects included, before the queued ones.
							if (connectedListener != null)
								connectedListener.OnConnected(tvapi);
							notifyPendingListeners();
						}

						public void onServiceDisconnected(ComponentName name)
						{
							serviceConnected = false;
							tvapi = null;
						}
					}
					, Context.BIND_AUTO_CREATE);
		}
		}
		return instance;
	}

	private static void notifyPendingListeners()
	{
		List<TvServiceConnectListener> listeners;
		synchronized (TvApiManager.class)
		{
			// Copying and clearing under the lock lets listeners run without holding it. A
			// listener queued during the loop waits for the next connection.
			listeners = new ArrayList<TvServiceConnectListener>(pendingListeners);
			pendingListeners.clear();
		}
		for (TvServiceConnectListener listener : listeners)
			listener.OnConnected(tvapi);
	}


	/**
	 * Throws rather than returning null while disconnected, including before the first connection.
	 */
	public ITvApiManager getTvApi()
	{
		if (tvapi == null)
		{
			throw new NullPointerException("ITvApiManager is null.");
		}
		return tvapi;
	}

	/**
	 * Both version methods ignore the context and return fixed values.
	 */
	public static int getLocalLibraryVersionCode(Context context) {
		return 1439013062;
	}
	public static String getLocalLibraryVersionName(Context context) {
		return "1.0";
	}

}
