/*
 * Bridges the surround-sound AIDL interface to the ITVApiSoundSurround implementation supplied by
 * MiddleWareApi. Each call looks the implementation up and throws a RemoteException carrying
 * TVAPI_NOFOUND_ERROR when it is absent. Otherwise it returns the implementation's answer
 * unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;
import com.evrebex.tv.api.functions.ITVApiSoundSurround;

public class TVApiSoundSurroundService extends ITVApiSoundSurroundAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSoundSurroundSetEnable(boolean bEnable) throws RemoteException {
		// Looked up per call, so the result reflects whatever implementation MiddleWareApi returns
		// at that moment.
		final ITVApiSoundSurround tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSurround.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSurroundSetEnable(bEnable);
	}

	@Override
	public boolean eventSoundSurroundIsEnabled() throws RemoteException {
		final ITVApiSoundSurround tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSurround.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSurroundIsEnabled();
	}

	@Override
	public boolean eventSoundSurroundReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSoundSurround tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSurround.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSurroundReset(resetLevel);
	}

}
