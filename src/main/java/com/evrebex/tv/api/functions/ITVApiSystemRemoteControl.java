package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemRemoteControl functions that the platform implements and MiddleWareApi hands to TVApiSystemRemoteControlService.
 */
@ResetAction(reset = "eventRemoteControlReset")
public interface ITVApiSystemRemoteControl {
    boolean eventRemoteControlLockSetLock(boolean bLock);

    boolean eventRemoteControlIsLocked();

    boolean eventRemoteControlReset(EnumResetLevel enumResetLevel);
}
