/*
 * Draws a background image and sweeps a light image across it, clipping the light to the
 * background's pixels. Drawing is scaled by the smaller ratio of view size to a fixed tip size,
 * computed in onSizeChanged. A ValueAnimator started from scheduleAnim moves lightX across the
 * view and invalidates on each update. onVisibilityChanged starts or stops it depending on
 * enabledAnim, the reported visibility and the view's own visibility. Both drawables must be
 * BitmapDrawable, since onDraw and startAnim cast them.
 */
package com.cyvenor.tv.vod.player.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.vod.R;

/**
 * <ul>
 * <strong>扫光视图</strong>
 * <li>上层图片扫光</li>
 * </ul>
 */
public class HighLightView extends View {

    public HighLightView(Context context) {
        this(context, null);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HighLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Replaces the background read from attributes; it is used on the next draw and by the next
     * animation start, which needs both images.
     */
    public void setBackgroundSrc(final int res) {
        backgroundSrc = getResources().getDrawable(res);
    }

    public interface AnimEndListener {
        void onAnimEnd();
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    /**
     * Read only on the next visibility change or scheduled start; it does not stop an animation
     * that is already running.
     */
    public void setEnabledAnim(boolean enabledAnim) {
        this.enabledAnim = enabledAnim;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 主要是处理status和visibility都为visible的情况
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            // Changes reported by other views, such as ancestors, set visibleToUser; the view's
            // own visibility is read directly, so both must be VISIBLE.
            visibleToUser = (visibility == VISIBLE);
        }
        if (enabledAnim && visibleToUser && getVisibility() == VISIBLE) {
            scheduleAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect = new RectF(0f, 0f, w, h);

        // Example: a 300 by 100 view with a 200 by 100 tip gives ratios 1.5 and 1.0, and the
        // smaller, 1.0, is used for both axes so the images keep their aspect ratio.
        float sx = w / (float) tipWidth;
        float sy = h / (float) tipHeight;

        float scale = Math.min(sx, sy);
        this.scale = new float[] {
                scale, scale
        };

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // The offscreen layer lets SRC_ATOP compose the light only against the background drawn
        // into it, not against content behind the view.
        int saveCount = canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        canvas.scale(scale[0], scale[1]);

        if (backgroundSrc != null) {
            Bitmap backgroundBitmap = ((BitmapDrawable) backgroundSrc).getBitmap();
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
        // With SRC_ATOP the light appears only where the background bitmap already has pixels.
        paint.setXfermode(xfermode);
        if (animating && lightSrc != null) {
            Bitmap lightBitmap = ((BitmapDrawable) lightSrc).getBitmap();
            if (lightBitmap != null) {
                canvas.drawBitmap(lightBitmap, lightX, lightY, paint);
            }
        }
        // Resetting the mode keeps the shared paint drawing the background normally on the next
        // frame.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        canvas.restore();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HighLightView);
        lightSrc = typedArray.getDrawable(R.styleable.HighLightView_light_src);
        backgroundSrc = typedArray.getDrawable(R.styleable.HighLightView_background_src);
        typedArray.recycle();
        tipWidth = (int) context.getResources().getDimension(
                R.dimen.vodplayer_preview_try_see_tip_width);
        tipHeight = (int) context.getResources().getDimension(
                R.dimen.vodplayer_preview_try_see_tip_height);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // One device model gets no layer; every other model gets a hardware layer.
        if ("MagicBox_M19".equals(ChannelUtils.getDeviceModel())) {
            setLayerType(LAYER_TYPE_NONE, null);
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG);
    }

    private void startAnim() {
        // Without either image no animator is created, so scheduleAnim starts nothing.
        if (lightSrc == null || backgroundSrc == null)
            return;

        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        // The light starts 60% of its width off the left edge and sits 20% of its height above the
        // top.
        final int lightWidth = (int) (((BitmapDrawable) lightSrc).getBitmap().getWidth() * 0.6f);
        lightY = -(int) (((BitmapDrawable) lightSrc).getBitmap().getHeight() * 0.2f);
        // Each pass takes 2000 ms and repeats 999 times; cancel reaches onAnimationEnd after
        // onAnimationCancel, so the end listener also fires when the animation is stopped.
        animator.setRepeatCount(999);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float v = animation.getAnimatedFraction();
                // x runs from -lightWidth at fraction 0 to the view width in unscaled units at 1;
                // width 300, scale 1.5 and lightWidth 60 give (200 + 60) * 0.5 - 60 = 70 at the
                // midpoint.
                lightX = (int) ((getWidth() / scale[0] + lightWidth) * v - lightWidth);
                // postInvalidate lets onDraw pick up the new lightX.
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // onDraw draws the light only while this flag is set.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }
        });
    }

    private void scheduleAnim() {
        // Posting defers the start to the message queue, so the conditions are checked again in
        // case visibility or enabledAnim changed before it runs.
        post(new Runnable() {

            @Override
            public void run() {
                if (!(enabledAnim && visibleToUser && getVisibility() == VISIBLE)) {
                    return;
                }
                startAnim();
                // 缺少扫光或背景图片时不会创建动画
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    private void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Clearing the reference lets startAnim build a fresh animator next time.
            animator = null;
        }
    }

    private ValueAnimator animator;

    // 计算缩放比例的基准宽度
    private int tipWidth;

    // 计算缩放比例的基准高度
    private int tipHeight;

    // 扫光图片
    private Drawable lightSrc;

    // 背景图片
    private Drawable backgroundSrc;

    private RectF rect;

    private Paint paint;

    private PaintFlagsDrawFilter drawFilter;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    /**
     * Light position in unscaled canvas units, updated by the animator.
     */
    private int lightX;

    private int lightY;

    private AnimEndListener animEndListener;

    private boolean animating = false;

    private float[] scale = new float[] {
            1.0f, 1.0f
    };

    /**
     * False until another view reports VISIBLE through onVisibilityChanged, so no animation starts
     * before that.
     */
    private boolean visibleToUser = false;

    private boolean enabledAnim = true;

}
