/*
 * Creates anti-aliased, dithered paints and converts dimension resources and raw pixel values
 * through the shared AdPxScaleCalculator instance. On Android 4.2 only, it also makes the view
 * that holds focus in the topmost view group redraw.
 */
package com.cyvenor.tv.ad.library.baseview.utils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;

public class ElementUtil {

    public static Paint generatePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    public static TextPaint generateTextPaint() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.reset();
        return textPaint;
    }

    public static int getScaledWidthByRes(Context context, int resId) {
        // getDimensionPixelOffset truncates the resource dimension to whole pixels before scaling,
        // so a value of 10.7px reaches AdPxScaleCalculator as 10.
        return AdPxScaleCalculator.getInstance().scaleWidth(context.getResources().getDimensionPixelOffset(resId));
    }

    public static int getScaledHeightByRes(Context context, int resId) {
        return AdPxScaleCalculator.getInstance().scaleHeight(context.getResources().getDimensionPixelOffset(resId));
    }

    public static int getScaledWidth(int width) {
        return AdPxScaleCalculator.getInstance().scaleWidth(width);
    }

    public static int getScaledHeight(int height) {
        return AdPxScaleCalculator.getInstance().scaleHeight(height);
    }

    /**
     * Runs only when the device SDK is exactly 17 (JELLY_BEAN_MR1); every other version returns at
     * once.
     */
    public static void compactApi17(View focusView) {
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1){
            return;
        }
        if(focusView == null){
            return;
        }

        ViewParent rootViewGroup = null;

        ViewParent viewParent = focusView.getParent();
        // Climbs while the parent is a ViewGroup, so rootViewGroup ends as the outermost ViewGroup
        // ancestor; it stays null for a view with no ViewGroup parent.
        while ((viewParent instanceof ViewGroup)){
            rootViewGroup = viewParent;
            viewParent = viewParent.getParent();
        }
        if(rootViewGroup == null){
            return;
        }

        ViewGroup viewGroup = (ViewGroup) rootViewGroup;
        // The search covers the whole tree, so the invalidated view may differ from focusView.
        View focus = viewGroup.findFocus();
        if(focus != null){
            focus.invalidate();
        }

    }
}
