/*
 * Draws a play icon element that switches among five numbered visual states: static stacked
 * bitmaps, a Lottie animation, a Lottie animation followed by a shrink-and-fade, a bar indicator,
 * and an expanding shine halo with rings. setState is the single entry point. It cancels whatever
 * the previous state was running, then lazily builds and starts the resources the new state needs,
 * while draw dispatches on the same state field each frame. Animators request redraws through the
 * host or invalidate, and the element acts as the Lottie drawable's callback so its frames are
 * scheduled on the host view.
 */
package com.cyvenor.tv.sdk.templateview.element;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class PlayAnimationView extends BaseElement implements Drawable.Callback {
    /**
     * Serves as the full value 1.0: the opacity of a freshly drawn ring, the unscaled fade size,
     * and the fadeFraction at which a finished fade draws nothing.
     */
    private static final float SHINE_DEFAULT_ALPHA = 1.0F;
    /**
     * Current state, 0 to 4 as handled by setState and draw; it starts at 0, which draws the
     * static bitmaps.
     */
    private int state;
    private Bitmap bitmapBackground;
    private Bitmap bitmapBackgroundAlt;
    /**
     * Bitmap behind the shine halo; it stays null when the build check is enabled, which is also
     * when setState turns state 4 into 0.
     */
    private Bitmap bitmapSmall;
    private LottieDrawable lottieDrawable;
    /**
     * Called when a composition loads; it wires the composition into lottieDrawable and then
     * removes itself from the loader.
     */
    private LottieListener<LottieComposition> lottieTask;
    private LottieTask<LottieComposition> lottieLoader;
    private Animator.AnimatorListener lottieEndListener;
    private Paint shinePaint;
    private ValueAnimator shineAnimator;
    private ValueAnimator fadeAnimator;
    /**
     * Grows across repeats, since each cycle adds shineStep, so drawShine takes it modulo
     * shineStep for the rings.
     */
    private float shineOffset;
    private int shineStrokeWidth;
    private int shineStartRadius;
    private int shineStep;
    private int shineGap;
    private int shineCenterX;
    private int shineCenterY;
    /**
     * Counts completed repeats of the endless shine animator; reset to 0 on start and on cancel.
     */
    private int shineRepeat;
    private RectF drawBounds;
    private RectF viewBounds;
    private Matrix shineMatrix;
    private Matrix lottieMatrix;
    /**
     * Fade progress from 0 to 1; reset to 0 on each entry to states 1 and 2.
     */
    private float fadeFraction;
    private Context context;
    private Paint paint;
    private int indicatorLeft;
    private int indicatorTop;
    /**
     * True once setIndicatorOffset has run, so initIndicator keeps the given offset instead of the
     * resource one.
     */
    private boolean indicatorOffsetSet;
    private IndicatorElement.IndicatorHelper indicator;
    /**
     * Created only for the delayed fade used without Lottie support; setState and reset clear its
     * pending callbacks.
     */
    private Handler handler;

    /**
     * Loads the background and foreground bitmaps that together make up the static icon.
     */
    public PlayAnimationView(Context context) {
        this.state = 0;
        this.context = context;
        this.bitmapBackground = TemplateConfig.getInstance().getPlayIconBackgroundBitmap(context);
        this.bitmapBackgroundAlt = TemplateConfig.getInstance().getPlayIconForegroundBitmap(context);
        if (!GlobalConfig.getBuildCheckEnabled()) {
            this.bitmapSmall = TemplateConfig.getInstance().getPlayIconShineBitmap(context);
        }

    }

    /**
     * drawIndicator reads these fields every frame, so a new offset also applies after the
     * indicator exists.
     */
    public void setIndicatorOffset(int left, int top) {
        this.indicatorLeft = left;
        this.indicatorTop = top;
        this.indicatorOffsetSet = true;
    }

    /**
     * Builds the endless linear shine animator: 3 s per cycle after a 2 s start delay. Each update
     * turns the fraction and repeat count into shineOffset, e.g. with shineStep 20, two repeats
     * done and fraction 0.5 the offset is 20 * 0.5 + 2 * 20 = 50.
     */
    private void initShineAnimation() {
        this.shineAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.shineAnimator.setDuration(3000L);
        this.shineAnimator.setStartDelay(2000L);
        this.shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shine sizes and paint load lazily on the first update, so until the animator has
                // ticked once drawShine finds no paint and draws only the bitmaps.
                if (PlayAnimationView.this.shinePaint == null) {
                    PlayAnimationView.this.initShine();
                }
                float fraction = animation.getAnimatedFraction();
                PlayAnimationView.this.shineOffset = (float)PlayAnimationView.this.shineStep * fraction + (float)(PlayAnimationView.this.shineRepeat * PlayAnimationView.this.shineStep);
                // Redraws through the host rather than invalidate; with no host the offset still
                // advances, but this update triggers no redraw.
                if (PlayAnimationView.this.mHost != null) {
                    PlayAnimationView.this.mHost.compactInvalidate();
                }
            }
        });
        this.shineAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PlayAnimationView.this.shineRepeat = 0;
                PlayAnimationView.this.shineOffset = 0.0F;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                PlayAnimationView.this.shineRepeat = 0;
                PlayAnimationView.this.shineOffset = 0.0F;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ++PlayAnimationView.this.shineRepeat;
            }
        });
        // -1 is ValueAnimator.INFINITE, so the shine runs until setState cancels it.
        this.shineAnimator.setRepeatCount(-1);
        this.shineAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * A one-shot 400 ms animator: each update stores its fraction in fadeFraction for drawFade and
     * invalidates.
     */
    private void initFadeAnimation() {
        this.fadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.fadeAnimator.setDuration(400L);
        this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PlayAnimationView.this.fadeFraction = animation.getAnimatedFraction();
                PlayAnimationView.this.invalidate();
            }
        });
    }

    public int getState() {
        return this.state;
    }

    /**
     * Switching states first stops every running animation and pending handler callback, so only
     * the new state's effect runs; setting the current state again does nothing. State 4 becomes 0
     * when the build check is enabled, the same case in which the constructor skips the shine
     * bitmap.
     */
    public void setState(int state) {
        if (state == 4 && GlobalConfig.getBuildCheckEnabled()) {
            state = 0;
        }
        if (this.state != state) {
            if (this.indicator != null) {
                this.indicator.cancelAnimation();
            }

            if (this.lottieDrawable != null) {
                // Listeners are removed first so nothing attached for the old state reacts to this
                // cancel.
                this.lottieDrawable.removeAllAnimatorListeners();
                this.lottieDrawable.cancelAnimation();
            }

            if (this.shineAnimator != null) {
                this.shineAnimator.cancel();
            }

            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages((Object)null);
            }

            this.state = state;
            if (this.state == 4) {
                if (this.shineAnimator == null) {
                    this.initShineAnimation();
                }

                // Restarts the shine from zero offset; drawShine draws no halo until the offset
                // turns positive after the start delay.
                this.shineOffset = 0.0F;
                this.shineRepeat = 0;
                this.shineAnimator.start();
            } else if (this.state == 3) {
                if (this.indicator == null) {
                    this.initIndicator();
                }

                this.indicator.startAnimation();
            } else if (this.state == 1 || this.state == 2) {
                // A fresh fade for states 1 and 2; in state 1 it stays 0, since startFade acts
                // only in state 2.
                this.fadeFraction = 0.0F;
                if (!this.isSdkSupported()) {
                    // Without Lottie support the last state only fades out after a delay
                    if (this.state == 2) {
                        if (this.handler == null) {
                            this.handler = new Handler();
                        }

                        this.handler.removeCallbacksAndMessages((Object)null);
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PlayAnimationView.this.startFade();
                            }
                        }, 2500L);
                    }

                    return;
                }

                if (this.lottieTask == null) {
                    this.initLottieListener();
                }

                // Three cases: first use creates the drawable and starts loading the asset; a
                // drawable whose composition reset cleared re-registers the load listener; a
                // drawable that still holds its composition simply plays again.
                if (this.lottieDrawable == null) {
                    this.lottieDrawable = new LottieDrawable();
                    this.lottieLoader = LottieCompositionFactory.fromAsset(this.context, "sdk_template_play_smile_lottie.json");
                    this.lottieLoader.addListener(this.lottieTask);
                } else if (this.lottieLoader != null) {
                    if (this.lottieDrawable.getComposition() == null) {
                        this.lottieLoader.addListener(this.lottieTask);
                    } else {
                        this.lottieDrawable.playAnimation();
                    }
                }

                // Only state 2 gets the end listener, which starts the fade when the Lottie run
                // ends; in state 1 draw falls back to the static bitmaps once the drawable stops
                // animating.
                if (this.state == 2) {
                    if (this.lottieEndListener == null) {
                        this.initLottieEndListener();
                    }

                    this.lottieDrawable.addAnimatorListener(this.lottieEndListener);
                }
            }

            this.invalidate();
        }
    }

    /**
     * On load, the composition's intrinsic bounds are mapped into the element's current size with
     * CENTER fit, e.g. a 200x200 composition in a 100x50 element scales by min(0.5, 0.25) = 0.25
     * and is centred horizontally. The matrix is computed once per load, so it reflects the size
     * at that moment.
     */
    private void initLottieListener() {
        this.lottieTask = new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                PlayAnimationView.this.lottieDrawable.setComposition(composition);
                if (PlayAnimationView.this.drawBounds == null) {
                    PlayAnimationView.this.drawBounds = new RectF();
                }

                if (PlayAnimationView.this.viewBounds == null) {
                    PlayAnimationView.this.viewBounds = new RectF();
                }

                PlayAnimationView.this.drawBounds.set(0.0F, 0.0F, (float)PlayAnimationView.this.lottieDrawable.getIntrinsicWidth(), (float)PlayAnimationView.this.lottieDrawable.getIntrinsicHeight());
                PlayAnimationView.this.viewBounds.set(0.0F, 0.0F, (float)PlayAnimationView.this.getWidth(), (float)PlayAnimationView.this.getHeight());
                if (PlayAnimationView.this.lottieMatrix == null) {
                    PlayAnimationView.this.lottieMatrix = new Matrix();
                } else {
                    PlayAnimationView.this.lottieMatrix.reset();
                }

                PlayAnimationView.this.lottieMatrix.setRectToRect(PlayAnimationView.this.drawBounds, PlayAnimationView.this.viewBounds, Matrix.ScaleToFit.CENTER);
                // The element becomes the drawable's callback so invalidateDrawable and
                // scheduleDrawable below receive its frame requests.
                PlayAnimationView.this.lottieDrawable.setCallback(PlayAnimationView.this);
                PlayAnimationView.this.lottieDrawable.playAnimation();
                // Removing the listener makes it fire once per registration; setState adds it
                // again when a cleared composition must be reloaded.
                if (PlayAnimationView.this.lottieLoader != null) {
                    PlayAnimationView.this.lottieLoader.removeListener(PlayAnimationView.this.lottieTask);
                }

            }
        };
    }

    /**
     * Ends state 2's Lottie run by starting the fade; it is attached only in state 2 and removed
     * on every state change.
     */
    private void initLottieEndListener() {
        this.lottieEndListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                PlayAnimationView.this.startFade();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
    }

    /**
     * Bar width, spacing, height, colour and corner radius all come from scaled dimension and
     * colour resources; the offset that drawIndicator applies is chosen below.
     */
    private void initIndicator() {
        this.indicator = new IndicatorElement.IndicatorHelper(4, 0.02F, this);
        int indicatorHeight = DisplayUtils.toScaledHeight(this.context, R.dimen.sdk_template_play_indicator_height);
        int indicatorSpace = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_indicator_space);
        int indicatorWidth = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_indicator_item_width);
        int indicatorColor = ViewHelper2.getColor2(this.context, R.color.sdk_template_white);
        this.indicator.setIndicatorWidth(indicatorWidth);
        this.indicator.setIndicatorPadding(indicatorSpace);
        this.indicator.setIndicatorHeight(indicatorHeight);
        this.indicator.setSelectedColor(indicatorColor);
        this.indicator.setIndicatorRadius((float)ViewHelper2.getScaledDimen(this.context, R.dimen.sdk_template_play_indicator_item_radius));
        // Uses the resource offset unless one was given earlier through setIndicatorOffset; the
        // indicator is created on first entry to state 3.
        if (!this.indicatorOffsetSet) {
            this.indicatorLeft = ViewHelper2.getScaledDimen(this.context, R.dimen.sdk_template_play_indicator_item_margin_left);
            this.indicatorTop = ViewHelper2.getScaledDimen(this.context, R.dimen.sdk_template_play_indicator_item_margin_top);
        }
    }

    /**
     * Rechecks the state, so a delayed run or end callback that arrives outside state 2 starts no
     * fade.
     */
    private void startFade() {
        if (this.state == 2) {
            if (this.fadeAnimator == null) {
                this.initFadeAnimation();
            }

            this.fadeAnimator.start();
        }
    }

    @Override
    public void setEnable(boolean isEnabled) {
        super.setEnable(isEnabled);
        if (!isEnabled) {
            this.setState(0);
            if (this.lottieLoader != null) {
                this.lottieLoader.removeListener(this.lottieTask);
            }
        }

    }

    /**
     * Dispatches on state each frame. States 1 and 2 show the Lottie frame only while it animates
     * and otherwise fall back to the static bitmaps. State 2 draws a running fade first, and once
     * fadeFraction reaches 1 it draws nothing at all.
     */
    @Override
    public void draw(Canvas canvas) {
        if (this.state == 4) {
            this.drawShine(canvas, this.mAlpha);
        } else if (this.state == 0) {
            this.drawImages(canvas, this.mAlpha);
        } else if (this.state == 1) {
            if (this.lottieDrawable != null && this.lottieDrawable.isAnimating()) {
                this.drawLottie(canvas);
            } else {
                this.drawImages(canvas, this.mAlpha);
            }
        } else if (this.state == 2) {
            if (this.fadeFraction == SHINE_DEFAULT_ALPHA) {
                return;
            }

            if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
                this.drawFade(canvas);
            } else if (this.lottieDrawable != null && this.lottieDrawable.isAnimating()) {
                this.drawLottie(canvas);
            } else {
                this.drawImages(canvas, this.mAlpha);
            }
        } else if (this.state == 3) {
            this.drawIndicator(canvas);
        }

    }

    @Override
    public void reset() {
        super.reset();
        if (this.lottieLoader != null) {
            this.lottieLoader.removeListener(this.lottieTask);
            this.lottieDrawable.cancelAnimation();
            this.lottieDrawable.clearComposition();
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }

    }

    /**
     * Draws the halo bitmap scaled to a circle that grows during the first cycle and then holds,
     * then two fading rings, then the icon bitmaps on top. While the offset is 0 or the shine
     * resources are missing, only the bitmaps are drawn.
     */
    private void drawShine(Canvas canvas, float parentAlpha) {
        if (this.shineOffset > 0.0F && this.shinePaint != null && this.bitmapSmall != null) {
            float centerImgX = (float)this.bitmapSmall.getWidth() / 2.0F;
            float centerImgY = (float)this.bitmapSmall.getHeight() / 2.0F;
            if (this.shineMatrix == null) {
                this.shineMatrix = new Matrix();
            }

            float circleRadius;
            // Example with shineStartRadius 20 and shineStep 20: an offset of 10 gives radius 30,
            // and from offset 20 on the radius stays at 40.
            if (this.shineOffset < (float)this.shineStep) {
                circleRadius = (float)this.shineStartRadius + this.shineOffset % (float)this.shineStep;
            } else {
                circleRadius = (float)(this.shineStartRadius + this.shineStep);
            }

            this.shineMatrix.reset();
            // Translating and then pre-scaling about the bitmap centre puts that centre on the
            // shine centre and scales the bitmap to a diameter of 2 * circleRadius.
            this.shineMatrix.setTranslate((float)this.shineCenterX - centerImgX, (float)this.shineCenterY - centerImgY);
            this.shineMatrix.preScale(circleRadius * 2.0F / (float)this.bitmapSmall.getWidth(), circleRadius * 2.0F / (float)this.bitmapSmall.getHeight(), centerImgX, centerImgY);
            canvas.drawBitmap(this.bitmapSmall, this.shineMatrix, (Paint)null);

            // Two expanding rings, the second one offset by the gap
            for(int i = 0; i < 2; ++i) {
                float circleOffset = this.shineOffset + (float)(i == 0 ? 0 : this.shineGap);
                // Each ring restarts every shineStep of offset and fades as it grows. Example with
                // step 20, gap 6 and offset 27: the first ring has radiusOffset 7 and alpha (1 -
                // 0.35) * 255 = 165, the second 33 % 20 = 13 and alpha 89.
                float radiusOffset = circleOffset % (float)this.shineStep;
                if (!(radiusOffset < 0.0F)) {
                    float ratio = radiusOffset * 1.0F / (float)this.shineStep;
                    this.shinePaint.setAlpha((int)((SHINE_DEFAULT_ALPHA - ratio * SHINE_DEFAULT_ALPHA) * 255.0F));
                    canvas.drawCircle((float)this.shineCenterX, (float)this.shineCenterY, (float)this.shineStartRadius + radiusOffset, this.shinePaint);
                }
            }
        }

        this.drawImages(canvas, parentAlpha);
    }

    /**
     * Stacks the background and foreground bitmaps, each stretched to the element size.
     */
    private void drawImages(Canvas canvas, float parentAlpha) {
        this.drawBitmap(this.bitmapBackground, canvas, parentAlpha);
        this.drawBitmap(this.bitmapBackgroundAlt, canvas, parentAlpha);
    }

    /**
     * Applies the fit matrix from the load listener; an exception thrown while drawing a frame is
     * caught, so the canvas is still restored.
     */
    private void drawLottie(Canvas canvas) {
        if (this.lottieDrawable != null && this.lottieMatrix != null) {
            canvas.save();
            canvas.concat(this.lottieMatrix);

            try {
                this.lottieDrawable.draw(canvas);
            } catch (Exception e) {
            }

            canvas.restore();
        }
    }

    /**
     * Shrinks about the element centre and fades at the same rate: at fadeFraction 0.25 the icon
     * is drawn at 75% size with alpha 0.75, i.e. 191 of 255.
     */
    private void drawFade(Canvas canvas) {
        canvas.save();
        float scale = SHINE_DEFAULT_ALPHA - this.fadeFraction;
        canvas.scale(scale, scale, (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
        this.drawImages(canvas, SHINE_DEFAULT_ALPHA - this.fadeFraction);
        canvas.restore();
    }

    /**
     * Only the background bitmap is drawn under the bars, which are translated by the indicator
     * offset.
     */
    private void drawIndicator(Canvas canvas) {
        this.drawBitmap(this.bitmapBackground, canvas, this.mAlpha);
        if (this.indicator != null) {
            canvas.save();
            canvas.translate((float)this.indicatorLeft, (float)this.indicatorTop);
            this.indicator.draw2(canvas);
            canvas.restore();
        }
    }

    /**
     * Stretches the bitmap to the element's width and height independently, e.g. a 120x60 bitmap
     * in a 60x60 element scales by 0.5 and 1. The paint is created lazily and shared by every
     * bitmap draw, with alpha 0 to 1 mapped to 0 to 255.
     */
    private void drawBitmap(Bitmap bitmap, Canvas canvas, float alpha) {
        if (bitmap != null && canvas != null) {
            if (this.paint == null) {
                this.paint = DisplayUtils.createPaint();
            }

            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();
            canvas.save();
            canvas.scale((float)this.getWidth() * 1.0F / (float)imgWidth, (float)this.getHeight() * 1.0F / (float)imgHeight);
            this.paint.setAlpha((int)(alpha * 255.0F));
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.paint);
            canvas.restore();
        }

    }

    /**
     * shineStep reads the same dimension as shineStartRadius, so the halo grows to twice the start
     * radius and each ring travels from the start radius out to twice it.
     */
    private void initShine() {
        this.shineStrokeWidth = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_shine_stroke_width);
        this.shineStartRadius = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_shine_start_radius);
        this.shineStep = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_shine_start_radius);
        this.shineGap = DisplayUtils.toScaledHeight(this.context, R.dimen.sdk_template_play_shine_inner_padding);
        this.shineCenterX = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_play_shine_center_x);
        this.shineCenterY = DisplayUtils.toScaledHeight(this.context, R.dimen.sdk_template_play_shine_center_y);
        this.shinePaint = DisplayUtils.createPaint();
        this.shinePaint.setStrokeWidth((float)this.shineStrokeWidth);
        this.shinePaint.setStyle(Paint.Style.STROKE);
        this.shinePaint.setColor(-16350);
    }

    @Override
    public void invalidateDrawable(Drawable whichDrawable) {
        if (this.isOwnDrawable(whichDrawable)) {
            this.invalidate();
            DisplayUtils.invalidateFocusedChild(this.mHost);
        }

    }

    @Override
    public void scheduleDrawable(Drawable whichDrawable, Runnable what, long when) {
        if (this.isOwnDrawable(whichDrawable)) {
            long delay = when - TimeUtils2.getSystemTime();
            if (this.mHost != null) {
                this.mHost.postDelayed(what, delay);
            }
        }

    }

    @Override
    public void unscheduleDrawable(Drawable whichDrawable, Runnable what) {
        if (this.isOwnDrawable(whichDrawable) && this.mHost != null) {
            this.mHost.removeCallbacks(what);
        }

    }

    private boolean isOwnDrawable(Drawable drawable) {
        return drawable == this.lottieDrawable;
    }

    /**
     * setState uses Lottie playback only on API level 16 or higher.
     */
    private boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
