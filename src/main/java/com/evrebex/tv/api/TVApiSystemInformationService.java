/*
 * Exposes read-only system details and a boot-up flag over Binder. Each stub method fetches the
 * ITVApiSystemInformation implementation through the MiddleWareApi singleton when called, then
 * returns that implementation's answer unchanged. Most methods are string getters with no
 * arguments. One setter and getter pair handles the FTI boot-up flag, whose value is held by the
 * implementation. When the lookup gives null, the method throws RemoteException("500") and never
 * reaches the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;
import com.evrebex.tv.api.functions.ITVApiSystemInformation;

public class TVApiSystemInformationService extends ITVApiSystemInformationAidl.Stub {

    /**
     * Carries the same text as the RemoteException message thrown by every method here when the
     * lookup returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The version string is returned as produced by the implementation; no parsing or formatting
     * happens here.
     */
    @Override
    public String eventSystemInformationGetFirmwareVersion() throws RemoteException {
        // Fetched again on each call rather than kept in a field, so a null result affects only
        // the current call.
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetFirmwareVersion();
    }

    @Override
    public String eventSystemInformationGetBootLoaderVersion() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetBootLoaderVersion();
    }

    /**
     * The file name string comes from the implementation unchanged; this class does not build or
     * check it.
     */
    @Override
    public String eventSystemInformationGetFWUpgradeFileName() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetFWUpgradeFileName();
    }

    /**
     * This and the panel, board and tuner model getters below follow the same lookup, null check
     * and pass-through pattern.
     */
    @Override
    public String eventSystemInformationGetChipName() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetChipName();
    }

    @Override
    public String eventSystemInformationGetPanelModel() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetPanelModel();
    }

    @Override
    public String eventSystemInformationGetBoardModel() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetBoardModel();
    }

    @Override
    public String eventSystemInformationGetTunerModel() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetTunerModel();
    }

    /**
     * The flag is forwarded as given; eventSystemInformationGetFTIBootUpShowFlag reads it back
     * from the same implementation, since this class stores nothing.
     */
    @Override
    public boolean eventSystemInformationSetFTIBootUpShowFlag(boolean bShow) throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationSetFTIBootUpShowFlag(bShow);
    }

    /**
     * Returns the implementation's current flag value, which reflects any earlier call to the
     * setter above.
     */
    @Override
    public boolean eventSystemInformationGetFTIBootUpShowFlag() throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationGetFTIBootUpShowFlag();
    }

    /**
     * The reset level is passed down without interpretation; what gets reset is decided by the
     * implementation.
     */
    @Override
    public boolean eventSystemInformationReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemInformation tTVSystemInformation = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInformation.class);
        if (tTVSystemInformation == null) {
            throw new RemoteException("500");
        }
        return tTVSystemInformation.eventSystemInformationReset(enumResetLevel);
    }
}
