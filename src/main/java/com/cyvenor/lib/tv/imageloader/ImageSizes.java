/*
 * Computes an enlarged decode size for an ImageView from its laid-out size and its share of the
 * screen, giving smaller views a larger relative boost.
 */
package com.cyvenor.lib.tv.imageloader;

import android.widget.ImageView;

import com.cyvenor.tv.base.core.ScreenUtils;

/**
 * image size operate
 */

public class ImageSizes {

    public static int[] computeScaledSize(ImageView imageView) {
        // Stays {0,0} for a null or unmeasured view, which most ImageLoader2 callers read as no
        // override.
        int[] sizes = new int[2];
        if (imageView != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            if (width <= 0 || height <= 0) {
                return sizes;
            }

            float widthP = width * 1.0f / ScreenUtils.getScreenWidth();
            float heightP = height * 1.0f / ScreenUtils.getScreenHeight();
            // The larger screen ratio picks the factor; e.g. a 400x200 view with ratios 0.3 and
            // 0.2 uses 0.3, factor 1.3, giving 520x260.
            float p = widthP >= heightP ? widthP : heightP;
            float f1 = scaleFactor(p);
            // The cast truncates, e.g. 101 x 1.05 = 106.05 becomes 106.
            sizes[0] = (int) (width * f1);
            sizes[1] = (int) (height * f1);
        }

        return sizes;
    }

    // 视图占屏幕比例越小，放大系数越大
    private static float scaleFactor(float p) {
        // A ratio of 1 or more keeps factor 1.
        float factor = 1.0f;
        if (p < 0.25f) {
            factor = 1.4f;
        } else if (p < 0.5f) {
            factor = 1.3f;
        } else if (p < 0.75f) {
            factor = 1.2f;
        } else if (p < 1f) {
            factor = 1.05f;
        }

        return factor;
    }
}
