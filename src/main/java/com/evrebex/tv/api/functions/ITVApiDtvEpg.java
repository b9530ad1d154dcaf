package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The DtvEpg functions that the platform implements and MiddleWareApi hands to TVApiDtvEpgService.
 */
@ResetAction(reset = "eventDtvEpgReset")
public interface ITVApiDtvEpg {
    List<EntityEpgEvent> eventDtvEpgGetEventList(int position, long time, int duration);

    List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent();

    boolean eventDtvEpgReset(EnumResetLevel value);
}
