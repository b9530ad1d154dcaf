/*
 * Reports low memory for devices below KitKat, or for devices whose total memory falls strictly
 * between 0 and 0.95 of a 1024-cubed unit.
 */
package com.cyvenor.tv.base.core;

import android.os.Build;

public class MemoryUtils {

    public static boolean isLowMemory(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }else{
            // Example: 805306368 divided by 1024 three times is 0.75, so the result is true. A
            // value of 0 or less gives false.
            float gss = ChannelUtils.getTotalMemory()/1024.f/1024.f/1024.f;
            return gss > 0 && gss < 0.95f;
        }
    }

}
