/*
 * Serves the screen mirror settings over Binder through the generated AIDL stub. Each method
 * fetches the ITVApiScreenMirror backend from MiddleWareApi, raises a RemoteException with
 * TVAPI_NOFOUND_ERROR when the lookup is null, and otherwise forwards the call and returns the
 * backend's value unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumMirror;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenMirrorAidl;
import com.evrebex.tv.api.functions.ITVApiScreenMirror;

import java.util.List;

public class TVApiScreenMirrorService extends ITVApiScreenMirrorAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The list is handed back exactly as the backend builds it, so an empty list reaches the
	 * caller as empty.
	 */
	@Override
	public List<EnumMirror> eventScreenMirrorGetOptionsList()
			throws RemoteException {
		ITVApiScreenMirror iTVApiScreenMirror = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMirror.class);
		if (null == iTVApiScreenMirror)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenMirror.eventScreenMirrorGetOptionsList();
	}

	@Override
	public EnumMirror eventScreenMirrorGetMode() throws RemoteException {
		ITVApiScreenMirror iTVApiScreenMirror = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMirror.class);
		if (null == iTVApiScreenMirror)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenMirror.eventScreenMirrorGetMode();
	}

	/**
	 * The mode is forwarded even if it is not in eventScreenMirrorGetOptionsList; only the backend
	 * decides whether it applies.
	 */
	@Override
	public boolean eventScreenMirrorSetMode(EnumMirror mode)
			throws RemoteException {
		ITVApiScreenMirror iTVApiScreenMirror = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMirror.class);
		if (null == iTVApiScreenMirror)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenMirror.eventScreenMirrorSetMode(mode);
	}

	@Override
	public boolean eventScreenMirrorReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenMirror iTVApiScreenMirror = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenMirror.class);
		if (null == iTVApiScreenMirror)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenMirror.eventScreenMirrorReset(level);
	}
}
