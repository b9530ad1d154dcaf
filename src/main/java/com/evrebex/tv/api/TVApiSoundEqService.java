/*
 * Exposes the sound EQ controls over Binder: mode, per-band gain and range, curve key points, and
 * the sound-mode options. Each method resolves ITVApiSoundEq from the MiddleWareApi singleton on
 * every call and returns whatever the implementation returns, with no conversion or caching. The
 * service keeps no fields. Ordering rules, such as whether a mode must be set before its bands are
 * read, come from the implementation, not from this class. A missing implementation makes every
 * method throw a RemoteException carrying TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSoundEqMode;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.functions.ITVApiSoundEq;

import java.util.List;

/**
 * 音效EQ的TVAIDL服务
 */
public class TVApiSoundEqService extends ITVApiSoundEqAidl.Stub {
    /**
     * Message used for the RemoteException when ITVApiSoundEq is not registered. Its value matches
     * the constant of the same name in the other sound services.
     */
    public static final String TVAPI_NOFOUND_ERROR     = "500";

    @Override
    public EnumSoundEqMode eventSoundEqGetMode() throws RemoteException {
        // Resolved again on each call, so this service never keeps a reference to an
        // implementation that has since been replaced in MiddleWareApi.
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        // Without this check, a null lookup would fail on the delegation line below with a
        // NullPointerException instead of the agreed error message.
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundEqGetMode();
    }

    @Override
    public boolean eventSoundEqSetMode(EnumSoundEqMode mode) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundEqSetMode(mode);
    }

    @Override
    public EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The EntityEqBand returned by the implementation goes back to the caller as-is. If the
        // implementation returns null, that null is what the caller receives.
        return tvApi.eventSoundEqGetBand(eqBand);
    }

    @Override
    public boolean eventSoundEqSetBand(EnumEqBand bandName, int bandGain) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // bandGain is not clamped here. Any limit set through eventSoundEqSetBandRange is
        // enforced, if at all, by the implementation.
        return tvApi.eventSoundEqSetBand(bandName, bandGain);
    }

    @Override
    public boolean eventSoundEqSetBandRange(EnumEqBand bandName, int maxRange) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // Only the band's maximum range is passed. The band's current gain is not read or adjusted
        // in this class after the range changes.
        return tvApi.eventSoundEqSetBandRange(bandName, maxRange);
    }

    @Override
    public boolean eventSoundEqSetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint, int value) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The band name, the curve key point and the value travel together. Reading a point back
        // through eventSoundEqGetCurveValue needs the same band and key point pair.
        return tvApi.eventSoundEqSetCurveValue(bandName, keyPoint, value);
    }

    @Override
    public int eventSoundEqGetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventSoundEqGetCurveValue(bandName, keyPoint);
    }

    @Override
    public boolean eventCommitCurrentSoundModeDataAsDefault() throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // Takes no arguments, so what counts as the current sound mode's data is decided entirely
        // inside the implementation.
        return tvApi.eventCommitCurrentSoundModeDataAsDefault();
    }

    @Override
    public boolean eventSetCurrentSoundMode(EnumModeOptionId soundModeID) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // Sound-mode selection uses EnumModeOptionId, while eventSoundEqSetMode uses
        // EnumSoundEqMode. The two setters reach separate implementation methods, and this class
        // does not link them.
        return tvApi.eventSetCurrentSoundMode(soundModeID);
    }

    @Override
    public EnumModeOptionId eventGetCurrentSoundMode() throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        return tvApi.eventGetCurrentSoundMode();
    }

    @Override
    public List<EnumModeOptionId> eventGetSoundModeOptions() throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The list comes straight from the implementation; it is not copied, filtered or sorted
        // here.
        return tvApi.eventGetSoundModeOptions();
    }

    @Override
    public boolean eventSoundEqReset(EnumResetLevel level) throws RemoteException {
        ITVApiSoundEq tvApi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundEq.class);
        if(tvApi == null)
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        // The reset level is forwarded unchecked, like the other reset methods in these services.
        return tvApi.eventSoundEqReset(level);
    }
}
