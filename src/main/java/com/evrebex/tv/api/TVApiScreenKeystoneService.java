/*
 * Serves keystone adjustment over Binder through the generated AIDL stub. Each call fetches the
 * ITVApiScreenKeystone backend from MiddleWareApi, throws a RemoteException if it is missing, and
 * otherwise delegates and returns the backend's result as is.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenKeystoneAidl;
import com.evrebex.tv.api.functions.ITVApiScreenKeystone;

public class TVApiScreenKeystoneService extends ITVApiScreenKeystoneAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The int value, including zero or a negative number, reaches the backend unchanged, because
	 * this layer applies no range check or clamping.
	 */
	@Override
	public boolean eventScreenKeystoneSetValue(int value)
			throws RemoteException {
		ITVApiScreenKeystone itvApiScreenKeystone = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenKeystone.class);
		if (null == itvApiScreenKeystone)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenKeystone.eventScreenKeystoneSetValue(value);
	}

	@Override
	public int eventScreenKeystoneGetValue() throws RemoteException {
		ITVApiScreenKeystone itvApiScreenKeystone = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenKeystone.class);
		if (null == itvApiScreenKeystone)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenKeystone.eventScreenKeystoneGetValue();
	}

	@Override
	public boolean eventScreenKeystoneReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenKeystone itvApiScreenKeystone = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenKeystone.class);
		if (null == itvApiScreenKeystone)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenKeystone.eventScreenKeystoneReset(level);
	}
}
