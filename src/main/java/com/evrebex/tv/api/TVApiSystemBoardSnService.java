/*
 * Reads, writes and resets the board serial number through the ITVApiSystemBoardSn implementation
 * looked up from MiddleWareApi on every call. It fails with a RemoteException carrying
 * TVAPI_NOFOUND_ERROR when the lookup returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;
import com.evrebex.tv.api.functions.ITVApiSystemBoardSn;

public class TVApiSystemBoardSnService extends ITVApiSystemBoardSnAidl.Stub {

	public static final String TVAPI_NOFOUND_ERROR = "500";
	
	@Override
	public String eventSystemBoardSnGetSerialNumber() throws RemoteException {
		final ITVApiSystemBoardSn tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBoardSn.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // The serial number string is returned as the implementation gives it, without trimming
	      // or a null check here.
	      return tvapi.eventSystemBoardSnGetSerialNumber();
	}

	@Override
	public boolean eventSystemBoardSnSetSerialNumber(String SerialNumber) throws RemoteException {
		final ITVApiSystemBoardSn tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBoardSn.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // Any string, empty or null included, is forwarded; format rules, if any, belong to the
	      // implementation.
	      return tvapi.eventSystemBoardSnSetSerialNumber(SerialNumber);
	}

	@Override
	public boolean eventSystemBoardSnReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSystemBoardSn tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSystemBoardSn.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSystemBoardSnReset(resetLevel);
	}

}
