/*
 * Serves the screen freeze toggle over Binder by implementing the generated AIDL stub. Each method
 * obtains ITVApiScreenFreeze from MiddleWareApi, throws a RemoteException when none is returned,
 * and otherwise returns the backend's boolean unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;
import com.evrebex.tv.api.functions.ITVApiScreenFreeze;

public class TVApiScreenFreezeService extends ITVApiScreenFreezeAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public boolean eventScreenFreezeEnable(boolean bEnable)
			throws RemoteException {
		// The lookup is repeated in each method instead of being stored in a field. Enable, query
		// and reset therefore each reach whichever backend MiddleWareApi returns at that moment.
		ITVApiScreenFreeze itvApiScreenFreeze = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenFreeze.class);
		if (null == itvApiScreenFreeze)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenFreeze.eventScreenFreezeEnable(bEnable);
	}

	@Override
	public boolean eventScreenIsFreezeEnabled() throws RemoteException {
		ITVApiScreenFreeze itvApiScreenFreeze = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenFreeze.class);
		if (null == itvApiScreenFreeze)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenFreeze.eventScreenIsFreezeEnabled();
	}

	@Override
	public boolean eventScreenFreezeReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenFreeze itvApiScreenFreeze = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenFreeze.class);
		if (null == itvApiScreenFreeze)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenFreeze.eventScreenFreezeReset(level);
	}
}
