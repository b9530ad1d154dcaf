/*
 * Forwards SRS sound-effect calls from Binder clients to the ITVApiSoundSrs implementation fetched
 * from MiddleWareApi, with the EnumSrs argument choosing the effect in each call. Each method
 * fetches the implementation per call and throws a RemoteException with TVAPI_NOFOUND_ERROR if
 * none is found. Otherwise it returns the implementation's result unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSrs;
import com.evrebex.tv.api.aidl.ITVApiSoundSrsAidl;
import com.evrebex.tv.api.functions.ITVApiSoundSrs;

public class TVApiSoundSrsService extends ITVApiSoundSrsAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSoundSrsSetEnable(EnumSrs srs, boolean bEnable) throws RemoteException {
		final ITVApiSoundSrs tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSrs.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSrsSetEnable(srs, bEnable);
	}

	@Override
	public boolean eventSoundSrsIsEnabled(EnumSrs srs) throws RemoteException {
		final ITVApiSoundSrs tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSrs.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSrsIsEnabled(srs);
	}

	@Override
	public boolean eventSoundSrsSetParam(EnumSrs srs, int value) throws RemoteException {
		final ITVApiSoundSrs tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSrs.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSrsSetParam(srs, value);
	}

	@Override
	public int eventSoundSrsGetParam(EnumSrs srs) throws RemoteException {
		final ITVApiSoundSrs tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSrs.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSrsGetParam(srs);
	}

	@Override
	public boolean eventSoundSrsReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSoundSrs tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSrs.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSrsReset(resetLevel);
	}

}
