package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemCiPlus functions that the platform implements and MiddleWareApi hands to TVApiSystemCiPlusService.
 */
@ResetAction(reset = "eventSystemCiPlusKeyReset")
public interface ITVApiSystemCiPlus {
    boolean eventSystemCiPlusKeyBurning(String url, byte[] sKBKey, int u32KBKeyLen);

    String eventSystemCiPlusKeyGetName();

    EnumBurningKeyStatus eventSystemCiPlusKeyCheck();

    boolean eventSystemCiPlusKeyReset(EnumResetLevel enumResetLevel);
}
