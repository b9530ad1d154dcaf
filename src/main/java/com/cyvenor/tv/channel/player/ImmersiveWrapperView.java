/*
 * Wraps a full-size VodVideoView and draws over it, after the children, a stretched background
 * bitmap and top and bottom gradient shadows. updateBackground keeps the previous bitmap in
 * preBitmap and runs fadeInAnimator, so bgAlpha rises from 0 to 1 while draw crossfades old into
 * new, and the animation's end drops preBitmap. showVideoView plays the video and runs
 * fadeOutAnimator, taking bgAlpha from 1 to 0 so the video shows through. hideVideoView cancels
 * that fade and restores bgAlpha to 1, and setFadeTranslationY shifts both shadows.
 */
package com.cyvenor.tv.channel.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ImmersiveWrapperView extends ScaleFrameLayout {
    private static final String TAG = "ImmersiveWrapperView";

    private Bitmap preBitmap;
    private Bitmap currentBitmap;
    /**
     * Opacity of the current bitmap; the previous one is drawn at 1 − bgAlpha, and the shadow
     * alpha is derived from it.
     */
    private float bgAlpha = 1;

    private Paint maskPaint;
    private Shader fadeShader;
    private Matrix shaderMatrix;
    private int fadeTranslationY;

    private Shader shadowShader;
    private Paint shadowPaint;
    private int topShadowHeight;
    private int bottomShadowHeight;

    private VodVideoView playerVideoView;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    /**
     * While true the previous bitmap is not drawn and the shadows stay at full alpha.
     */
    private boolean videoShowing;

    public ImmersiveWrapperView(Context context) {
        this(context, null);
    }

    public ImmersiveWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        playerVideoView = new VodVideoView(context);
        addView(playerVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initAnimators();

        setWillNotDraw(false);
        setClickable(false);

        maskPaint = DisplayUtils.createPaint();
        fadeShader = new LinearGradient(0, 0, 0, 1, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);

        // Defined across a unit height; draw stretches it through shaderMatrix to each band's
        // size.
        shadowShader = new LinearGradient(0, 0, 0, 1,
                new int[] {0xff000000, 0x99000000, 0x4c000000, 0x19000000, 0x00000000},
                new float[] {0, 0.25f, 0.5f, 0.75f, 1f}, Shader.TileMode.CLAMP);

        shaderMatrix = new Matrix();
        shadowPaint = DisplayUtils.createPaint();
        shadowPaint.setShader(shadowShader);
        topShadowHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_immersive_player_top_shadow_height);
        bottomShadowHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_immersive_player_bottom_shadow_height);
    }

    private void initAnimators() {
        fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bgAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the crossfade completes the old bitmap is no longer drawn, so the reference
                // is dropped.
                preBitmap = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeInAnimator.setDuration(500);

        fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bgAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeOutAnimator.setDuration(500);
    }

    public VodVideoView getPlayerVideoView() {
        return playerVideoView;
    }

    public void updateBackground(Bitmap bitmap) {
        Logger.info(TAG, "updateVideoBg!mCurrentBitmap:" + currentBitmap + ",mPreBitmap:" + preBitmap + ",bitmap:" + bitmap);
        if (currentBitmap == bitmap) {
            // 同一张图片无需替换
            return;
        }

        // A call made mid-fade turns the bitmap that was fading in into the new preBitmap.
        preBitmap = currentBitmap;
        currentBitmap = bitmap;

        fadeInAnimator.start();
    }

    public void clearBitmaps() {
        // No invalidate here; the change shows on the next draw.
        currentBitmap = null;
        preBitmap = null;
    }

    public void showVideoView() {
        videoShowing = true;

        playerVideoView.play();
        fadeOutAnimator.start();
        invalidate();

        Logger.info(TAG, "showVideoView");
    }

    public void hideVideoView() {
        fadeOutAnimator.cancel();
        videoShowing = false;
        // Restores a fully opaque background at once, without animating, since the fade-out was
        // cancelled.
        bgAlpha = 1;
        playerVideoView.pause();
        invalidate();

        Logger.info(TAG, "hideVideoView");
    }

    public void setFadeTranslationY(int value) {
        fadeTranslationY = value;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children draw first, so the bitmap covers the video until bgAlpha falls.
        super.draw(canvas);

        // 绘制背景图
        if (bgAlpha != 0 && currentBitmap != null) {
            maskPaint.setAlpha((int) (255 * bgAlpha));
            canvas.save();
            // Stretches the bitmap to the view without keeping its aspect ratio: a 960×540 bitmap
            // in a 1920×1080 view is scaled by 2 on both axes.
            canvas.scale(getWidth() * 1f / currentBitmap.getWidth(), getHeight() * 1f / currentBitmap.getHeight());
            canvas.drawBitmap(currentBitmap, 0, 0, maskPaint);
            canvas.restore();
        }

        // 绘制老的背景图进行切换动画
        if (bgAlpha != 1 && preBitmap != null && !videoShowing) {
            maskPaint.setAlpha((int) (255 * (1 - bgAlpha)));
            canvas.save();
            canvas.scale(getWidth() * 1f / preBitmap.getWidth(), getHeight() * 1f / preBitmap.getHeight());
            canvas.drawBitmap(preBitmap, 0, 0, maskPaint);
            canvas.restore();
        }

        // No background at full opacity means nothing is fading, so the shadows are skipped too.
        if (currentBitmap == null && bgAlpha == 1) {
            return;
        }

        int alpha;
        // With currentBitmap null the fade-in raises bgAlpha, so the shadow goes from 255 down to
        // 0; at bgAlpha 0.3 it is (int) 178.5 = 178.
        if ((currentBitmap != null && preBitmap != null) || videoShowing) {
            // 两张图片正在切换或有视频，不透明
            alpha = 255;
        } else if (currentBitmap == null) {
            // 背景变为无
            alpha = (int) (255 * (1 - bgAlpha));
        } else {
            // 背景变为有
            alpha = (int) (255 * bgAlpha);
        }

        shadowPaint.setAlpha(alpha);

        shaderMatrix.reset();
        // Stretches the unit gradient over the top band, then lifts it by fadeTranslationY.
        shaderMatrix.setScale(getWidth(), topShadowHeight);
        shaderMatrix.postTranslate(0, -fadeTranslationY);
        shadowShader.setLocalMatrix(shaderMatrix);
        shadowPaint.setShader(shadowShader);
        canvas.drawRect(0, 0, getWidth(), topShadowHeight, shadowPaint);

        shaderMatrix.reset();
        shaderMatrix.setScale(getWidth(), bottomShadowHeight);
        // Rotating about the origin flips the gradient to run upward, so after the shift its first
        // stop lies on the bottom edge when fadeTranslationY is 0 and it ends at getHeight() −
        // bottomShadowHeight.
        shaderMatrix.postRotate(-180);
        shaderMatrix.postTranslate(0, getHeight() + 1.7391304f * fadeTranslationY);
        shadowShader.setLocalMatrix(shaderMatrix);
        shadowPaint.setShader(shadowShader);
        canvas.drawRect(0, getHeight() - bottomShadowHeight, getWidth(), getHeight(), shadowPaint);

    }
}
