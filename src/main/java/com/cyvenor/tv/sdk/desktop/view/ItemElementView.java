/*
 * Draws a focusable element with a rounded focus stroke whose width and opacity follow the view's
 * vertical scale, and plays a short press animation before delivering each click. initAttributes
 * reads enlargement, stroke size, radius and colour from XML and scales them through ScaleManager.
 * onDraw compares getScaleY() with the configured extra height to get a fraction, which sets both
 * the stroke width and, through updateStrokeColor, its alpha. performClick only starts
 * ClickAnimator. Its interpolator callback shrinks the shared `scale` field and invalidates on
 * every frame. The real click is dispatched 59 ms after the animation ends, and only if the view
 * is still attached.
 */
package com.cyvenor.tv.sdk.desktop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 组元素控件
 */

public class ItemElementView extends UnionElementView {

    /**
     * Extra pixels the view grows by when enlarged; -1 when the XML attribute is absent and 0 when
     * no attributes were given, and onDraw draws the stroke only when the height value is above 0.
     */
    private int extraScaledWidth;
    private int extraScaledHeight;

    /**
     * An XML default of -1 is the int form of 0xFFFFFFFF, opaque white.
     */
    private int focusedColor;

    private int strokeSize;
    private int strokeRadius;
    private RectF strokeRect = new RectF();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Captured from the first stroked draw and reused afterwards, so later size changes do not
     * move the stroke.
     */
    private int drawWidth;
    private int drawHeight;

    /**
     * Written by ClickAnimator: 1.0 at rest, down to 0.9 at the middle of a press.
     */
    private float scale = 1.0f;
    private ClickAnimator clickAnimator;

    /**
     * When false, updateStrokeColor leaves the paint colour as initAttributes set it.
     */
    private boolean focusColorClickChanged = true;

    public ItemElementView(Context context) {
        super(context);
        clickAnimator = new ClickAnimator();
        initAttributes(context, null);
    }

    public ItemElementView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        clickAnimator = new ClickAnimator();
        initAttributes(context, attributeSet);
    }

    public ItemElementView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        clickAnimator = new ClickAnimator();
        initAttributes(context, attributeSet);
    }

    /**
     * With a null AttributeSet every stroke and enlarge field keeps its default, so
     * extraScaledHeight stays 0 and no stroke is ever drawn.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        super.init(context);
        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ItemElementView);
            int enlargeXPixel = ta.getDimensionPixelSize(R.styleable.ItemElementView_enlarge_x, -1);
            int enlargeYPixel = ta.getDimensionPixelSize(R.styleable.ItemElementView_enlarge_y, -1);
            int focusColor = ta.getColor(R.styleable.ItemElementView_focusColor, -1);

            int defSize = getResources()
                    .getDimensionPixelSize(com.cyvenor.tv.lib.baseview.R.dimen.lib_baseView_focus_stroke);
            int strokePixelSize = ta.getDimensionPixelSize(R.styleable.ItemElementView_strokeSize, defSize);
            int roundPixelSize = ta.getDimensionPixelSize(R.styleable.ItemElementView_strokeRadius, 0);

            ScaleManager scaleManager = ScaleManager.getInstance();
            // Taking the smaller of the two scaled values keeps the stroke and corner radius
            // uniform when width and height scale differently.
            strokeSize = Math.min(scaleManager.scaleWidth(strokePixelSize), scaleManager.scaleHeight(strokePixelSize));
            strokeRadius = Math.min(scaleManager.scaleHeight(roundPixelSize), scaleManager.scaleWidth(roundPixelSize));
            extraScaledWidth = scaleManager.scaleWidth(enlargeXPixel);
            extraScaledHeight = scaleManager.scaleHeight(enlargeYPixel);

            focusedColor = focusColor;

            strokePaint.setColor(focusedColor);
            strokePaint.setStrokeWidth(strokeSize);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public boolean performClick() {
        // Returns whether listeners exist; they are invoked later, from the animation's end
        // callback. While the animator is running a second call neither restarts it nor schedules
        // another click.
        clickAnimator.start();
        return ViewCompat.hasOnClickListeners(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Scales content and stroke together about the centre, so the press shrinks the whole
        // element.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);

        int count = canvas.save();
        float fraction = 0;
        float delta = 0;
        float scaleY = getScaleY();
        int height = getExtraScaledHeight();
        if (height > 0) {
            // Fraction is how far enlargement has progressed: a 200 px tall view with
            // extraScaledHeight 20 at scaleY 1.1 gives 0.1*200/20 = 1.0, so the full strokeSize is
            // used; at scaleY 1.05 it gives 0.5, half the stroke; at scaleY 1 delta is 0 and no
            // stroke is drawn.
            fraction = (scaleY - 1) * getHeight() / height;
            delta = strokeSize * fraction;
            strokePaint.setStrokeWidth(delta);
        }
        super.onDraw(canvas);
        if (delta != 0) {
            if (drawHeight <= 0 || drawWidth <= 0) {
                drawWidth = getWidth();
                drawHeight = getHeight();
            }
            strokeRect.set(0, 0, drawWidth, drawHeight);
            // Negative inset grows the rectangle by half the stroke width, so the stroke lies
            // wholly outside the content edges.
            strokeRect.inset(-strokePaint.getStrokeWidth() / 2,
                    -strokePaint.getStrokeWidth() / 2);
            // Alpha depends on both the enlargement fraction and the current press progress.
            updateStrokeColor(fraction, clickAnimator.interpolatedValue);
            canvas.drawRoundRect(strokeRect, strokeRadius, strokeRadius, strokePaint);
        }
        if (count != -1) {
            canvas.restoreToCount(count);
        }
    }

    /**
     * Stored as given, without the ScaleManager scaling applied to the XML value.
     */
    public void setEnlargeX(int enlargeX) {
        this.extraScaledWidth = enlargeX;
    }

    public void setEnlargeY(int enlargeY) {
        this.extraScaledHeight = enlargeY;
    }

    /**
     * Does not touch strokePaint; the value is read only by updateStrokeColor, which uses just its
     * top byte.
     */
    public void setFocusedColor(int focusedColor) {
        this.focusedColor = focusedColor;
    }

    /**
     * getExtraScaledWidth:获取缩放宽度. <br/>
     */
    public int getExtraScaledWidth() {
        return extraScaledWidth;
    }

    /**
     * getExtraScaledHeight:获取缩放高度. <br/>
     */
    public int getExtraScaledHeight() {
        return extraScaledHeight;
    }

    /**
     * onDraw overwrites this width on each frame while extraScaledHeight is above 0.
     */
    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
        strokePaint.setStrokeWidth(strokeSize);
    }

    public int getStrokeSize() {
        return this.strokeSize;
    }

    /**
     * setStrokeRadius:/动效边框弧度. <br/>
     */
    public void setStrokeRadius(int strokeRadius) {
        this.strokeRadius = strokeRadius;
    }

    public void setFocusColorClickChanged(boolean focusColorClickChanged) {
        this.focusColorClickChanged = focusColorClickChanged;
    }

    private void updateStrokeColor(float fraction, float ratio) {
        if (!focusColorClickChanged) {
            return;
        }
        int currentColor;
        int alpha = focusedColor >> 24;
        // Alpha scaled by the enlargement fraction, then pushed toward 255 by the press ratio: top
        // byte 96, fraction 1 and ratio 0.5 give 96 + 159*0.5 = 175.5, which the compound
        // assignment truncates to 175, drawn as white at that alpha.
        int aplha = (int) ((focusedColor >> 24) * fraction);
        float delta = ratio;
        // 点击动画时，边框颜色的透明度跳动
        if (aplha >= 0 && aplha <= 255) {
            aplha += ((255 - alpha) * delta);
            currentColor = ColorUtils.setAlphaComponent(0xffffffff, aplha);
            strokePaint.setColor(currentColor);
        }
    }

    /**
     * Acts as its own interpolator, so each animation frame updates interpolatedValue and the
     * outer scale as side effects.
     */
    public class ClickAnimator implements Interpolator {

        ValueAnimator animator;
        float interpolatedValue;

        public ClickAnimator() {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setFloatValues();
            animator.setInterpolator(this);
            animator.setDuration(240);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Waits 59 ms after the 240 ms animation before dispatching the click.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ViewCompat.isAttachedToWindow(ItemElementView.this)) {
                                // Calls the parent class's performClick, which skips this class's
                                // override so no new animation starts.
                                ItemElementView.super.performClick();
                            }
                        }
                    }, 59);
                }
            });
        }

        @Override
        public float getInterpolation(float input) {
            // sin(pi*input) goes 0 → 1 → 0 over the run, so input 0.5 gives 1 and scale 0.9, a
            // press followed by a release.
            interpolatedValue = (float) Math.sin(Math.PI * input);
            scale = 1.0f - 0.1f * interpolatedValue;
            ItemElementView.this.invalidate();
            return interpolatedValue;
        }

        public void start() {
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }
}
