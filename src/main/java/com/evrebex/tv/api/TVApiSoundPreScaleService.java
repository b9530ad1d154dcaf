/*
 * Exposes the sound pre-scale value and its reset over Binder. Each call fetches
 * ITVApiSoundPreScale from the MiddleWareApi singleton and returns its result unchanged, or throws
 * a RemoteException carrying TVAPI_NOFOUND_ERROR when none is registered.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundPreScaleAidl;
import com.evrebex.tv.api.functions.ITVApiSoundPreScale;

/**
 * 音效Pre Scale的TVAIDL服务
 */
public class TVApiSoundPreScaleService extends ITVApiSoundPreScaleAidl.Stub {
    /**
     * Error message for a missing ITVApiSoundPreScale implementation. It has the same value as in
     * the sibling services.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public boolean eventSoundPreScalerSetValue(int value) throws RemoteException {
        ITVApiSoundPreScale tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPreScale.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // value is not range-checked here; the implementation decides whether to accept it and
        // reports that in the boolean result.
        return tvApi.eventSoundPreScalerSetValue(value);
    }

    @Override
    public int eventSoundPreScalerGetValue() throws RemoteException {
        ITVApiSoundPreScale tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPreScale.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPreScalerGetValue();
    }

    @Override
    public boolean eventSoundPreScalerReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundPreScale tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPreScale.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPreScalerReset(level);
    }
}
