package com.cyvenor.tv.sdk.templateview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Colours taken from a picture: its average colour, or the average colours of its upper and lower
 * halves for a top-to-bottom gradient.
 */
public class BitmapUtils {

    private static final int SAMPLES = 16;

    public interface OnColorExtractedListener {
        void onColorExtracted(int[] colors, Bitmap bitmap);
    }

    /**
     * colors[0] is the picture's average colour.
     */
    public static void extractColors(Bitmap bitmap, OnColorExtractedListener listener) {
        if (bitmap == null || bitmap.isRecycled() || listener == null) {
            return;
        }
        int color = averageColor(bitmap, 0, bitmap.getHeight());
        listener.onColorExtracted(new int[]{color}, bitmap);
    }

    /**
     * colors[0] is the upper half's average colour, colors[1] the lower half's.
     */
    public static void extractGradientColors(Bitmap bitmap, OnColorExtractedListener listener) {
        if (bitmap == null || bitmap.isRecycled() || listener == null) {
            return;
        }
        int half = bitmap.getHeight() / 2;
        int top = averageColor(bitmap, 0, Math.max(half, 1));
        int bottom = averageColor(bitmap, half, bitmap.getHeight());
        listener.onColorExtracted(new int[]{top, bottom}, bitmap);
    }

    public static GradientDrawable createGradientDrawable(int[] colors) {
        if (colors.length == 1) {
            colors = new int[]{colors[0], colors[0]};
        }
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    /**
     * Averages a grid of SAMPLES x SAMPLES pixels between the rows fromY (inclusive) and toY.
     */
    private static int averageColor(Bitmap bitmap, int fromY, int toY) {
        int width = bitmap.getWidth();
        long r = 0, g = 0, b = 0, count = 0;
        for (int i = 0; i < SAMPLES; i++) {
            int y = fromY + (toY - fromY) * i / SAMPLES;
            for (int j = 0; j < SAMPLES; j++) {
                int pixel = bitmap.getPixel(width * j / SAMPLES, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                count++;
            }
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }
}
