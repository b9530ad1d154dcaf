/*
 * Serves the screen crop settings over Binder through the generated AIDL stub. Each method looks
 * up the ITVApiScreenCrop backend on every call, throws a RemoteException when the lookup returns
 * null, and otherwise forwards the call and returns the backend's result.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityCrop;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiScreenCropAidl;
import com.evrebex.tv.api.functions.ITVApiScreenCrop;

public class TVApiScreenCropService extends ITVApiScreenCropAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	/**
	 * The EntityCrop object is forwarded as received, with no null or bounds check in this layer,
	 * and the backend's boolean is returned as the outcome.
	 */
	@Override
	public boolean eventScreenCropSetValue(EntityCrop value)
			throws RemoteException {
		ITVApiScreenCrop iTVApiScreenCrop = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenCrop.class);
		if (null == iTVApiScreenCrop)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenCrop.eventScreenCropSetValue(value);
	}

	@Override
	public EntityCrop eventScreenCropGetValue() throws RemoteException {
		ITVApiScreenCrop iTVApiScreenCrop = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenCrop.class);
		if (null == iTVApiScreenCrop)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenCrop.eventScreenCropGetValue();
	}

	@Override
	public boolean eventScreenCropReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiScreenCrop iTVApiScreenCrop = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenCrop.class);
		if (null == iTVApiScreenCrop)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenCrop.eventScreenCropReset(level);
	}
}
