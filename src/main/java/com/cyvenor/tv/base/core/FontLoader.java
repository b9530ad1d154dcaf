/*
 * Lazily loads two weights of a system font and keeps each in a static field. When a font file is
 * absent, Typeface.DEFAULT is cached instead, so the file check runs only on the first call.
 */
package com.cyvenor.tv.base.core;

import android.graphics.Typeface;

import java.io.File;

/**
 * 类描述：字体管理器
 */
public final class FontLoader {

    private static Typeface lightTypeface;

    private static Typeface mediumTypeface;

    /**
     * 返回细字体
     *
     * @return
     */
    public static Typeface getLightTypeface() {
        if (lightTypeface == null) {
            // A fixed system font path; on devices without this file the fallback is used.
            File fontLightFile = new File("/system/fonts/NotoSansHans-Light.otf");
            if (!fontLightFile.exists()) {
                lightTypeface = Typeface.DEFAULT;
            } else {
                lightTypeface = Typeface.createFromFile(fontLightFile);
            }
        }
        return lightTypeface;
    }

    /**
     * 返回中等字体
     *
     * @return
     */
    public static Typeface getMediumTypeface() {
        if (mediumTypeface == null) {
            // Same lookup and fallback as the light weight, for the medium file.
            File fontLightFile = new File("/system/fonts/NotoSansHans-Medium.otf");
            if (!fontLightFile.exists()) {
                mediumTypeface = Typeface.DEFAULT;
            } else {
                mediumTypeface = Typeface.createFromFile(fontLightFile);
            }
        }
        return mediumTypeface;
    }

}
