/*
 * Shows a row of indicator dots as an element by delegating to IndicatorHelper, which stores the
 * sizes, color and count and acts as the IndicatorHost for a DotIndicatorDrawer. The element
 * forwards drawing, style setters and animation control to the helper. Disabling the element ends
 * the animation, and reset() cancels it. Wrap-mode measurement adds the element's insets to the
 * row size the helper computes.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyvenor.tv.lib.indicator.DotIndicatorDrawer;
import com.cyvenor.tv.lib.indicator.IndicatorDrawer;
import com.cyvenor.tv.lib.indicator.IndicatorHost;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class IndicatorElement extends BaseElement {

    private IndicatorHelper indicator;

    public IndicatorElement() {
        indicator = new IndicatorHelper(this);
    }

    /**
     * count and radius go into the drawer, which is built once; the helper has no setter for the
     * count, so it is fixed after construction.
     */
    public IndicatorElement(int count, float radius) {
        indicator = new IndicatorHelper(count, radius, this);
    }

    @Override
    public void draw(Canvas canvas) {
        indicator.draw2(canvas);
    }

    /**
     * These setters only invalidate; none of them requests a new layout.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        indicator.setIndicatorWidth(indicatorWidth);
    }

    public void setIndicatorHeight(int indicatorHeight) {
        indicator.setIndicatorHeight(indicatorHeight);
    }

    public void setIndicatorPadding(int indicatorPadding) {
        indicator.setIndicatorPadding(indicatorPadding);
    }

    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    public void startAnimation() {
        indicator.startAnimation();
    }

    public void cancelAnimation() {
        indicator.cancelAnimation();
    }

    public void release() {
        indicator.release();
    }

    @Override
    public void setEnable(boolean enable) {
        // Only disabling affects the animation; enabling again does not restart it, so
        // startAnimation must be called again.
        super.setEnable(enable);
        indicator.onEnableChanged(enable);
    }

    @Override
    public void reset() {
        super.reset();
        indicator.resetAnimation();
    }

    @Override
    protected int measureWidthForWrapMode() {
        if (mParams == null) {
            return 0;
        }
        // Example with unscaled defaults: 3 dots of width 10 with padding 6 give 42, plus the
        // mParams.paddingBottom and mParams.gravity insets.
        return indicator.getTotalWidth() + mParams.paddingBottom + mParams.gravity;
    }

    @Override
    protected int measureHeightForWrapMode() {
        if (mParams == null) {
            return 0;
        }
        // mParams.maxWidth and mParams.weight are added as the vertical insets around the
        // indicator height.
        return indicator.getTotalHeight() + mParams.maxWidth + mParams.weight;
    }

    /**
     * Holds the indicator metrics and answers the IndicatorHost getters for the drawer; it can
     * back any BaseElement and calls that element's invalidate on changes.
     */
    public static class IndicatorHelper implements IndicatorHost {

        /**
         * Scaled to the screen once at class load; the default height equals DEFAULT_SIZE.
         */
        private static final int DEFAULT_SIZE = DisplayUtils.toScaledHeight(48);
        private static final int DEFAULT_WIDTH = DisplayUtils.toScaledWidth(10);
        private static final int DEFAULT_HEIGHT = DEFAULT_SIZE;
        private static final int DEFAULT_PADDING = DisplayUtils.toScaledWidth(6);

        private int indicatorCount;
        private int indicatorWidth;
        private int indicatorHeight;
        private int indicatorPadding;
        private float indicatorRadius;
        private int selectedColor;

        private Paint paint;
        private IndicatorDrawer drawer;
        private BaseElement owner;

        public IndicatorHelper(BaseElement owner) {
            // Defaults to three dots with radius 0.
            this(3, 0.0f, owner);
        }

        public IndicatorHelper(int indicatorCount, float indicatorRadius, BaseElement owner) {
            this.owner = owner;

            this.indicatorCount = indicatorCount;
            this.indicatorRadius = indicatorRadius;
            this.selectedColor = 0xff6b541a;
            this.indicatorHeight = DEFAULT_HEIGHT;
            this.indicatorWidth = DEFAULT_WIDTH;
            this.indicatorPadding = DEFAULT_PADDING;

            this.paint = DisplayUtils.createPaint();
            this.paint.setColor(this.selectedColor);
            {
                // The drawer takes the count and radius at construction. The owner is set before
                // init() so the drawer already has its host while initializing, and the color is
                // applied after init.
                this.drawer = new DotIndicatorDrawer(this.indicatorCount, indicatorRadius);
                this.drawer.setOwner(this);
                this.drawer.init();
                this.drawer.setColor(this.selectedColor);
            }
        }

        public void draw2(Canvas canvas) {
            this.drawer.draw(canvas, this.paint);
        }

        public int getTotalWidth() {
            // Count widths plus count-minus-one gaps: with 3, 10 and 6 that is 2 × 16 + 10 = 42.
            return (indicatorCount - 1) * (indicatorWidth + indicatorPadding) + indicatorWidth;
        }

        public int getTotalHeight() {
            return indicatorHeight;
        }

        @Override
        public int getIndicatorWidth() {
            return indicatorWidth;
        }

        public void setIndicatorWidth(int indicatorWidth) {
            this.indicatorWidth = indicatorWidth;
            invalidate();
        }

        @Override
        public int getIndicatorHeight() {
            return indicatorHeight;
        }

        public void setIndicatorHeight(int indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
            invalidate();
        }

        @Override
        public int getIndicatorCount() {
            return indicatorCount;
        }

        @Override
        public int getIndicatorInnerPadding() {
            return indicatorPadding;
        }

        public void setIndicatorPadding(int indicatorPadding) {
            this.indicatorPadding = indicatorPadding;
            invalidate();
        }

        @Override
        public float getIndicatorRadius() {
            return indicatorRadius;
        }

        /**
         * Updates only this helper's field, which getIndicatorRadius reports.
         */
        public void setIndicatorRadius(float indicatorRadius) {
            this.indicatorRadius = indicatorRadius;
            invalidate();
        }

        @Override
        public void invalidate() {
            owner.invalidate();
        }

        public void setSelectedColor(int selectedColor) {
            // Both the paint passed to draw2 and the drawer's own color are updated so the two
            // stay matched.
            this.selectedColor = selectedColor;
            this.paint.setColor(this.selectedColor);
            this.drawer.setColor(selectedColor);
            invalidate();
        }

        public void startAnimation() {
            this.drawer.animate(IndicatorDrawer.Action.START);
        }

        public void cancelAnimation() {
            this.drawer.animate(IndicatorDrawer.Action.CANCEL);
        }

        public void release() {
            this.drawer.release();
        }

        public void onEnableChanged(boolean enable) {
            // Disabling sends END; enabling sends nothing.
            if (!enable) {
                this.drawer.animate(IndicatorDrawer.Action.END);
            }
        }

        public void resetAnimation() {
            // Sends the same CANCEL action as cancelAnimation; the owning element's reset() uses
            // it.
            this.drawer.animate(IndicatorDrawer.Action.CANCEL);
        }
    }
}
