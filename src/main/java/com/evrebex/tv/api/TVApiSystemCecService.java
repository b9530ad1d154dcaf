/*
 * Publishes CEC settings and device actions over Binder: the CEC switch, auto power of connected
 * devices, device-controlled TV power on, connecting a slave device, listing slave devices and
 * sending a key event. Each method looks up the ITVApiSystemCec implementation through
 * MiddleWareApi and throws a RemoteException with TVAPI_NOFOUND_ERROR if it is missing. Otherwise
 * it forwards arguments and returns results unchanged. The class holds no state, so the enabled
 * flags are only as current as the implementation's own.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityCecDevice;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.functions.ITVApiSystemCec;

import java.util.List;

public class TVApiSystemCecService extends ITVApiSystemCecAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public boolean eventSystemCecReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // The reset level passes through untouched; this wrapper does not re-read any of the
	      // flags below after a reset.
	      return tvapi.eventSystemCecReset(resetLevel);
	}

	@Override
	public boolean eventSystemCecSetEnable(boolean bEnable) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecSetEnable(bEnable);
	}

	@Override
	public boolean eventSystemCecIsEnabled() throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecIsEnabled();
	}

	@Override
	public boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean bEnable) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecSetAutoPowerConnectedDeviceEnable(bEnable);
	}

	@Override
	public boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecIsAutoPowerConnectedDeviceEnabled();
	}

	/**
	 * This flag and the auto-power flag above are separate settings, each with its own setter and
	 * getter on the implementation.
	 */
	@Override
	public boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean bEnable) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(bEnable);
	}

	@Override
	public boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled();
	}

	/**
	 * The EntityCecDevice parcelable is handed on as received; a null device is not rejected here.
	 */
	@Override
	public boolean eventSystemCecConnectSlaveDevice(EntityCecDevice device) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecConnectSlaveDevice(device);
	}

	/**
	 * The list is returned as the implementation produced it, with no copy or filtering at this
	 * layer, so an empty list comes back empty.
	 */
	@Override
	public List<EntityCecDevice> eventSystemCecGetSlaveDevicesList() throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecGetSlaveDevicesList();
	}

	/**
	 * eKey is a raw int forwarded without mapping or validation.
	 */
	@Override
	public boolean eventSystemCecSetKeyEvent(int eKey) throws RemoteException {
		final ITVApiSystemCec tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemCec.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemCecSetKeyEvent(eKey);
	}

}
