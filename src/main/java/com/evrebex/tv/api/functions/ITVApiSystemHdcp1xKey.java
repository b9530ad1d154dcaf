/*
 * Declares HDCP 1.x key handling: burning a key given as a URL string plus a byte array and int
 * length, reading back the key name and KSV bytes, and checking status as an EnumBurningKeyStatus;
 * the reset is named by ResetAction.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemHdcp1xKey functions that the platform implements and MiddleWareApi hands to TVApiSystemHdcp1xKeyService.
 */
@ResetAction(reset = "eventSystemHdcp1xKeyReset")
public interface ITVApiSystemHdcp1xKey {
    boolean eventSystemHdcp1xKeyBurning(String url, byte[] sHDCP1xKey, int u32HDCP1xKeyLen);

    String eventSystemHdcp1xKeyGetKeyName();

    byte[] eventSystemHdcp1xKeyGetKSV();

    EnumBurningKeyStatus eventSystemHdcp1xKeyCheck();

    boolean eventSystemHdcp1xKeyReset(EnumResetLevel enumResetLevel);
}
