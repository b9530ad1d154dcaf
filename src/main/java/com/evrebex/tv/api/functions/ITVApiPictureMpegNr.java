package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The PictureMpegNr functions that the platform implements and MiddleWareApi hands to TVApiPictureMpegNrService.
 */
@ResetAction(reset = "eventPictureMpegNrReset")
public interface ITVApiPictureMpegNr {
    EnumNr eventPictureMpegNrGetMode();

    boolean eventPictureMpegNrSetMode(EnumNr mode);

    boolean eventPictureMpegNrReset(EnumResetLevel level);
}
