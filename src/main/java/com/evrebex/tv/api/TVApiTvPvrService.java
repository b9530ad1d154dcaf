/*
 * Exposes PVR functions to Binder clients: player control actions, adding and listing scheduled
 * recording tasks, listing, playing and deleting recorded files, the buffer duration limit, and a
 * status code. Every method resolves the ITVApiTvPvr implementation from MiddleWareApi at call
 * time, forwards its arguments and returns the result unchanged. A null lookup becomes a
 * RemoteException with TVAPI_NOFOUND_ERROR. Nothing is stored here, so schedule tasks, recordings
 * and the buffer limit all live in the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityPvrRecordFile;
import com.evrebex.tv.api.aidl.EntityPvrScheduleRecordTask;
import com.evrebex.tv.api.aidl.EnumPlayerControlAction;
import com.evrebex.tv.api.aidl.ITVApiTvPvrAidl;
import com.evrebex.tv.api.functions.ITVApiTvPvr;

import java.util.List;

public class TVApiTvPvrService extends ITVApiTvPvrAidl.Stub {
    /**
     * Message of the RemoteException thrown when the PVR implementation cannot be found; the same
     * value is used by the other service classes here.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventPvrControlAction(EnumPlayerControlAction action) throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventPvrControlAction(action);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventPvrAddScheduleTask(EntityPvrScheduleRecordTask task) throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventPvrAddScheduleTask(task);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EntityPvrScheduleRecordTask> eventPvrGetScheduleTaskList() throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventPvrGetScheduleTaskList();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EntityPvrRecordFile> eventGetRecordedList() throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventGetRecordedList();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventPlayRecorded(int recordListId) throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventPlayRecorded(recordListId);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventDeleteRecorded(int recordListId) throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventDeleteRecorded(recordListId);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventSetPvrBufferDurationTimeLimit(int duration) throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventSetPvrBufferDurationTimeLimit(duration);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

    }

    @Override
    public int eventGetPvrBufferDurationTimeLimit() throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventGetPvrBufferDurationTimeLimit();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

    }

    @Override
    public int eventPvrGetStatus() throws RemoteException {
        ITVApiTvPvr iTVPvr = MiddleWareApi.getInstance().getTvApi(ITVApiTvPvr.class);
        if (iTVPvr != null) {
            return iTVPvr.eventPvrGetStatus();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
