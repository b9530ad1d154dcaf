package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumKeyPad;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemKeyPad functions that the platform implements and MiddleWareApi hands to TVApiSystemKeyPadService.
 */
@ResetAction(reset = "eventKeyPadReset")
public interface ITVApiSystemKeyPad {
    EnumKeyPad eventSystemKeyPadGetPressingKey();

    boolean eventKeyPadLockSetLock(boolean lock);

    boolean eventKeyPadIsLocked();

    boolean eventKeyPadReset(EnumResetLevel enumResetLevel);
}
