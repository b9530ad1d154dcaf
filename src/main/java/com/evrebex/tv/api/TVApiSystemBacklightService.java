/*
 * Offers backlight controls over Binder: on/off, duty and frequency of the dimming PWM, duty of
 * the reference PWM, reset and an item status. Every method obtains the ITVApiSystemBacklight
 * implementation from MiddleWareApi on each call and throws a RemoteException with
 * TVAPI_NOFOUND_ERROR when it is missing. Otherwise it delegates with arguments and results
 * unchanged. No state lives in this class, so the two PWM channels are kept apart only by which
 * implementation method is called.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.functions.ITVApiSystemBacklight;

public class TVApiSystemBacklightService extends ITVApiSystemBacklightAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSystemBacklightEnable(boolean bEnable) throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // The enable flag is forwarded as is; this wrapper does not touch the PWM settings when
	      // switching.
	      return tvapi.eventSystemBacklightEnable(bEnable);
	}

	@Override
	public boolean eventSystemBacklightIsEnabled() throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightIsEnabled();
	}

	@Override
	public boolean eventSystemBacklightDimmingPWMSetDuty(int percent) throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightDimmingPWMSetDuty(percent);
	}

	@Override
	public int eventSystemBacklightDimmingPWMGetDuty() throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightDimmingPWMGetDuty();
	}

	@Override
	public boolean eventSystemBacklightDimmingPWMSetFrequency(int hz) throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightDimmingPWMSetFrequency(hz);
	}

	@Override
	public int eventSystemBacklightDimmingPWMGetFrequency() throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightDimmingPWMGetFrequency();
	}

	@Override
	public boolean eventSystemBacklightRefPWMSetDuty(int percent) throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightRefPWMSetDuty(percent);
	}

	@Override
	public int eventSystemBacklightRefPWMGetDuty() throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightRefPWMGetDuty();
	}

	@Override
	public boolean eventSystemBacklightReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightReset(resetLevel);
	}

	@Override
	public EnumItemStatus eventSystemBacklightGetItemStatus() throws RemoteException {
		final ITVApiSystemBacklight tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBacklight.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBacklightGetItemStatus();
	}


}
