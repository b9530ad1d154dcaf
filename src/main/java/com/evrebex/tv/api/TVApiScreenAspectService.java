/*
 * Serves the aspect-ratio settings over Binder by implementing the generated AIDL stub. Each call
 * looks up the ITVApiScreenAspect backend through MiddleWareApi. It throws a RemoteException with
 * TVAPI_NOFOUND_ERROR when the lookup returns null; otherwise it forwards the call and returns the
 * backend's answer as is.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.functions.ITVApiScreenAspect;

import java.util.List;

public class TVApiScreenAspectService extends ITVApiScreenAspectAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The options list comes straight from the backend, without copying or filtering, so its
	 * contents and order are the backend's.
	 */
	@Override
	public List<EnumAspect> eventScreenAspectGetOptionsList()
			throws RemoteException {
		ITVApiScreenAspect iTVApiScreenAspect = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenAspect.class);
		if (null == iTVApiScreenAspect)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenAspect.eventScreenAspectGetOptionsList();
	}

	@Override
	public EnumAspect eventScreenAspectGetMode() throws RemoteException {
		ITVApiScreenAspect iTVApiScreenAspect = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenAspect.class);
		if (null == iTVApiScreenAspect)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenAspect.eventScreenAspectGetMode();
	}

	/**
	 * The mode is not checked against the options list from eventScreenAspectGetOptionsList before
	 * it is forwarded.
	 */
	@Override
	public boolean eventScreenAspectSetMode(EnumAspect mode)
			throws RemoteException {
		ITVApiScreenAspect iTVApiScreenAspect = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenAspect.class);
		if (null == iTVApiScreenAspect)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenAspect.eventScreenAspectSetMode(mode);
	}

	@Override
	public boolean eventScreenAspectReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenAspect iTVApiScreenAspect = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenAspect.class);
		if (null == iTVApiScreenAspect)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenAspect.eventScreenAspectReset(level);
	}
}
