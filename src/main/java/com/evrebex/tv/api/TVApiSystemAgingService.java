/*
 * Serves the aging-mode and AC power-mode settings over Binder by delegating to the
 * ITVApiSystemAging implementation from MiddleWareApi. Each method repeats the lookup and null
 * check and fails with a RemoteException carrying TVAPI_NOFOUND_ERROR when no implementation
 * exists. Otherwise it forwards arguments and results unchanged, enum values included.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAcPowerMode;
import com.evrebex.tv.api.aidl.EnumAgingMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemAgingAidl;
import com.evrebex.tv.api.functions.ITVApiSystemAging;

public class TVApiSystemAgingService extends ITVApiSystemAgingAidl.Stub {
	/**
	 * Message of the not-found RemoteException thrown by every method below.
	 */
	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSystemAgingSetMode(EnumAgingMode agingMode) throws RemoteException {
		final ITVApiSystemAging tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemAging.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // Set and get are separate round trips to the implementation, so a getter called right
	      // after this setter reads back whatever the implementation stored, not a value cached
	      // here.
	      return tvapi.eventSystemAgingSetMode(agingMode);
	}

	@Override
	public EnumAgingMode eventSystemAgingGetMode() throws RemoteException {
		final ITVApiSystemAging tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemAging.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // The enum returned by the implementation is handed back as is; a null is not replaced
	      // with a default.
	      return tvapi.eventSystemAgingGetMode();
	}

	@Override
	public boolean eventSystemAgingSetPowerMode(EnumAcPowerMode acMode) throws RemoteException {
		final ITVApiSystemAging tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemAging.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemAgingSetPowerMode(acMode);
	}

	@Override
	public EnumAcPowerMode eventSystemAgingGetPowerMode() throws RemoteException {
		final ITVApiSystemAging tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemAging.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemAgingGetPowerMode();
	}

	@Override
	public boolean eventSystemAgingReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSystemAging tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemAging.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemAgingReset(resetLevel);
	}

}
