/*
 * Forwards the EPG queries and the EPG reset from the AIDL stub to the ITVApiDtvEpg
 * implementation, which is looked up through MiddleWareApi on each call. If the lookup yields
 * null, the method throws RemoteException with TVAPI_NOFOUND_ERROR. Otherwise the event list or
 * boolean comes back unchanged.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;
import com.evrebex.tv.api.functions.ITVApiDtvEpg;

import java.util.List;

public class TVApiDtvEpgService extends ITVApiDtvEpgAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * position, time and duration go through as received; this method neither interprets the time
     * unit nor bounds the window.
     */
    @Override
    public List<EntityEpgEvent> eventDtvEpgGetEventList(int position, long time, int duration) throws RemoteException {
        ITVApiDtvEpg tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvEpg.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvEpgGetEventList(position, time, duration);
    }

    @Override
    public List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent() throws RemoteException {
        ITVApiDtvEpg tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvEpg.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvEpgGetCurrentChannelPresentAndFollowingEvent();
    }

    @Override
    public boolean eventDtvEpgReset(EnumResetLevel value) throws RemoteException {
        ITVApiDtvEpg tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiDtvEpg.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventDtvEpgReset(value);
    }
}
