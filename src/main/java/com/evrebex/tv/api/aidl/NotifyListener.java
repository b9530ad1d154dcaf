/*
 * Base class for receivers of TV notifications, each given an action string and a Bundle. Both
 * constructors pass the new object to TvApiApplication.addNotifyHandle, and finalize passes it to
 * removeNotifyHandle.
 */
package com.evrebex.tv.api.aidl;

import android.os.Bundle;

import com.evrebex.tv.api.TvApiApplication;

// for listen TV notification
abstract public class NotifyListener
{
	public abstract void onTvNotify(String action, Bundle extra);

	@Deprecated public NotifyListener(ITvApiManager tvApi) {
		TvApiApplication.addNotifyHandle(this);
	}
	public NotifyListener() {
		TvApiApplication.addNotifyHandle(this);
	}

	@Deprecated public void addNotifyListener(String action)
	{}

	@Deprecated public void removeNotifyListener(String action)
	{}

	@Override public void finalize() throws Throwable
	{
		super.finalize();
		TvApiApplication.removeNotifyHandle(this);
	}
}
