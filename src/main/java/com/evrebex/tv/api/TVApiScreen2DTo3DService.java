/*
 * Exposes the 2D-to-3D conversion controls as a Binder service by implementing the generated AIDL
 * stub. Every method takes the same path: fetch the ITVApiScreen2DTo3D backend from the
 * MiddleWareApi singleton, throw a RemoteException if none is returned, and otherwise forward the
 * arguments and hand back the backend's result unchanged. The class keeps no state between calls.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.functions.ITVApiScreen2DTo3D;

public class TVApiScreen2DTo3DService extends ITVApiScreen2DTo3DAidl.Stub {
	/**
	 * Message of the RemoteException thrown whenever the lookup yields null. Every service in this
	 * package declares the same value, so a caller can match on it whichever service it uses.
	 */
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public boolean eventScreen2DTo3DSetEnable(boolean bEnable)
			throws RemoteException {
		// The backend is looked up on every call rather than cached. A backend registered or
		// replaced after this service was created is therefore used on the next call.
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DSetEnable(bEnable);
	}

	@Override
	public boolean eventScreen2DTo3DIsEnabled() throws RemoteException {
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DIsEnabled();
	}

	@Override
	public int eventScreen2DTo3DMaxDepthLevel() throws RemoteException {
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DMaxDepthLevel();
	}

	@Override
	public boolean eventScreen2DTo3DSetDepthLevel(int depthLevel)
			throws RemoteException {
		// The depth level is forwarded without being compared with eventScreen2DTo3DMaxDepthLevel,
		// so this layer does not keep it in range.
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DSetDepthLevel(depthLevel);
	}

	@Override
	public int eventScreen2DTo3DGetDepthLevel() throws RemoteException {
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DGetDepthLevel();
	}

	@Override
	public boolean eventScreen2DTo3DReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreen2DTo3D iTVApiScreen2DTo3D = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreen2DTo3D.class);
		if (null == iTVApiScreen2DTo3D)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreen2DTo3D.eventScreen2DTo3DReset(level);
	}
}
