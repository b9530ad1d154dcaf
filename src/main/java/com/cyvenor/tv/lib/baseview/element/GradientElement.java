/*
 * Owns a ShaderDrawable that paints the fill as a path: a rectangle, or a rounded rectangle when
 * radii are set and rounding is on. The path is filled with one colour or a LinearGradient.
 * Setters store state and mark it dirty, and the path and shader are rebuilt only on the next
 * draw. onResize passes the element's new size into the drawable's bounds. draw paints the
 * gradient drawable in place of that fill when it is ready, then the centred drawable, both faded
 * by the element's alpha.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * Fills the element with a solid colour or a linear gradient, clipped to rounded corners when a
 * radius is set; a gradient drawable, when set, fills the area instead, and a drawable is drawn
 * centred on top, shrunk to fit.
 */
public class GradientElement extends BaseElement {

    /**
     * Direction in which a gradient's colours run.
     */
    public enum Orientation {
        TOP_BOTTOM, BOTTOM_TOP, LEFT_RIGHT, RIGHT_LEFT
    }

    private final ShaderDrawable mShaderDrawable = new ShaderDrawable();
    private Drawable mDrawable;
    private Drawable mGradientDrawable;
    private boolean mHidden;

    public void setColor(int color) {
        mShaderDrawable.setColor(color);
        invalidate();
    }

    public void setColors(int[] colors) {
        mShaderDrawable.setColors(colors);
        invalidate();
    }

    public void setColors(int[] colors, float[] positions) {
        mShaderDrawable.setColors(colors, positions);
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        mShaderDrawable.setOrientation(orientation);
        invalidate();
    }

    public void setRadius(int radius) {
        mShaderDrawable.setRadius(radius);
        invalidate();
    }

    /**
     * Eight values: the x and y radius of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public void setRadii(float[] radii) {
        mShaderDrawable.setRadius(radii);
        invalidate();
    }

    public void setRoundEnabled(boolean roundEnabled) {
        mShaderDrawable.setRadiusEnable(roundEnabled);
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidate();
    }

    public void setGradientDrawable(Drawable drawable) {
        mGradientDrawable = drawable;
        invalidate();
    }

    /**
     * A hidden element keeps its enabled state but draws nothing.
     */
    public void setHidden(boolean hidden) {
        if (mHidden != hidden) {
            mHidden = hidden;
            invalidate();
        }
    }

    @Override
    protected void onResize() {
        super.onResize();
        // Bounds start empty, so the shader fill draws nothing until the first resize gives the
        // element a size.
        mShaderDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        if (mHidden || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (isReady(mGradientDrawable)) {
            mGradientDrawable.setBounds(0, 0, getWidth(), getHeight());
            // The element's 0..1 alpha is mapped to 0..255: mAlpha 0.5 gives 127.
            mGradientDrawable.setAlpha((int) (255 * mAlpha));
            mGradientDrawable.draw(canvas);
        } else {
            mShaderDrawable.draw(canvas, mAlpha);
        }
        if (isReady(mDrawable)) {
            // A drawable with no intrinsic size (a negative value) takes the element's size in
            // that direction, so it fills it.
            int dw = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : getWidth();
            int dh = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : getHeight();
            // The scale is capped at 1, so a drawable is only shrunk and keeps its aspect. For
            // example, a 400x100 drawable in a 200x100 element gives min(1, min(0.5, 1)) = 0.5, so
            // it is drawn 200x50 at left 0, top 25.
            float scale = Math.min(1f, Math.min(1f * getWidth() / dw, 1f * getHeight() / dh));
            int w = (int) (dw * scale);
            int h = (int) (dh * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            mDrawable.setBounds(left, top, left + w, top + h);
            mDrawable.setAlpha((int) (255 * mAlpha));
            mDrawable.draw(canvas);
        }
    }

    private static boolean isReady(Drawable drawable) {
        // null is not a BitmapDrawable, so it falls through to the null check and returns false.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap() != null
                    && !((BitmapDrawable) drawable).getBitmap().isRecycled();
        }
        return drawable != null;
    }

    /**
     * Paints a colour or linear gradient into its bounds, with optional rounded corners.
     */
    public static class ShaderDrawable {
        /**
         * A solid colour of 0 with colors null makes draw return before painting anything.
         */
        private int color;
        /**
         * Gradient colours: two or more make a gradient, one is painted as a solid colour, and
         * setColor clears them.
         */
        private int[] colors;
        private float[] positions;
        private Orientation orientation = Orientation.TOP_BOTTOM;
        /**
         * Eight corner radii, or null for square corners.
         */
        private float[] radii;
        private boolean radiusEnable = true;
        private final RectF bounds = new RectF();
        private final Path path = new Path();
        private Paint paint;
        /**
         * Set by every setter and by setBounds. draw rebuilds the path and shader only while this
         * is true.
         */
        private boolean dirty = true;

        public void setColor(int color) {
            this.color = color;
            this.colors = null;
            dirty = true;
        }

        public void setColors(int[] colors) {
            setColors(colors, null);
        }

        public void setColors(int[] colors, float[] positions) {
            this.colors = colors;
            this.positions = positions;
            dirty = true;
        }

        public void setOrientation(Orientation orientation) {
            if (orientation != null) {
                this.orientation = orientation;
                dirty = true;
            }
        }

        public void setRadius(int radius) {
            setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }

        public void setTopRadius(int radius) {
            setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        }

        public void setBottomRadius(int radius) {
            setRadius(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }

        public void setRadius(float[] radii) {
            // An array shorter than eight values is replaced by null, so the fill gets square
            // corners.
            this.radii = radii != null && radii.length >= 8 ? radii : null;
            dirty = true;
        }

        public void setRadiusEnable(boolean radiusEnable) {
            this.radiusEnable = radiusEnable;
            dirty = true;
        }

        public void setBounds(int left, int top, int right, int bottom) {
            bounds.set(left, top, right, bottom);
            dirty = true;
        }

        public void draw(Canvas canvas, float alpha) {
            // A solid colour of 0 with no colours set draws nothing, and the paint is not even
            // created.
            if (canvas == null || bounds.isEmpty() || (colors == null && color == 0)) {
                return;
            }
            if (paint == null) {
                // The paint is created lazily here, and this must come before update, which sets
                // the shader on this paint.
                paint = DisplayUtils.createPaint();
            }
            if (dirty) {
                update();
            }
            if (paint.getShader() == null) {
                // A one-entry colors array has no gradient, so that entry is the solid colour.
                // Otherwise the value from setColor is used.
                int solid = colors != null && colors.length == 1 ? colors[0] : color;
                paint.setColor(solid);
                // The colour's own alpha is multiplied by the element's alpha: 0x80 at 0.5 gives
                // 64.
                paint.setAlpha((int) (Color.alpha(solid) * alpha));
            } else {
                // With a shader the paint alpha, from 255 down, fades the whole gradient.
                paint.setAlpha((int) (255 * alpha));
            }
            canvas.drawPath(path, paint);
        }

        private void update() {
            // The path is rebuilt from the current bounds, which is why setBounds marks the
            // drawable dirty.
            path.reset();
            if (radiusEnable && radii != null) {
                path.addRoundRect(bounds, radii, Path.Direction.CW);
            } else {
                path.addRect(bounds, Path.Direction.CW);
            }
            if (colors != null && colors.length >= 2) {
                // All four coordinates start at the top-left corner, and each orientation moves
                // one to the opposite edge, giving a vertical or horizontal gradient line. For
                // bounds 0,0,100,40 and RIGHT_LEFT, the line runs from (100,0) to (0,0), so
                // colors[0] is at the right.
                float x0 = bounds.left, y0 = bounds.top, x1 = bounds.left, y1 = bounds.top;
                switch (orientation) {
                    case BOTTOM_TOP:
                        y0 = bounds.bottom;
                        break;
                    case LEFT_RIGHT:
                        x1 = bounds.right;
                        break;
                    case RIGHT_LEFT:
                        x0 = bounds.right;
                        break;
                    case TOP_BOTTOM:
                    default:
                        y1 = bounds.bottom;
                        break;
                }
                // Positions are used only when there is one per colour. Otherwise null is passed,
                // which spreads the colours evenly.
                paint.setShader(new LinearGradient(x0, y0, x1, y1, colors,
                        positions != null && positions.length == colors.length ? positions : null,
                        Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
            }
            dirty = false;
        }
    }
}
