/*
 * Tints an Activity window with a gradient taken from an image's colors. updateWindowBackground
 * loads the bitmap through ImageLoader2, and applyPaletteBackground moves the palette work onto
 * the IO thread. extractPalette then picks a base color and derives two shades of it.
 * createGradientDrawable turns those shades into the window background. Nothing happens when the
 * bitmap is null or recycled.
 */
package com.cyvenor.tv.vod.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.graphics.Palette;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;

public class BackgroundColorUtils {

    /**
     * Returns at once. The background changes later, and only if the image loads to a non-null
     * bitmap.
     */
    public static void updateWindowBackground(final Activity activity, final String imageUrl) {
        ImageLoader2.getInstance().loadBitmapCallback(activity, imageUrl, new ResultCallback<Bitmap>() {

            @Override
            public void onResult(Bitmap result) {
                Logger.debug("BackgroundColorUtils", "updateWindowBackground,"
                    + "onBitmap loaded, result:" + result);
                if (result != null) {
                    applyPaletteBackground(activity, result);
                }
            }
        });
    }

    private static void applyPaletteBackground(final Activity activity, final Bitmap bitmap) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                extractPalette(bitmap, new PaletteCallback() {
                    @Override
                    public void onColorsReady(int[] colors) {
                        // Skips the update when the activity, its window or its decor view is
                        // null; the decor view height sets the gradient length.
                        if (activity != null && activity.getWindow() != null
                                && activity.getWindow().getDecorView() != null) {
                            Drawable drawable = createGradientDrawable(colors,
                                    activity.getWindow().getDecorView().getHeight());
                            if (drawable != null) {
                                activity.getWindow().setBackgroundDrawable(drawable);
                            } else {
                                Logger.warn("BackgroundColorUtils", "getBackgroundColor but result is null.");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Samples up to 32 colors asynchronously. The base is the first non-transparent swatch among
     * dark muted, muted and dark vibrant, with opaque black as fallback. The callback gets the
     * base's chroma at luma 50 and luma 120. Example: a black base gives start (50,50,50) and end
     * (120,120,120). A null palette produces no callback.
     */
    public static void extractPalette(Bitmap bitmap, final PaletteCallback callback) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Palette.from(bitmap).maximumColorCount(32).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    if (palette == null) {
                        return;
                    }
                    int primary;
                    if (palette.getDarkMutedColor(Color.TRANSPARENT) != Color.TRANSPARENT) {
                        primary = palette.getDarkMutedColor(Color.TRANSPARENT);
                    } else if (palette.getMutedColor(Color.TRANSPARENT) != Color.TRANSPARENT) {
                        primary = palette.getMutedColor(Color.TRANSPARENT);
                    } else if (palette.getDarkVibrantColor(Color.TRANSPARENT)
                            != Color.TRANSPARENT) {
                        primary = palette.getDarkVibrantColor(Color.TRANSPARENT);
                    } else {
                        primary = 0xFF000000;
                    }

                    int start = withLuma(primary, 50);
                    int end = withLuma(primary, 120);
                    int[] colors = new int[] { start, end };
                    callback.onColorsReady(colors);
                }
            });
        }
    }

    public interface PaletteCallback {
        void onColorsReady(int[] colors);
    }

    /**
     * Returns null for null colors. The gradient runs from (0,0) to (1,height), so it changes
     * almost entirely from top to bottom and repeats past height.
     */
    public static Drawable createGradientDrawable(int[] colors, int height) {
        if (colors == null) {
            return null;
        }
        ShapeDrawable gd = new ShapeDrawable(new RectShape());
        LinearGradient linearGradient = new LinearGradient(0, 0, 1, height, colors, null, Shader.TileMode.REPEAT);
        gd.getPaint().setShader(linearGradient);
        return gd;
    }

    /**
     * Keeps the color's alpha and chroma terms but replaces its luma with the given value.
     */
    private static int withLuma(int rgb, double luma) {
        double[] yiq = toYiq(rgb);
        yiq[1] = luma;
        return yiqToArgb(yiq[1], yiq[2], yiq[3], yiq[0]);
    }

    private static double[] toYiq(int rgb) {
        int[] rgba = splitArgb(rgb);
        return rgbToYiq(rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    private static double[] rgbToYiq(int alpha, int red, int green, int blue) {
        double[] ret = new double[4];
        ret[0] = alpha;
        ret[1] = 0.299 * red + 0.587 * green + 0.114 * blue;
        ret[2] = -0.147 * red - 0.289 * green + 0.437 * blue;
        ret[3] = 0.615 * red - 0.515 * green - 0.100 * blue;

        return ret;
    }

    /**
     * Each channel is truncated to int and then clamped to 0..255, so an out-of-range luma
     * saturates instead of wrapping.
     */
    private static int yiqToArgb(double y, double i, double q, double alpha) {
        int red = (int) (1.14 * q + y);
        int green = (int) (y - 0.394 * i - q * 0.581);
        int blue = (int) (y + i * 2.028);

        if (red < 0) {
            red = 0;
        }
        if (green < 0) {
            green = 0;
        }
        if (blue < 0) {
            blue = 0;
        }
        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;

        return Color.argb((int) alpha, red, green, blue);
    }

    /**
     * Returns [alpha, red, green, blue], the order rgbToYiq takes.
     */
    private static int[] splitArgb(int rgb) {
        int alpha = rgb >> 24;
        int red = rgb >> 16 & 0xFF;
        int green = rgb >> 8 & 0xFF;
        int blue = rgb & 0xFF;
        return new int[] { alpha, red, green, blue };
    }
}
