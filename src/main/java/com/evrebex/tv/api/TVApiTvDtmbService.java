/*
 * Passes DTMB scan requests from Binder clients to the ITVApiTvDtmb implementation held by
 * MiddleWareApi. The requests cover checking whether a scan is running, starting or stopping the
 * auto scan, setting an RF or starting a manual scan, reading the current frequency id and the
 * frequency table, and reset. Each method fetches the implementation anew, delegates with
 * unchanged arguments and returns its value. A null lookup is turned into a RemoteException with
 * TVAPI_NOFOUND_ERROR. This class holds no scan state, so any required order between start, stop
 * and query calls is decided by the implementation alone.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.functions.ITVApiTvDtmb;

import java.util.List;

public class TVApiTvDtmbService extends ITVApiTvDtmbAidl.Stub {
    /**
     * Same value as the constant in the other service classes here; it is the only content of the
     * RemoteException raised when the DTMB implementation is missing.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventTvScanDtmbIsScanning() throws RemoteException {
        // Fetched inside the method, so the stub holds no reference between calls; a null here
        // means no DTMB implementation was available at this moment.
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbIsScanning();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDtmbStartAutoScan() throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbStartAutoScan();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDtmbStopAutoScan() throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbStopAutoScan();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDtmbSetManualScanRf(int frequencyId) throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbSetManualScanRf(frequencyId);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDtmbStartManualScan(int frequencyId) throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbStartManualScan(frequencyId);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public int eventTvScanDtmbGetCurrentFrequencyId() throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbGetCurrentFrequencyId();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable() throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbGetFrequencyTable();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvScanDtmbReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvDtmb iTVDtmb = MiddleWareApi.getInstance().getTvApi(ITVApiTvDtmb.class);
        if (iTVDtmb != null) {
            return iTVDtmb.eventTvScanDtmbReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
