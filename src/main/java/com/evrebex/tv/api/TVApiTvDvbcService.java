/*
 * Relays DVB-C scanning calls from Binder clients to the ITVApiTvDvbc implementation obtained from
 * MiddleWareApi on each call. The calls cover reading the modulation, symbol rate, frequency and
 * network id, listing the scan type options, starting, stopping and querying a scan, and reset.
 * Values flow unchanged in both directions: arguments go down to the implementation and its
 * results come back up. When the lookup finds nothing, the call throws a RemoteException carrying
 * TVAPI_NOFOUND_ERROR instead of returning a default. No state is shared between methods in this
 * class.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.functions.ITVApiTvDvbc;

import java.util.List;

public class TVApiTvDvbcService extends ITVApiTvDvbcAidl.Stub {
    /**
     * Error text for the RemoteException thrown by every method here when the DVB-C implementation
     * cannot be obtained.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventTvScanDvbcReset(EnumResetLevel resetLevel) throws RemoteException {
        // Looking the implementation up per call means a missing implementation surfaces on each
        // request rather than once at construction.
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventTvScanDvbcReset(resetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public EnumModulation eventGetTvScanDvbcModulation() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventGetTvScanDvbcModulation();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventGetTvScanDvbcSymbolRate() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventGetTvScanDvbcSymbolRate();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventGetTvScanDvbcFrequency() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventGetTvScanDvbcFrequency();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventGetNetworkId() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventGetNetworkId();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventTvScanDvbcGetScanTypeOptionsList();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbcIsScanning() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventTvScanDvbcIsScanning();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    /**
     * The five parameters keep their order: a call with networkId 0, frequency 474000 and
     * symbolRate 6875 reaches eventTvScanDvbcStartScan with exactly those ints, and no combination
     * is validated at this layer.
     */
    @Override
    public boolean eventTvScanDvbcStartScan(EnumDvbcScanType enumDvbcScanType, int networkId, int frequency,
                                            int symbolRate, EnumModulation modulation) throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventTvScanDvbcStartScan(enumDvbcScanType, networkId, frequency, symbolRate, modulation);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDvbcStopScan() throws RemoteException {
        ITVApiTvDvbc iTVDvbc = MiddleWareApi.getInstance().getTvApi(ITVApiTvDvbc.class);
        if (iTVDvbc != null) {
            return iTVDvbc.eventTvScanDvbcStopScan();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
