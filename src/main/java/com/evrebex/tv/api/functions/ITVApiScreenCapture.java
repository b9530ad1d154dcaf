package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.aidl.EntityPictureData;

/**
 * The ScreenCapture functions that the platform implements and MiddleWareApi hands to TVApiScreenCaptureService.
 */
public interface ITVApiScreenCapture {
    EntityPictureData eventScreenCapture();
}
