/*
 * Serves the general 3D settings over Binder by implementing the generated AIDL stub. Each method
 * looks up the ITVApiScreen3DGeneral backend through MiddleWareApi on every call, throws a
 * RemoteException when that lookup returns null, and otherwise returns whatever the backend
 * returns. The class holds no fields beyond the shared error message, so concurrent binder calls
 * share no state here.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.functions.ITVApiScreen3DGeneral;

import java.util.List;

public class TVApiScreen3DGeneralService extends ITVApiScreen3DGeneralAidl.Stub {
	/**
	 * Message used when no ITVApiScreen3DGeneral backend is available; it is the same string the
	 * other services in this package use.
	 */
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The backend's list is returned as given, with no copying, filtering or empty-list handling,
	 * and the stub sends it to the caller.
	 */
	@Override
	public List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList()
			throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralGetOptionsList();
	}

	/**
	 * The exchange flag goes straight to the backend; reading it back with
	 * eventScreen3DGeneralIsLRExchanged also asks the backend, not a cached copy.
	 */
	@Override
	public boolean eventScreen3DGeneralSetLRExchange(boolean bExchange)
			throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralSetLRExchange(bExchange);
	}

	@Override
	public boolean eventScreen3DGeneralIsLRExchanged() throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralIsLRExchanged();
	}

	@Override
	public EnumInput3DMode eventScreen3DGeneralGetMode()
			throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralGetMode();
	}

	/**
	 * The mode is not checked against eventScreen3DGeneralGetOptionsList here, so a mode outside
	 * that list still reaches the backend.
	 */
	@Override
	public boolean eventScreen3DGeneralSetMode(EnumInput3DMode mode)
			throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralSetMode(mode);
	}

	/**
	 * The level is passed on as received, and the backend's boolean is the only result.
	 */
	@Override
	public boolean eventScreen3DGeneralGeneralReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreen3DGeneral iTVApiScreen3DGeneral = MiddleWareApi
				.getInstance().getTvApi(ITVApiScreen3DGeneral.class);
		if (null == iTVApiScreen3DGeneral)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DGeneral.eventScreen3DGeneralGeneralReset(level);
	}
}
