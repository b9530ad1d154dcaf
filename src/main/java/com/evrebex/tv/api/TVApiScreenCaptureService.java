/*
 * Serves a single screen-capture call over Binder: it fetches the ITVApiScreenCapture backend from
 * MiddleWareApi, throws a RemoteException if none is found, and otherwise returns the backend's
 * EntityPictureData unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityPictureData;
import com.evrebex.tv.api.aidl.ITVApiScreenCaptureAidl;
import com.evrebex.tv.api.functions.ITVApiScreenCapture;

public class TVApiScreenCaptureService extends ITVApiScreenCaptureAidl.Stub {
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public EntityPictureData eventScreenCapture() throws RemoteException {
		ITVApiScreenCapture iTVApiScreenCapture = MiddleWareApi.getInstance()
				.getTvApi(ITVApiScreenCapture.class);
		if (null == iTVApiScreenCapture)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return iTVApiScreenCapture.eventScreenCapture();
	}
}
