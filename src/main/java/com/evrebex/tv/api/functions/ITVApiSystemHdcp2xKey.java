/*
 * Declares HDCP 2.x key handling with the same shape as the 1.x interface: a burn call taking a
 * URL string, key bytes and an int length, getters for key name and KSV bytes, a status check, and
 * the reset named by ResetAction.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumBurningKeyStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemHdcp2xKey functions that the platform implements and MiddleWareApi hands to TVApiSystemHdcp2xKeyService.
 */
@ResetAction(reset = "eventSystemHdcp2xKeyReset")
public interface ITVApiSystemHdcp2xKey {
    boolean eventSystemHdcp2xKeyBurning(String u8URL, byte[] sHDCP2xKey, int u32HDCP2xKeyLen);

    String eventSystemHdcp2xKeyGetKeyName();

    byte[] eventSystemHdcp2xKeyGetKSV();

    EnumBurningKeyStatus eventSystemHdcp2xKeyCheck();

    boolean eventSystemHdcp2xKeyReset(EnumResetLevel enumResetLevel);
}
