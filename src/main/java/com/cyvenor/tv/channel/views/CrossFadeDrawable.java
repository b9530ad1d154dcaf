/*
 * Draws up to three drawables stacked in its own bounds: a default drawable at the bottom, then
 * the outgoing drawable, then the incoming one, whose alpha follows a 0→1 animation progress.
 * setDrawableWithOptions moves the current drawable to previous and starts the animator. The
 * update listener writes mProgress and invalidates, and the end listener drops the previous
 * drawable. A lock flag stops any swap but still lets the default and pinned drawables be
 * recorded. restoreDefault swaps back to the pinned drawable if there is one, or else to the
 * default.
 */
package com.cyvenor.tv.channel.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.GlobalConfig;

/**
 * 以淡入淡出方式切换图片的Drawable
 */

public class CrossFadeDrawable extends Drawable {
    private Context mContext;

    private Drawable mPreviousDrawable;
    private Drawable mCurrentDrawable;
    private Drawable mDefaultDrawable;
    private Drawable mPinnedDrawable;
    /**
     * 1 means the current drawable is fully shown; starting at 1 lets the first drawable appear at
     * full alpha with no fade.
     */
    private float mProgress = 1;
    /**
     * A single animator serves every swap; each start() runs the progress again from 0.
     */
    private ValueAnimator mAnimator;
    private boolean mLocked;

    public CrossFadeDrawable(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAnimator = ValueAnimator.ofFloat(0, 1);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade has finished, the outgoing drawable is released, so the next swap
                // only has the current one to move into previous.
                mPreviousDrawable = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The duration is 0 when GlobalConfig.getBuildCheckEnabled() returns true, so every swap
        // completes at once; otherwise it is 500 ms.
        mAnimator.setDuration(GlobalConfig.getBuildCheckEnabled() ? 0 : 500);
    }

    @Override
    public void draw(Canvas canvas) {
        // The default is drawn first at full alpha, so it shows through wherever the layers above
        // are faded.
        if (mDefaultDrawable != null) {
            mDefaultDrawable.setBounds(getBounds());
            mDefaultDrawable.draw(canvas);
        }

        if (mProgress != 1f && mPreviousDrawable != null
                && mPreviousDrawable != mDefaultDrawable) {
            // When the incoming drawable is not the default, the outgoing one stays opaque under
            // it. It fades out only when fading back to the default; for example, progress 0.4
            // gives alpha (1-0.4)*255 = 153.
            mPreviousDrawable
                    .setAlpha(mCurrentDrawable != mDefaultDrawable ? 255
                            : (int) ((1f - mProgress) * 255));
            mPreviousDrawable.setBounds(getBounds());
            mPreviousDrawable.draw(canvas);
        }

        if (mProgress != 0 && mCurrentDrawable != null
                && mCurrentDrawable != mDefaultDrawable) {
            // The alpha tracks progress; for example, 0.4 gives 102. This layer is skipped when
            // the current drawable is the default, because the default was already drawn
            // underneath.
            mCurrentDrawable.setAlpha((int) (mProgress * 255));
            mCurrentDrawable.setBounds(getBounds());
            mCurrentDrawable.draw(canvas);
        }
    }

    /**
     * Alpha and color filter requests are ignored; each layer's alpha is driven by mProgress
     * instead.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setLocked(boolean lock) {
        mLocked = lock;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setDrawable(Drawable drawable) {
        setDrawable(drawable, false);
    }

    public void setDrawable(Drawable drawable, boolean isDefault) {
        setDrawableWithOptions(drawable, isDefault, false);
    }

    /**
     * @param pin 如果pin设置为true，且不是默认图，则drawable被固定下来，直到修改为默认图时才会解除固定
     */
    public void setDrawableWithOptions(Drawable drawable, boolean isDefault, boolean pin) {
        // The default and pin are recorded before the lock check, so a locked drawable still picks
        // them up for a later restoreDefault. Setting a new default always clears the pin.
        if (isDefault) {
            mDefaultDrawable = drawable;
            mPinnedDrawable = null;
        } else if (pin) {
            mPinnedDrawable = drawable;
        }

        if (mLocked) {
            return;
        }

        // When the same image comes in again, the references are swapped without running a fade,
        // since the picture would not visibly change.
        if (isSameBitmap(mCurrentDrawable, drawable)) {
            invalidateSelf();
            mPreviousDrawable = mCurrentDrawable;
            mCurrentDrawable = drawable;
            return;
        }

        mPreviousDrawable = mCurrentDrawable;
        mCurrentDrawable = drawable;

        // With nothing to fade from, the new drawable is shown at once: progress is forced to 1
        // and any running fade is cancelled.
        if (mPreviousDrawable == null) {
            mProgress = 1;
            mAnimator.cancel();
            invalidateSelf();
        } else {
            mAnimator.start();
        }
    }

    public void restoreDefault() {
        // The pin wins over the default. The drawable is passed as neither default nor pin, so
        // neither field is overwritten by this call.
        setDrawableWithOptions(mPinnedDrawable != null ? mPinnedDrawable : mDefaultDrawable, false,
                false);
    }

    /**
     * Two drawables match when they are the same object, including both null, or when both are
     * BitmapDrawables holding the identical Bitmap instance. Any other type counts as different
     * even if it looks the same.
     */
    private boolean isSameBitmap(Drawable a, Drawable b) {
        if (a == b) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        } else if (a instanceof BitmapDrawable && b instanceof BitmapDrawable) {
            return ((BitmapDrawable) a).getBitmap() == ((BitmapDrawable) b).getBitmap();
        } else {
            return false;
        }
    }
}
