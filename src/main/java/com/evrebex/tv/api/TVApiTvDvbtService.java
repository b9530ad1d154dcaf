/*
 * Forwards DVB-T scan requests from Binder clients to the ITVApiTvDvbt implementation that
 * MiddleWareApi returns at call time. The requests cover the scanning flag, starting and stopping
 * the auto scan, setting an RF or starting a manual scan, reading the current frequency id and the
 * frequency table, and reset. Every method repeats the same steps: it looks up the implementation,
 * returns its result unchanged, or throws a RemoteException with TVAPI_NOFOUND_ERROR when the
 * lookup is null. The class has no fields besides that constant, so concurrent Binder calls share
 * only what the implementation holds.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.functions.ITVApiTvDvbt;

import java.util.List;

public class TVApiTvDvbtService extends ITVApiTvDvbtAidl.Stub {
    /**
     * Message placed in the RemoteException when no DVB-T implementation is available; its value
     * matches the same constant in the sibling service classes.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventTvScanDvbtIsScanning() throws RemoteException {
        // A fresh lookup per call keeps the stub free of references to the implementation between
        // requests.
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtIsScanning();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbtStartAutoScan() throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtStartAutoScan();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbtStopAutoScan() throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtStopAutoScan();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbtSetManualScanRf(int frequencyIndex) throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtSetManualScanRf(frequencyIndex);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbtStartManualScan(int frequencyId) throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtStartManualScan(frequencyId);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventTvScanDvbtGetCurrentFrequencyId() throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtGetCurrentFrequencyId();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EntityTvFrequencyData> eventTvScanDvbtGetFrequencyTable() throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtGetFrequencyTable();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbtReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvDvbt iTVDvbt = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbt.class);
        if (iTVDvbt != null) {
            return iTVDvbt.eventTvScanDvbtReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
