/*
 * Exposes line-out audio delay, volume and mute over Binder. Every method looks up
 * ITVApiSoundLineOut from the MiddleWareApi singleton, forwards its arguments, and returns the
 * implementation's answer untouched. No state lives in this class, so its methods can be called in
 * any order. Every method raises a RemoteException carrying TVAPI_NOFOUND_ERROR when the lookup
 * yields null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundLineOutAidl;
import com.evrebex.tv.api.functions.ITVApiSoundLineOut;

/**
 * 音效Line out的TVAIDL服务
 */
public class TVApiSoundLineOutService extends ITVApiSoundLineOutAidl.Stub {
    /**
     * Error message for a missing ITVApiSoundLineOut implementation. It has the same value as in
     * the other sound services.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public boolean eventSoundLineOutSetAudioDelay(int delayTime) throws RemoteException {
        // Looked up per call, so changes to the registration in MiddleWareApi take effect without
        // recreating this Stub.
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // delayTime is passed on unvalidated. Its unit and allowed range are defined by the
        // implementation.
        return tvApi.eventSoundLineOutSetAudioDelay(delayTime);
    }

    @Override
    public int eventSoundLineOutGetAudioDelay() throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundLineOutGetAudioDelay();
    }

    @Override
    public boolean eventSoundLineOutSetVolume(int vol) throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The volume and mute setters are independent calls here. Setting the volume does not
        // unmute, and muting does not change the stored volume, unless the implementation does so
        // itself.
        return tvApi.eventSoundLineOutSetVolume(vol);
    }

    @Override
    public int eventSoundLineOutGetVolume() throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundLineOutGetVolume();
    }

    @Override
    public boolean eventSoundLineOutSetMute(boolean bMute) throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundLineOutSetMute(bMute);
    }

    @Override
    public boolean eventSoundLineOutIsMute() throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundLineOutIsMute();
    }

    @Override
    public boolean eventSoundLineOutReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundLineOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundLineOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // Forwards the reset level without any check; the implementation decides which line-out
        // settings it restores.
        return tvApi.eventSoundLineOutReset(level);
    }
}
