/*
 * Serves the Memc mode settings over Binder by implementing the generated AIDL stub. Each method
 * looks up ITVApiScreenMemc through MiddleWareApi on every call, throws a RemoteException when it
 * is absent, and otherwise returns the backend's result unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumMemc;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl;
import com.evrebex.tv.api.functions.ITVApiScreenMemc;

public class TVApiScreenMemcService extends ITVApiScreenMemcAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The EnumMemc value comes directly from the backend, and any null it returns is passed on to
	 * the caller without a substitute.
	 */
	@Override
	public EnumMemc eventScreenMemcGetMode() throws RemoteException {
		ITVApiScreenMemc itvApiScreenMemc = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMemc.class);
		if (null == itvApiScreenMemc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenMemc.eventScreenMemcGetMode();
	}

	@Override
	public boolean eventScreenMemcSetMode(EnumMemc mode) throws RemoteException {
		ITVApiScreenMemc itvApiScreenMemc = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMemc.class);
		if (null == itvApiScreenMemc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenMemc.eventScreenMemcSetMode(mode);
	}

	@Override
	public boolean eventScreenMemcReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenMemc itvApiScreenMemc = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMemc.class);
		if (null == itvApiScreenMemc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiScreenMemc.eventScreenMemcReset(level);
	}
}
