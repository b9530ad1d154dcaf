/*
 * A GradientDrawable that draws a nine-patch focus shadow beneath its own fill. On a bounds change
 * it fetches the shadow once from TemplateConfig. It takes the circle variant when the corner
 * radius is at least a third of the height. In draw the shadow is scaled against a reference
 * height of 68 and drawn first, and the gradient is painted over it. Nothing extra happens while
 * ViewHelper2.isLegacyLayerApi() is true.
 */
package com.cyvenor.tv.sdk.templateview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 继承GradientDrawable以支持背景圆角，并在此基础上绘制按钮焦点阴影
 */

class ShadowGradientDrawable extends GradientDrawable {

    private NinePatchDrawable shadowPatch;
    private Rect paddingRect = new Rect();
    /**
     * Static, so it is computed once when the class loads and shared by all instances.
     */
    private static final int padding = ViewHelper2.scaleHeight(2);
    private float cornerRadius;
    private Rect boundsRect = new Rect();

    public ShadowGradientDrawable() {
    }

    ShadowGradientDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
        // The radius is recorded because onBoundsChange needs it to choose the shadow shape.
        this.cornerRadius = radius;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds == null || ViewHelper2.isLegacyLayerApi()) {
            return;
        }
        // For example, with a height of 60 and a radius of 20, 20 >= 20, so the circle shadow is
        // used.
        boolean isCircle = cornerRadius >= bounds.height() / 3f;
        // The shadow is chosen only once. Later changes to the bounds or radius do not switch
        // between the circle and plain variants.
        if (shadowPatch == null) {
            // TemplateConfig returns one cached drawable to all callers, so setBounds in draw
            // changes that shared object each time.
            Drawable shadow = isCircle ? TemplateConfig.getInstance().getButtonFocusCircleShadowDrawable(null) : TemplateConfig.getInstance().getButtonFocusShadowDrawable(null);
            if (shadow instanceof NinePatchDrawable) {
                shadowPatch = (NinePatchDrawable) shadow;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowPatch != null && !ViewHelper2.isLegacyLayerApi()) {
            boundsRect.set(getBounds());
            // The scale is relative to a height of 68. For example, a height of 102 gives 1.5. The
            // bounds are divided by the scale so that, after canvas.scale, the patch covers the
            // original bounds. Each side then grows by the patch's own padding less `padding`.
            float scale = 1f * boundsRect.height() / 68f;
            canvas.save();
            canvas.scale(scale, scale);
            paddingRect.setEmpty();
            shadowPatch.getPadding(paddingRect);
            boundsRect.set((int) (boundsRect.left / scale), (int) (boundsRect.top / scale),
                    (int) (boundsRect.right / scale), (int) (boundsRect.bottom / scale));
            shadowPatch.setBounds(-paddingRect.left + boundsRect.left + padding,
                    -paddingRect.top + boundsRect.top + padding,
                    boundsRect.right + paddingRect.right - padding,
                    boundsRect.bottom + paddingRect.bottom - padding);
            shadowPatch.draw(canvas);
            canvas.restore();
        }
        // Drawn after the shadow so the fill sits on top of it.
        super.draw(canvas);
    }
}
