/*
 * Exposes date, time, time-zone, sync-mode and daylight-saving settings over Binder. Each stub
 * method asks the MiddleWareApi singleton for the ITVApiSystemDateTime implementation at call time
 * and delegates to the method of the same name. Arguments go down and results come back without
 * conversion or validation. When the lookup gives null, the method throws RemoteException("500").
 * Because nothing is cached, a call always reflects whatever the lookup returns at that moment.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumTimeSyncMode;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.functions.ITVApiSystemDateTime;

import java.util.List;

public class TVApiSystemDateTimeService extends ITVApiSystemDateTimeAidl.Stub {

    /**
     * Same text as the RemoteException message thrown by each method in this class when the lookup
     * comes back null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The offset is forwarded as given, with no range check here, so which values are accepted is
     * decided by the implementation.
     */
    @Override
    public boolean eventSystemDateTimeSetTimeZone(int offsetOfSeconds) throws RemoteException {
        // The implementation is fetched on every call rather than stored in a field, so this
        // method holds no reference between calls.
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeSetTimeZone(offsetOfSeconds);
    }

    @Override
    public int eventSystemDateTimeGetTimeZone() throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeGetTimeZone();
    }

    @Override
    public EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode() throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeGetTimeSyncMode();
    }

    /**
     * Setting the sync mode and reading it back through eventSystemDateTimeGetTimeSyncMode both go
     * to the implementation, which holds the current value; this class stores nothing.
     */
    @Override
    public boolean eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode enumTimeSyncMode) throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeSetTimeSyncMode(enumTimeSyncMode);
    }

    /**
     * The options list is returned as the implementation provides it, with no check here that a
     * mode passed to the setter appears in it.
     */
    @Override
    public List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions() throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeGetTimeSyncModeOptions();
    }

    @Override
    public boolean eventSystemDateTimeSetDaylightSavingEnable(boolean bEnable) throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeSetDaylightSavingEnable(bEnable);
    }

    @Override
    public boolean eventSystemDateTimeIsDaylightSavingEnabled() throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeIsDaylightSavingEnabled();
    }

    /**
     * The seconds value is passed straight through as a long; any meaning of its epoch or time
     * zone is defined by the implementation.
     */
    @Override
    public boolean eventSystemDateTimeSetDateTime(long u64TimeSeconds) throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeSetDateTime(u64TimeSeconds);
    }

    @Override
    public long eventSystemDateTimeGetDateTime() throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeGetDateTime();
    }

    /**
     * The reset level is forwarded unchanged; what each level clears is decided by the
     * implementation.
     */
    @Override
    public boolean eventSystemDateTimeReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemDateTime systemDateTime = MiddleWareApi.getInstance().getTvApi(ITVApiSystemDateTime.class);
        if (systemDateTime == null) {
            throw new RemoteException("500");
        }
        return systemDateTime.eventSystemDateTimeReset(enumResetLevel);
    }
}
