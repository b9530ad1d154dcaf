/*
 * Exposes the sound power limit control settings over Binder: an enable flag, release time, attack
 * time and threshold. Each method resolves ITVApiSoundPowerLimitControl from the MiddleWareApi
 * singleton at call time and forwards the call without changing arguments or results. The class
 * stores nothing between calls, so every getter reports the implementation's current value, not
 * one cached by this service. When no implementation is registered, each method throws a
 * RemoteException whose message is TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundPowerLimitControlAidl;
import com.evrebex.tv.api.functions.ITVApiSoundPowerLimitControl;

/**
 * 音效Power Limit Control的TVAIDL服务
 */
public class TVApiSoundPowerLimitControlService extends ITVApiSoundPowerLimitControlAidl.Stub {
    /**
     * Message of the RemoteException thrown when the implementation is missing. Its value is
     * shared with the other sound services.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public boolean eventSoundPowerLimitControlSetEnable(boolean bEnable) throws RemoteException {
        // A fresh lookup on each call means the result always reflects what MiddleWareApi holds at
        // that moment.
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        // Checked before delegating, so the caller gets the agreed error message instead of a
        // NullPointerException.
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPowerLimitControlSetEnable(bEnable);
    }

    @Override
    public boolean eventSoundPowerLimitControlIsEnabled() throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPowerLimitControlIsEnabled();
    }

    @Override
    public boolean eventSoundPowerLimitControlSetReleaseTime(int releaseTime) throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // releaseTime is passed through unchanged, with no range or sign check in this class.
        return tvApi.eventSoundPowerLimitControlSetReleaseTime(releaseTime);
    }

    @Override
    public int eventSoundPowerLimitControlGetReleaseTime() throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPowerLimitControlGetReleaseTime();
    }

    @Override
    public boolean eventSoundPowerLimitControlSetAttackTime(int attackTime) throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // attackTime is passed through the same way; this class does not check whether it fits
        // with the release time.
        return tvApi.eventSoundPowerLimitControlSetAttackTime(attackTime);
    }

    @Override
    public int eventSoundPowerLimitControlGetAttackTime() throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPowerLimitControlGetAttackTime();
    }

    @Override
    public boolean eventSoundPowerLimitControlSetThershold(int threshold) throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The threshold value goes to the implementation unmodified; any bounds are enforced
        // there.
        return tvApi.eventSoundPowerLimitControlSetThershold(threshold);
    }

    @Override
    public int eventSoundPowerLimitControlGetThershold() throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundPowerLimitControlGetThershold();
    }

    @Override
    public boolean eventSoundPowerLimitControlReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundPowerLimitControl tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundPowerLimitControl.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // level is forwarded without validation. The scope of the reset is defined by the
        // implementation.
        return tvApi.eventSoundPowerLimitControlReset(level);
    }
}
