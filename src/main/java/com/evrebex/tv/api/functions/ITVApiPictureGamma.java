/*
 * Selects a gamma mode from the listed EnumModeOptionId options and turns gamma on or off with a
 * flag and its query. It also loads a custom curve as three int arrays, generates a colour from a
 * single int, and declares the annotated reset.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The PictureGamma functions that the platform implements and MiddleWareApi hands to TVApiPictureGammaService.
 */
@ResetAction(reset = "eventPictureGammaReset")
public interface ITVApiPictureGamma {
    boolean eventSetPictureGammaMode(EnumModeOptionId eGammaMode);

    EnumModeOptionId eventGetPictureGammaMode();

    List<EnumModeOptionId> eventGetPictureGammaOptions();

    boolean eventPictureGammaGenColor(int nColor24bits);

    boolean eventPictureGammaSetEnable(boolean bEnable);

    boolean eventPictureGammaIsEnable();

    /**
     * The signature does not require the three arrays to have equal lengths.
     */
    boolean eventPictureGammaSetGammaCurve(int[] pRValue, int[] pGValue, int[] pBValue);

    boolean eventPictureGammaReset(EnumResetLevel eEnumResetLevel);
}
