/*
 * Paints one image into the element's bounds, optionally with rounded corners. The picture comes
 * from a solid colour, a Drawable, a Bitmap or a fallback Drawable; draw() checks them in that
 * order and uses the first usable one. With nonzero radii and clipping on, the chosen image
 * becomes a BitmapShader scaled to the bounds and is painted through a round-rect Path; otherwise
 * it is drawn straight onto the canvas. The path and shader are cached and rebuilt only after the
 * setters, onResize or a drawable frame set their dirty flags. As the drawable's callback, the
 * element forwards frame scheduling to mHost.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * ImageElement
 */
public class RoundImageElement extends BaseElement implements Drawable.Callback {
    /**
     * Primary image source; when it is Animatable, this element registers as its callback so frame
     * requests reach mHost.
     */
    protected Drawable drawable;
    /**
     * Used only when neither drawable nor bitmap is usable.
     */
    private Drawable fallbackDrawable;
    private Bitmap bitmap;
    /**
     * A value of 0 means no solid colour, so fully transparent black cannot serve as a fill.
     */
    private int solidColor;
    /**
     * Reused canvas for rendering non-bitmap drawables into a new bitmap in drawableToBitmap.
     */
    private Canvas bitmapCanvas;
    /**
     * Local matrix handed to the shader; it holds the scale that stretches a source bitmap to the
     * bounds, or is reset when the drawable was rendered at bounds size.
     */
    private Matrix bitmapMatrix;
    /**
     * Set whenever an image source, the size or a drawable's frame changes; updateShader rebuilds
     * the shader only while this is true.
     */
    private boolean shaderDirty;

    private Path clipPath;
    /**
     * Starts true so the first draw builds clipPath.
     */
    private boolean pathDirty = true;

    /**
     * When false, nonzero radii no longer round the image, because draw() takes the direct drawing
     * branch instead.
     */
    private boolean clipEnabled = true;
    /**
     * Corner radii in Path.addRoundRect order, two per corner; null gives a plain rectangle path.
     */
    private float[] radii;

    /**
     * Element-local rectangle from (0,0) to the current size, created lazily in draw() and used to
     * size both the path and the shader.
     */
    protected RectF bounds;
    private Paint paint;
    private ColorFilter colorFilter;
    /**
     * Colour the paint had when DisplayUtils.createPaint() made it; restored before any image
     * drawing.
     */
    private int paintColor;
    private Shader shader;

    public RoundImageElement() {
        setSkeleton(true);
    }

    /**
     * The check compares identity, so passing the same Bitmap object again does nothing, even if
     * its pixels changed in place.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == this.bitmap) {
            return;
        }
        this.bitmap = bitmap;
        this.shaderDirty = true;
        invalidate();
    }

    /**
     * 获取当前drawable
     */
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * 设置drawable显示
     */
    public void setDrawable(Drawable drawable) {
        if (this.drawable == drawable) {
            return;
        }
        this.drawable = drawable;
        // Only Animatable drawables are given this element as callback here.
        if (this.drawable != null && this.drawable instanceof Animatable) {
            this.drawable.setCallback(this);
        }
        if (this.drawable != null) {
            // The current colour filter is applied at once, so a newly set drawable matches the
            // paint.
            this.drawable.setColorFilter(colorFilter);
        }
        shaderDirty = true;
        invalidate();

        DisplayUtils.invalidateFocusedChild(mHost);
    }

    /**
     * True when any primary source is set. The fallback drawable does not count, and a drawable or
     * bitmap counts even if it is recycled or not ready.
     */
    public boolean hasContent() {
        return drawable != null
                || this.bitmap != null
                || this.solidColor != 0;
    }

    public void setFallbackDrawable(Drawable fallbackDrawable) {
        if (fallbackDrawable == this.fallbackDrawable) {
            return;
        }
        this.fallbackDrawable = fallbackDrawable;
        shaderDirty = true;
        invalidate();
    }

    /**
     * 设置solid 颜色
     */
    public void setSolidColor(int color) {
        // Changing the solid colour does not mark the shader dirty, because the solid branch in
        // draw() uses no shader.
        if (color == solidColor) {
            return;
        }
        this.solidColor = color;
        invalidate();
    }

    /**
     * Uses the same value for all eight entries; for example, setRadius(12) gives 12 on both axes
     * of every corner. A fresh array is made on each call.
     */
    public void setRadius(int radius) {
        radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = radius;
        }
        pathDirty = true;
        invalidate();
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    /**
     * Returns the array held by the element, not a copy; edits to it reach the drawn path only
     * after something sets pathDirty again.
     */
    public float[] getRadii() {
        return radii;
    }

    /**
     * 带有8个元素的数组，依次为左上、右上、右下、左下角的X轴和Y轴半径
     *
     * @param radii (length≥8)
     */
    public void setRadii(float[] radii) {
        // null is accepted and gives a square-cornered path; a shorter array throws before any
        // state changes.
        if (radii != null && radii.length < 8) {
            throw new ArrayIndexOutOfBoundsException(" radii must have >= 8 values");
        }
        this.radii = radii;
        pathDirty = true;
        invalidate();
    }

    /**
     * Determine if the path should be created for rounded corners
     * 是否需要创建圆角
     *
     * @return true if the path should be created; false otherwise.
     */
    public boolean hasRadii() {
        // Only the first eight entries are checked; if all are zero, there is no rounding and
        // draw() skips the shader branch.
        if (radii != null && radii.length >= 8) {
            for (int i = 0; i < 8; i++) {
                if (radii[i] != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResize() {
        super.onResize();
        // The path and the shader are both marked stale, so they are rebuilt at the new size.
        pathDirty = true;
        shaderDirty = true;
    }

    /**
     * Lazily creates the paint and bounds, refreshes the path and colour filter, then takes one
     * branch: solid colour through clipPath, shader through the rounded clipPath, or direct
     * drawing of the first usable source. Every branch scales alpha by mAlpha.
     */
    @Override
    public void draw(Canvas canvas) {
        if (paint == null) {
            paint = DisplayUtils.createPaint();
            paintColor = paint.getColor();
        }
        if (bounds == null) {
            bounds = new RectF();
        }
        // updatePath sets bounds itself before the bounds.set below, which is why bounds must
        // already exist here.
        updatePath();
        // 没有裁剪路径，不绘制
        if (clipPath == null) {
            return;
        }
        syncColorFilter();

        final int ww = getWidth();
        final int hh = getHeight();
        bounds.set(0, 0, ww, hh);

        // Clearing the shader first stops the solid and direct-bitmap branches from painting with
        // a shader left over from an earlier frame.
        paint.setShader(null);
        if (solidColor != 0) {
            paint.setColor(solidColor);
            // Alpha comes from the solid colour and is scaled by mAlpha; colour alpha 200 with
            // mAlpha 0.5 gives 100.
            paint.setAlpha((int) (paint.getAlpha() * mAlpha));
            canvas.drawPath(clipPath, paint);
            return;
        }
        // Restoring the creation colour resets alpha each frame, so the multiplication by mAlpha
        // below starts from the base value instead of shrinking further on every draw.
        paint.setColor(paintColor);
        if (hasRadii() && clipEnabled) {// 更新shader，并绘制
            // Runs after bounds.set above, because updateShader sizes the rendered bitmap and the
            // scale matrix from bounds.
            updateShader();
            // The shader is null when no source is usable or the bounds are empty; shaderDirty
            // then stays set, so the next draw tries again.
            if (shader == null) {// shader为null，不绘制
                return;
            }
            paint.setShader(shader);
            paint.setAlpha((int) (paint.getAlpha() * mAlpha));
            canvas.drawPath(clipPath, paint);
            return;
        }

        try {
            // 如果不需要裁剪,按照1->2->3的顺序找寻图片
            if (isDrawableReady(drawable)) {
                // 有效的图片
                drawable.setBounds(0, 0, ww, hh);
                // Drawable alpha is an absolute 0–255 value, so mAlpha 0.5 becomes 127.
                drawable.setAlpha((int) (mAlpha * 255.0F));
                drawable.draw(canvas);
            } else if (bitmap != null && !bitmap.isRecycled()) {
                // bitmap
                paint.setAlpha((int) (paint.getAlpha() * mAlpha));
                // A null source rect stretches the whole bitmap to bounds without keeping its
                // aspect ratio.
                canvas.drawBitmap(bitmap, null /*use full bitmap*/, bounds, paint);
            } else if (isDrawableReady(fallbackDrawable)) {
                // 有效的图片
                fallbackDrawable.setBounds(0, 0, ww, hh);
                fallbackDrawable.setAlpha((int) (mAlpha * 255.0F));
                fallbackDrawable.draw(canvas);
            }
        } catch (Exception e) {
            // Exceptions while drawing are printed and swallowed, so the caller's draw pass
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds clipPath at the current size, and only while pathDirty is set. Radii with at least
     * eight entries give a rounded rectangle; otherwise the path is a plain rectangle.
     */
    private void updatePath() {
        if (!pathDirty) {
            return;
        }
        if (clipPath == null) {
            clipPath = new Path();
        } else {
            clipPath.reset();
        }
        bounds.set(0, 0, getWidth(), getHeight());
        if (radii != null && radii.length >= 8) {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        } else {
            clipPath.addRect(bounds, Path.Direction.CW);
        }
        pathDirty = false;
    }

    /**
     * Picks the first usable source in the same order as direct drawing and wraps it in a clamped
     * BitmapShader. For a plain bitmap, the matrix scales it to bounds: a 400x400 bitmap in
     * 200x100 bounds gives scale 0.5 by 0.25. shaderDirty is cleared only when a shader was made.
     */
    private void updateShader() {
        if (!shaderDirty) {
            return;
        }
        Bitmap shaderBitmap = null;
        if (isDrawableReady(drawable)) {
            shaderBitmap = drawableToBitmap(drawable);
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            shaderBitmap = this.bitmap;
            if (bitmapMatrix == null) {
                bitmapMatrix = new Matrix();
            } else {
                bitmapMatrix.reset();
            }
            bitmapMatrix.postScale(bounds.width() / shaderBitmap.getWidth(),
                    bounds.height() / shaderBitmap.getHeight());
        } else if (isDrawableReady(fallbackDrawable)) {
            shaderBitmap = drawableToBitmap(fallbackDrawable);
        }
        if (shaderBitmap == null) {
            shader = null;
            return;
        }
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Uses whatever bitmapMatrix holds, so the branch above that chose the source must leave
        // the matrix set for that source.
        shader.setLocalMatrix(bitmapMatrix);
        shaderDirty = false;
    }

    /**
     * Pushes colorFilter to the paint and to both drawables only when the paint's filter differs,
     * so frames without a change do no work.
     */
    private void syncColorFilter() {
        if (paint != null && paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
            if (fallbackDrawable != null) {
                fallbackDrawable.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Returns null when the bounds have no area. A BitmapDrawable's own bitmap is reused, and
     * bitmapMatrix gets the scale to bounds: 300x150 bounds with a 600x600 bitmap give scaleX 0.5
     * and scaleY 0.25. Any other drawable is rendered into a new ARGB_8888 bitmap of bounds size,
     * so no scale is needed and the matrix is reset.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                return null;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return null;
            }
            if (bitmapMatrix == null) {
                bitmapMatrix = new Matrix();
            } else {
                bitmapMatrix.reset();
            }
            float scaleX = (width * 1.0f) / bitmapWidth;
            float scaleY = (height * 1.0f) / bitmapHeight;
            bitmapMatrix.postScale(scaleX, scaleY);
        } else {
            if (bitmapCanvas == null) {
                bitmapCanvas = new Canvas();
            }
            if (bitmapMatrix != null) {
                bitmapMatrix.reset();
            }
            // A new bitmap is allocated on every shader rebuild for such drawables, including each
            // frame of an animated one, since invalidateDrawable marks the shader dirty.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(bitmap);
            // This sets the drawable's own bounds; the direct branch in draw() also sets them
            // before drawing.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(bitmapCanvas);
        }
        return bitmap;
    }

    /**
     * Drops the drawable and its callback, the bitmap and the shader, turns clipping back on and
     * marks the path and shader dirty so the next draw rebuilds them. Radii, solid colour,
     * fallback drawable and colour filter are kept.
     */
    @Override
    public void reset() {
        // remove related callback
        if (drawable != null) {
            drawable.setCallback(null);
            drawable = null;
        }
        if (mHost != null) {
            mHost.removeCallbacks(null);
        }
        bitmap = null;
        clipEnabled = true;
        pathDirty = true;
        shaderDirty = true;
        if (paint != null) {
            paint.setShader(null);
        }
        shader = null;
    }

    // ==== Drawable.Callback ====

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (isOwnDrawable(drawable)) {
            shaderDirty = true;
            invalidate();
            DisplayUtils.invalidateFocusedChild(mHost);
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long time) {
        if (isOwnDrawable(drawable)) {
            // The drawable gives an absolute time; subtracting the value of
            // TimeUtils2.getSystemTime() turns it into the relative delay that postDelayed
            // expects.
            long duration = time - TimeUtils2.getSystemTime();
            if (mHost != null) {
                mHost.postDelayed(runnable, duration);
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        if (isOwnDrawable(drawable) && mHost != null) {
            mHost.removeCallbacks(runnable);
        }
    }

    /**
     * Compares identity with the current drawable, so callbacks from a replaced drawable are
     * ignored.
     */
    private boolean isOwnDrawable(Drawable drawable) {
        return drawable == this.drawable;
    }

    /**
     * 有效的图片
     */
    protected boolean isDrawableReady(Drawable drawable) {
        // A BitmapDrawable is ready only when its bitmap is present and not recycled; any other
        // non-null drawable counts as ready.
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap() != null
                    && !((BitmapDrawable) drawable).getBitmap().isRecycled();
        }
        return true;
    }
}
