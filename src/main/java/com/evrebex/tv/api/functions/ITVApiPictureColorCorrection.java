/*
 * Reads and writes one int for each pair of EnumColorCorrection and EnumColorCorrectionOption, so
 * every colour holds several adjustable options. It also declares the reset named in the class
 * annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumColorCorrection;
import com.evrebex.tv.api.aidl.EnumColorCorrectionOption;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The PictureColorCorrection functions that the platform implements and MiddleWareApi hands to TVApiPictureColorCorrectionService.
 */
@ResetAction(reset = "eventPictureColorCorrectionReset")
public interface ITVApiPictureColorCorrection {
    boolean eventPictureColorCorrectionSetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option, int value);

    /**
     * Takes the same two keys as the setter, without the value.
     */
    int eventPictureColorCorrectionGetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option);

    boolean eventPictureColorCorrectionReset(EnumResetLevel value);
}
