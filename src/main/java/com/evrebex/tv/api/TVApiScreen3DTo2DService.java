/*
 * Serves the 3D-to-2D switch over Binder through the generated AIDL stub. Each method fetches the
 * ITVApiScreen3DTo2D backend from MiddleWareApi, fails with a RemoteException if it is absent, and
 * otherwise delegates and returns the result unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl;
import com.evrebex.tv.api.functions.ITVApiScreen3DTo2D;

public class TVApiScreen3DTo2DService extends ITVApiScreen3DTo2DAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public boolean eventScreen3DTo2DIsEnabled() throws RemoteException {
		ITVApiScreen3DTo2D iTVApiScreen3DTo2D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen3DTo2D.class);
		// A null lookup ends the call before any delegation, so no backend method runs and the
		// caller gets the exception instead of a boolean.
		if (null == iTVApiScreen3DTo2D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DTo2D.eventScreen3DTo2DIsEnabled();
	}

	@Override
	public boolean eventScreen3DTo2DSetEnable(boolean enable)
			throws RemoteException {
		ITVApiScreen3DTo2D iTVApiScreen3DTo2D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen3DTo2D.class);
		if (null == iTVApiScreen3DTo2D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DTo2D.eventScreen3DTo2DSetEnable(enable);
	}

	@Override
	public boolean eventScreen3DTo2DReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreen3DTo2D iTVApiScreen3DTo2D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen3DTo2D.class);
		if (null == iTVApiScreen3DTo2D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen3DTo2D.eventScreen3DTo2DReset(level);
	}
}
