package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemBoardSn functions that the platform implements and MiddleWareApi hands to TVApiSystemBoardSnService.
 */
@ResetAction(reset = "eventSystemBoardSnReset")
public interface ITVApiSystemBoardSn {
    String eventSystemBoardSnGetSerialNumber();

    boolean eventSystemBoardSnSetSerialNumber(String SerialNumber);

    boolean eventSystemBoardSnReset(EnumResetLevel resetLevel);
}
