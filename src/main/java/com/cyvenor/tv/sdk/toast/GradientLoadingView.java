/*
 * Draws a loading image with a soft white highlight that sweeps across it from left to right, over
 * and over. On the first layout it creates an endless ValueAnimator and a horizontal
 * LinearGradient as wide as the view. Each animator value shifts a shared Matrix sideways. onDraw
 * paints the bitmap, then fills the whole view with the gradient through the shifted matrix.
 * Attaching to a window starts the animator again, and detaching cancels it.
 */
package com.cyvenor.tv.sdk.toast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.sdk.templateview.R;

/**
 * 渐变色loading（用于全屏toast）
 */
public class GradientLoadingView extends View {
    private Paint shaderPaint;
    private Paint bitmapPaint;
    private Bitmap loadingBitmap;

    private LinearGradient shader;
    /**
     * Shared between the animator's update listener, which sets its translation, and onDraw, which
     * applies it to the shader.
     */
    private Matrix shaderMatrix = new Matrix();
    private int translateX;
    private ValueAnimator animator;


    public GradientLoadingView(Context context) {
        super(context);
        initView();

    }

    public GradientLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GradientLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        shaderPaint = new Paint();
        shaderPaint.setColor(Color.WHITE);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.full_screen_toast_loading);
        bitmapPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (animator == null) {
            // Runs from 0 to twice the width, so the gradient, which starts one width to the left
            // of the view, passes fully across and leaves on the right. For example, width 200
            // gives 0..400; at 200 the band spans 0..200, with its white peak at x = 100.
            animator = ValueAnimator.ofInt(0, getMeasuredWidth() + getMeasuredWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateX = (int) animation.getAnimatedValue();
                    shaderMatrix.setTranslate(translateX, 0);
                    // Each animation frame requests a redraw that uses the new translation.
                    postInvalidate();
                }
            });
            // Restarts from 0 with no repeat limit, one pass every 3000 ms.
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(3000);
            animator.start();
        }

        if (shader == null) {
            // Built once from the first measured width, with transparent ends and opaque white in
            // the middle; neither the gradient nor the animator range is rebuilt if the size
            // changes later.
            shader = new LinearGradient(-getMeasuredWidth(), 0f, 0f, 0f,
                    new int[]{Color.parseColor("#00009fe9"), Color.parseColor("#ffffffff"),
                            Color.parseColor("#00009fe9")}, new float[]{0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator after a reattach, since detaching cancels it; before the first
        // layout there is no animator yet.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn at its own size from the top-left corner, and the gradient rectangle
        // then covers the whole view on top of it.
        canvas.drawBitmap(loadingBitmap, 0, 0, bitmapPaint);

        shader.setLocalMatrix(shaderMatrix);
        shaderPaint.setShader(shader);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), shaderPaint);
    }
}
