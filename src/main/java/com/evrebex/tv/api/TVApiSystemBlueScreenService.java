/*
 * Exposes the blue-screen on/off setting and its reset to Binder clients. Each call is delegated
 * to the ITVApiSystemBlueScreen implementation from MiddleWareApi, and a RemoteException with
 * TVAPI_NOFOUND_ERROR is thrown when none is available.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;
import com.evrebex.tv.api.functions.ITVApiSystemBlueScreen;

public class TVApiSystemBlueScreenService extends ITVApiSystemBlueScreenAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSystemBlueScreenSetEnable(boolean bEnable) throws RemoteException {
		// Fetched per call, not cached, so an implementation that becomes available later takes
		// effect on the next request.
		final ITVApiSystemBlueScreen tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBlueScreen.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBlueScreenSetEnable(bEnable);
	}

	@Override
	public boolean eventSystemBlueScreenIsEnabled() throws RemoteException {
		final ITVApiSystemBlueScreen tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBlueScreen.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // Reports the implementation's current flag; this class keeps no local copy that could
	      // drift from it.
	      return tvapi.eventSystemBlueScreenIsEnabled();
	}

	@Override
	public boolean eventSystemBlueScreenReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSystemBlueScreen tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBlueScreen.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBlueScreenReset(resetLevel);
	}

	

}
