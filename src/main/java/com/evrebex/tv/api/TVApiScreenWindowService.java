/*
 * Serves the screen window controls over Binder by implementing the generated AIDL stub. Each
 * method looks up ITVApiScreenWindow through MiddleWareApi on every call, throws a RemoteException
 * when none is returned, and otherwise delegates and returns the backend's boolean unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;
import com.evrebex.tv.api.functions.ITVApiScreenWindow;

public class TVApiScreenWindowService extends ITVApiScreenWindowAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The four ints go to the backend in the same order, x, y, width and height, with no check for
	 * zero, negative or oversized values. A rectangle such as 0, 0, 0, 0 is therefore forwarded as
	 * is.
	 */
	@Override
	public boolean eventScreenWindowSetPipValue(int x, int y, int width,
			int height) throws RemoteException {
		ITVApiScreenWindow itvApiScreenWindow = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenWindow.class);
		if (null == itvApiScreenWindow)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenWindow.eventScreenWindowSetPipValue(x, y, width, height);
	}

	@Override
	public boolean eventScreenWindowSetFull() throws RemoteException {
		ITVApiScreenWindow itvApiScreenWindow = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenWindow.class);
		if (null == itvApiScreenWindow)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenWindow.eventScreenWindowSetFull();
	}

	/**
	 * The mute flag is forwarded directly; eventScreenWindowGetMute reads the state back from the
	 * backend, not from a value kept here.
	 */
	@Override
	public boolean eventScreenWindowMute(boolean bMuteOn)
			throws RemoteException {
		ITVApiScreenWindow itvApiScreenWindow = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenWindow.class);
		if (null == itvApiScreenWindow)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenWindow.eventScreenWindowMute(bMuteOn);
	}

	@Override
	public boolean eventScreenWindowGetMute() throws RemoteException {
		ITVApiScreenWindow itvApiScreenWindow = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenWindow.class);
		if (null == itvApiScreenWindow)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenWindow.eventScreenWindowGetMute();
	}

	@Override
	public boolean eventScreenWindowReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenWindow itvApiScreenWindow = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenWindow.class);
		if (null == itvApiScreenWindow)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenWindow.eventScreenWindowReset(level);
	}
}
