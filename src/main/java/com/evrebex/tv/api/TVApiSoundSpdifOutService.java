/*
 * Exposes SPDIF output delay, balance, volume, mute and output mode over Binder. Each method
 * resolves ITVApiSoundSpdifOut from the MiddleWareApi singleton on every call and passes arguments
 * and results through untouched. The service holds no state, so its methods have no required call
 * order. Each setter's effect is visible only through the matching getter, via the implementation.
 * A missing implementation makes every method throw a RemoteException carrying
 * TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.functions.ITVApiSoundSpdifOut;

/**
 * 音效SPDIF Out的TVAIDL服务
 */
public class TVApiSoundSpdifOutService extends ITVApiSoundSpdifOutAidl.Stub {
    /**
     * Error message for an unregistered ITVApiSoundSpdifOut. It has the same value as in the other
     * sound services.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public boolean eventSoundSpdifOutSetAudioDelay(int delayTime) throws RemoteException {
        // Resolved per call rather than stored, so a later registration in MiddleWareApi is picked
        // up on the next request.
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        // Turns a missing implementation into a RemoteException instead of a NullPointerException
        // at the delegation below.
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundSpdifOutSetAudioDelay(delayTime);
    }

    @Override
    public int eventSoundSpdifOutGetAudioDelay() throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundSpdifOutGetAudioDelay();
    }

    @Override
    public boolean eventSoundSpdifOutSetBalance(int balance) throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // balance is forwarded without clamping. Its range and which side a value favours are
        // defined by the implementation.
        return tvApi.eventSoundSpdifOutSetBalance(balance);
    }

    @Override
    public int eventSoundSpdifOutGetBalance() throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundSpdifOutGetBalance();
    }

    @Override
    public boolean eventSoundSpdifOutSetVolume(int vol) throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundSpdifOutSetVolume(vol);
    }

    @Override
    public int eventSoundSpdifOutGetVolume() throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundSpdifOutGetVolume();
    }

    @Override
    public boolean eventSoundSpdifOutSetMute(boolean bMute) throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // Mute is set through eventSoundSpdifOutSetMute but read back through
        // eventGetSoundSpdifOutIsMute. The two names differ in pattern, yet they reach matching
        // implementation methods.
        return tvApi.eventSoundSpdifOutSetMute(bMute);
    }

    @Override
    public boolean eventGetSoundSpdifOutIsMute() throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventGetSoundSpdifOutIsMute();
    }

    @Override
    public EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The EnumSoundSpdifOutMode returned by the implementation goes back to the caller
        // unchanged, null included.
        return tvApi.eventSoundSpdifOutGetMode();
    }

    @Override
    public boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode) throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // mode is forwarded unchecked; the implementation decides whether the requested output
        // mode is accepted.
        return tvApi.eventSoundSpdifOutSetMode(mode);
    }

    @Override
    public boolean eventSoundSpdifOutReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundSpdifOut tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpdifOut.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The reset level is passed on as received, as in the other reset methods.
        return tvApi.eventSoundSpdifOutReset(level);
    }
}
