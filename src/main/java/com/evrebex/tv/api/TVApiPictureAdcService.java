/*
 * Routes the ADC picture calls from the AIDL stub to the ITVApiPictureAdc implementation, which is
 * found through MiddleWareApi on every call. These calls are two automatic adjustments, plus
 * per-item value access and reset. A null lookup makes the method throw RemoteException with
 * TVAPI_NOFOUND_ERROR before anything is forwarded. Otherwise the implementation's boolean or int
 * is returned as is.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.functions.ITVApiPictureAdc;

public class TVApiPictureAdcService extends ITVApiPictureAdcAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventPictureAdcDoAutoColorGainOffset() throws RemoteException {
        ITVApiPictureAdc tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureAdc.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureAdcDoAutoColorGainOffset();
    }

    @Override
    public boolean eventPictureAdcDoPCAutoScreenPosition() throws RemoteException {
        ITVApiPictureAdc tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureAdc.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureAdcDoPCAutoScreenPosition();
    }

    /**
     * Item and value are forwarded without range checks; for example,
     * eventPictureAdcSetValue(item, -1) reaches the implementation unchanged and its boolean is
     * returned.
     */
    @Override
    public boolean eventPictureAdcSetValue(EnumAdcItem Item,int value) throws RemoteException {
        ITVApiPictureAdc tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureAdc.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureAdcSetValue(Item,value);
    }

    /**
     * The int result is returned unchanged, so a value written through eventPictureAdcSetValue
     * reads back only as the implementation stores it.
     */
    @Override
    public int eventPictureAdcGetValue(EnumAdcItem Item) throws RemoteException {
        ITVApiPictureAdc tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureAdc.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureAdcGetValue(Item);
    }

    @Override
    public boolean eventPictureAdcReset(EnumResetLevel value) throws RemoteException {
        ITVApiPictureAdc tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureAdc.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureAdcReset(value);
    }
}
