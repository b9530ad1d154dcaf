package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;

/**
 * The PictureHdmiVideoPcMode functions that the platform implements and MiddleWareApi hands to TVApiPictureHdmiVideoPcModeService.
 */
public interface ITVApiPictureHdmiVideoPcMode {
    boolean eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode eHdmiPcVideoMode);

    EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode();
}
