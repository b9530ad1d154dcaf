/*
 * Exposes channel operations to other processes as an AIDL Binder stub: program change, listing
 * channels for an input source category, reading the current channel, tuning by id or by LCN plus
 * sub id, and reset. Every method looks up the ITVApiTvChannels implementation from the
 * MiddleWareApi singleton at call time. It forwards its arguments unchanged and returns the
 * implementation's result as is. The class keeps no state, so it imposes no call order. A null
 * lookup ends the call with a RemoteException carrying TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumProgramChangeType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.functions.ITVApiTvChannels;

import java.util.List;

public class TVApiTvChannelsService extends ITVApiTvChannelsAidl.Stub {
    /**
     * Message of every RemoteException thrown here when no channels implementation is found; each
     * service class in this document declares its own constant with the same value.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventTVChannelsProgramChange(EnumProgramChangeType programChangeType) throws RemoteException {
        // The lookup is repeated on every call, so whatever MiddleWareApi returns at that moment
        // is what serves the request; nothing is cached in this object.
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTVChannelsProgramChange(programChangeType);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory category) throws RemoteException {
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTVChannelsGetChannelList(category);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public EntityChannel eventTVChannelsGetChannel() throws RemoteException {
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTVChannelsGetChannel();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVChannelsTuneChannelById(int uuid) throws RemoteException {
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTVChannelsTuneChannelById(uuid);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVChannelsTuneChannelByLcn(int lcn, int subUid) throws RemoteException {
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTVChannelsTuneChannelByLcn(lcn, subUid);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTvChannelsReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvChannels iTVChannels = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannels.class);
        if (iTVChannels != null) {
            return iTVChannels.eventTvChannelsReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

}
