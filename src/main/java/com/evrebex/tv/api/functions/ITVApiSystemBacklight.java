/*
 * Declares backlight control: an on/off pair, a dimming PWM with int duty and frequency, a
 * reference PWM with duty only, and an item status query; eventSystemBacklightReset is the method
 * named by the ResetAction annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemBacklight functions that the platform implements and MiddleWareApi hands to TVApiSystemBacklightService.
 */
@ResetAction(reset = "eventSystemBacklightReset")
public interface ITVApiSystemBacklight {
    boolean eventSystemBacklightEnable(boolean bEnable);

    boolean eventSystemBacklightIsEnabled();

    boolean eventSystemBacklightDimmingPWMSetDuty(int percent);

    int eventSystemBacklightDimmingPWMGetDuty();

    boolean eventSystemBacklightDimmingPWMSetFrequency(int hz);

    int eventSystemBacklightDimmingPWMGetFrequency();

    boolean eventSystemBacklightRefPWMSetDuty(int percent);

    int eventSystemBacklightRefPWMGetDuty();

    boolean eventSystemBacklightReset(EnumResetLevel resetLevel);

    /**
     * Declared after the reset method and outside the pairs; it returns an EnumItemStatus rather
     * than a boolean.
     */
    EnumItemStatus eventSystemBacklightGetItemStatus();
}
