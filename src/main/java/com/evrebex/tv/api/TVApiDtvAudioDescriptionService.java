/*
 * Exposes the ITVApiDtvAudioDescription calls over Binder: the existence check, enabling and
 * querying the feature, setting and reading the volume, and resetting. Each call fetches the
 * registered implementation from MiddleWareApi anew and returns its result unchanged, so
 * registration may happen at any time before the first call. While nothing is registered, each
 * call throws RemoteException carrying the code 500.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.functions.ITVApiDtvAudioDescription;

public class TVApiDtvAudioDescriptionService extends ITVApiDtvAudioDescriptionAidl.Stub {
    /**
     * Message of the RemoteException thrown when no implementation is registered.
     */
    public final static String TVAPI_NOFOUND_ERROR                               = "500";

    @Override
    public boolean eventDtvAudioSetDescriptionExist() throws RemoteException {
        // Returns the registry proxy, so notify handling in MiddleWareApi runs before the
        // implementation does.
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioSetDescriptionExist();
    }

    @Override
    public boolean eventDtvAudioSetDescriptionEnable(boolean bEnable) throws RemoteException {
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioSetDescriptionEnable(bEnable);
    }

    @Override
    public boolean eventDtvAudioIsDescriptionEnabled() throws RemoteException {
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioIsDescriptionEnabled();
    }

    @Override
    public boolean eventDtvAudioSetDescriptionVolume(int volume) throws RemoteException {
        // The volume is passed on without any range check in this method.
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioSetDescriptionVolume(volume);
    }

    @Override
    public int eventDtvAudioGetDescriptionVolume() throws RemoteException {
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioGetDescriptionVolume();
    }

    @Override
    public boolean eventDtvAudioDescriptionReset(EnumResetLevel resetLevel) throws RemoteException {
        // This reset goes through the proxy, unlike MiddleWareApi.invokeAllResetMethod, which
        // calls the implementation directly and so sends no notification.
        ITVApiDtvAudioDescription FuncDtvAudioDescription = MiddleWareApi.getInstance().getTvApi(ITVApiDtvAudioDescription.class);
        if (null == FuncDtvAudioDescription) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDtvAudioDescription.eventDtvAudioDescriptionReset(resetLevel);
    }
}
