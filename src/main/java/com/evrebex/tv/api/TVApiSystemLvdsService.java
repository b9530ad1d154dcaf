/*
 * Serves the LVDS calls of the ITVApiSystemLvdsAidl Binder interface by forwarding each one to an
 * ITVApiSystemLvds implementation obtained from MiddleWareApi. Every method repeats the same two
 * steps: it looks the implementation up by its interface class, then either throws RemoteException
 * carrying TVAPI_NOFOUND_ERROR when the lookup yields null, or returns the implementation's result
 * unchanged. The class holds no state of its own, so there is no required call order. The lookup
 * is repeated on every call instead of being cached, so the service starts working as soon as the
 * middleware can supply an implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumColorDepth;
import com.evrebex.tv.api.aidl.EnumLvdsMap;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsAidl;
import com.evrebex.tv.api.functions.ITVApiSystemLvds;

/**
 * Extending the generated Stub makes this object a Binder whose incoming transactions the Stub
 * unmarshals and dispatches to the overrides below. Remote calls can arrive on several Binder
 * threads at once; the only field is a constant, so overlapping calls do not interfere inside this
 * class.
 */
public class TVApiSystemLvdsService extends ITVApiSystemLvdsAidl.Stub {
    /**
     * Message given to every RemoteException thrown here when MiddleWareApi has no
     * ITVApiSystemLvds implementation. Each of these services declares the same string, so a
     * caller sees one identical message whichever service failed.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Because the implementation is looked up per call, one registered after this service was
     * created is used by the next call. Until then the call fails; it never falls back to a
     * default result.
     */
    @Override
    public boolean eventSystemLvdsMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException {

        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        // The enum is forwarded as received, including null. Whether a mapping value is accepted,
        // and what the boolean means, is decided by the implementation.
        return itvApiSystemLvds.eventSystemLvdsMappingSetValue(enumLvdsMap);
    }

    @Override
    public EnumLvdsMap eventSystemLvdsMappingGetValue() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsMappingGetValue();
    }

    @Override
    public boolean eventSystemLvdsColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsColorDepthSetValue(enumColorDepth);
    }

    /**
     * No null check is made on the result, so whatever the implementation returns reaches the
     * caller.
     */
    @Override
    public EnumColorDepth eventSystemLvdsColorDepthGetValue() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsColorDepthGetValue();
    }

    /**
     * bEnable is not stored here. eventSystemLvdsPortSwapIsEnabled asks the implementation again,
     * so it reports the implementation's state, not the last value sent through this method.
     */
    @Override
    public boolean eventSystemLvdsPortSwapSetEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsPortSwapSetEnable(bEnable);
    }

    @Override
    public boolean eventSystemLvdsPortSwapIsEnabled() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsPortSwapIsEnabled();
    }

    /**
     * Same pass-through as port swap: the flag goes straight to the implementation, and
     * eventSystemLvdsDitherIsEnabled reads it back from there.
     */
    @Override
    public boolean eventSystemLvdsDitherSetEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsDitherSetEnable(bEnable);
    }

    @Override
    public boolean eventSystemLvdsDitherIsEnabled() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsDitherIsEnabled();

    }

    /**
     * kHz is not range checked, so a value such as 0 or -30 reaches the implementation as given.
     * Any limit is enforced there or not at all.
     */
    @Override
    public boolean eventSystemLvdsSSCSetSpan(int kHz) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCSetSpan(kHz);
    }

    @Override
    public int eventSystemLvdsSSCGetSpan() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCGetSpan();
    }

    /**
     * ppm is forwarded unchecked in the same way as the span. The step and span setters are
     * independent calls, so setting one never touches the other here.
     */
    @Override
    public boolean eventSystemLvdsSSCSetStep(int ppm) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCSetStep(ppm);
    }

    @Override
    public int eventSystemLvdsSSCGetStep() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCGetStep();
    }

    /**
     * The swing value is returned as the implementation reports it, with no unit conversion or
     * clamping.
     */
    @Override
    public int eventSystemLvdsSSCGetSwing() throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCGetSwing();
    }

    /**
     * swing goes to the implementation without validation, and the returned boolean is its result.
     */
    @Override
    public boolean eventSystemLvdsSSCSetSwing(int swing) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsSSCSetSwing(swing);
    }

    /**
     * Only a level is passed. Which LVDS settings are restored, and what the boolean reports, are
     * left to the implementation.
     */
    @Override
    public boolean eventSystemLvdsReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemLvds itvApiSystemLvds = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvds.class);
        if (itvApiSystemLvds == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return itvApiSystemLvds.eventSystemLvdsReset(enumResetLevel);
    }
}
