/*
 * Draws a bitmap over the gradient background drawn by the superclass, sized by the screen scale
 * factors and an extra scale, then shrunk if needed to fit the element and centered in it.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class ImageElement extends GradientElement {

    private RectF destRect;
    private Paint paint;
    private Bitmap bitmap;
    private float scale = 1;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The paint and rect are created on the first draw and reused, so later frames allocate
        // neither.
        if (paint == null) {
            paint = DisplayUtils.createPaint();
            destRect = new RectF();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int bitmapWidth = (int) (bitmap.getWidth() * ScaleManager.getInstance().getLongSideScale() * scale);
        int bitmapHeight = (int) (bitmap.getHeight() * ScaleManager.getInstance().getShortSideScale() * scale);

        // The fit factor never exceeds 1, so the bitmap can shrink but never grow. Example: a
        // 200x100 scaled bitmap in a 100x100 element gives min(1, min(0.5, 1)) = 0.5 and is drawn
        // 100x50 at left 0, top 25. This local shadows the scale field.
        float scale = Math.min(1f,
                Math.min(1f * getWidth() / bitmapWidth, 1f * getHeight() / bitmapHeight));
        float dstWidth = bitmapWidth * scale;
        float dstHeight = bitmapHeight * scale;
        float dstLeft = (getWidth() - dstWidth) / 2;
        float dstTop = (getHeight() - dstHeight) / 2;
        destRect.set(dstLeft, dstTop, dstLeft + dstWidth, dstTop + dstHeight);
        canvas.drawBitmap(bitmap, null, destRect, paint);
    }
}
