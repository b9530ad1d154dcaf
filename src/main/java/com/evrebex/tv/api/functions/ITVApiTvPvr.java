/*
 * Declares the PVR calls a platform supplies: a player control action, adding and listing
 * scheduled record tasks, listing recorded files and playing or deleting one by an int list id,
 * setting and reading a buffer duration limit, and reading an int status.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.aidl.EntityPvrRecordFile;
import com.evrebex.tv.api.aidl.EntityPvrScheduleRecordTask;
import com.evrebex.tv.api.aidl.EnumPlayerControlAction;
import java.util.List;

/**
 * The TvPvr functions that the platform implements and MiddleWareApi hands to TVApiTvPvrService.
 */
public interface ITVApiTvPvr {
    boolean eventPvrControlAction(EnumPlayerControlAction action);

    boolean eventPvrAddScheduleTask(EntityPvrScheduleRecordTask task);

    List<EntityPvrScheduleRecordTask> eventPvrGetScheduleTaskList();

    List<EntityPvrRecordFile> eventGetRecordedList();

    boolean eventPlayRecorded(int recordListId);

    boolean eventDeleteRecorded(int recordListId);

    boolean eventSetPvrBufferDurationTimeLimit(int duration);

    int eventGetPvrBufferDurationTimeLimit();

    int eventPvrGetStatus();
}
