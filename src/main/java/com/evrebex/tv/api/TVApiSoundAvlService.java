/*
 * Exposes the sound AVL controls over Binder. Each AIDL method fetches the ITVApiSoundAvl
 * implementation from the MiddleWareApi singleton at call time, then forwards its arguments and
 * result unchanged. The service object holds no state, so callers need no particular call order. A
 * setter and its matching getter meet only inside the middleware implementation. When no
 * implementation is registered, every method fails with a RemoteException instead of returning a
 * default value.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;
import com.evrebex.tv.api.functions.ITVApiSoundAvl;

/**
 * 音效AVL的TVAIDL服务
 */
public class TVApiSoundAvlService extends ITVApiSoundAvlAidl.Stub {
    /**
     * Message of the RemoteException raised when the middleware has no implementation for this
     * interface. Because it is public and constant, callers can compare a caught exception's
     * message against it. Each sound service in this package declares the same value.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public boolean eventSoundAvlSetEnable(boolean bEnable) throws RemoteException {
        // The lookup runs on every call rather than once, so an implementation registered or
        // replaced in MiddleWareApi after this Stub was created is used on the next call.
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        // Throwing here keeps a missing implementation distinct from a false result, which would
        // otherwise look like the implementation rejecting the request.
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlSetEnable(bEnable);
    }

    @Override
    public boolean eventSoundAvlIsEnabled() throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlIsEnabled();
    }

    @Override
    public boolean eventSoundAvlSetReleaseTime(int releaseTime) throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // releaseTime is passed on without any range check; validation and the meaning of the
        // boolean result belong to the implementation.
        return tvApi.eventSoundAvlSetReleaseTime(releaseTime);
    }

    @Override
    public int eventSoundAvlGetReleaseTime() throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlGetReleaseTime();
    }

    @Override
    public boolean eventSoundAvlSetAttackTime(int attackTime) throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlSetAttackTime(attackTime);
    }

    @Override
    public int eventSoundAvlGetAttackTime() throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlGetAttackTime();
    }

    @Override
    public boolean eventSoundAvlSetThershold(int threshold) throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlSetThershold(threshold);
    }

    @Override
    public int eventSoundAvlGetThershold() throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundAvlGetThershold();
    }

    @Override
    public boolean eventSoundAvlReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundAvl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundAvl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // level is forwarded exactly as received, with no null check, so how each reset level is
        // handled depends entirely on the implementation.
        return tvApi.eventSoundAvlReset(level);
    }
}
