package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The PictureDlc functions that the platform implements and MiddleWareApi hands to TVApiPictureDlcService.
 */
@ResetAction(reset = "eventPictureDlcReset")
public interface ITVApiPictureDlc {
    List<EnumDlcMode> eventPictureDlcGetOptionsList();

    EnumDlcMode eventPictureDlcGetMode();

    boolean eventPictureDlcSetMode(EnumDlcMode eDlcMode);

    boolean eventPictureDlcReset(EnumResetLevel level);
}
