/*
 * Fills the bounds with a cover bitmap that is decoded once in the constructor and painted through
 * a clamped BitmapShader. On each draw, the shader's local matrix scales the bitmap by
 * ScaleManager's long-side factor on x and its short-side factor on y. It then shifts the bitmap
 * down so that its scaled bottom edge lies on the bottom of the bounds.
 */
package com.cyvenor.tv.sdk.templateview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * 播放器封面绘制，根据ScaleManager的缩放比例做相同的缩放，并贴底对齐
 */
public class CoverDrawable extends Drawable {

    private Paint paint;
    private Shader shader;
    private Matrix matrix;
    private RectF rect;
    private Bitmap coverBitmap;

    public CoverDrawable() {
        paint = DisplayUtils.createPaint();
        matrix = new Matrix();
        rect = new RectF();
        coverBitmap = BitmapFactory.decodeResource(
                AppContext.getContext().getResources(),
                R.drawable.sdk_template_player_cover);
        shader = new BitmapShader(coverBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The matrix and rect are reused across draws, so each draw rebuilds them from scratch
        // rather than allocating new ones.
        matrix.reset();
        matrix.setScale(ScaleManager.getInstance().getLongSideScale(),
                ScaleManager.getInstance().getShortSideScale());
        // Gap between the bounds height and the scaled bitmap height. For example, with a height
        // of 720, a bitmap height of 400 and a scale of 1.5, dy = 720 - 600 = 120, which pins the
        // bitmap to the bottom. If the scaled bitmap is taller than the bounds, dy is negative and
        // the top is cut off.
        float dy = bounds.height() - coverBitmap.getHeight() * ScaleManager.getInstance().getShortSideScale();
        matrix.postTranslate(0, dy);
        // Because the shader clamps, any area the scaled bitmap does not reach repeats the
        // bitmap's edge pixels.
        shader.setLocalMatrix(matrix);
        rect.setEmpty();
        rect.set(0, 0, bounds.width(), bounds.height());
        paint.setShader(shader);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT because setAlpha can make the paint partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
