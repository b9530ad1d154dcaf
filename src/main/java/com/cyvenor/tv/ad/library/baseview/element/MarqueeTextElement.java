/*
 * Draws a single line of text that scrolls horizontally in a loop, with a trailing second copy,
 * when it is wider than the padded content area and the host view is focused or selected.
 * Otherwise it falls back to the parent drawing or to a line cut with an ellipsis. The nested
 * Marquee holds the scroll state and reschedules itself on Choreographer frames (API 16 and up) or
 * on Handler posts, invalidating the host view on each step so that draw reads the new offset.
 * attachView must run before startMarquee can do anything, because it creates the Marquee. An
 * optional edge fade erases the text toward both sides while it scrolls.
 */
package com.cyvenor.tv.ad.library.baseview.element;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;
import com.cyvenor.tv.ad.library.baseview.utils.ElementUtil;

import java.lang.ref.WeakReference;

/**
 * Single line text element of supporting marquee.
 */
public class MarqueeTextElement extends TextElement {
    /**
     * Fade resources are built lazily in setMarqueeFadeEnable and reused; draw uses them only when
     * all three exist.
     */
    private Paint mMarqueeFadePaint;
    private Shader mMarqueeFadeShader;
    private Matrix mMarqueeFadeMatrix;

    private boolean mMarqueeFadeEnable;

    private Marquee mMarquee;

    /**
     * Measured pixel width of mText in the current paint, compared with the padded width by
     * canStartMarquee; reset sets it to 0, so no marquee is drawn until new text is measured.
     */
    private int mTextWidth;

    /**
     * Instantiate a new {@code MarqueeTextElement}.
     */
    public MarqueeTextElement() {
        setTextEllipsize(1);
    }

    @Override
    public void attachView(UnionElementView view) {
        super.attachView(view);

        // Created once per element and bound to the first attached view; later attachView calls
        // keep the existing Marquee.
        if (mMarquee == null) {
            mMarquee = new Marquee(view);
        }
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // With null or empty text the previous width is kept, but draw returns early for such text
        // anyway.
        if (StringUtils.equalsNull(mText)) {
            return;
        }
        mTextWidth = (int) mTextPaint.measureText(mText);
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        if (!StringUtils.equalsNull(mText)) {
            if (mTextSize != textSize) {
                mTextWidth = (int) mTextPaint.measureText(mText);
            }
        }
    }

    public void setMarqueeFadeEnable(boolean enable) {
        if (mMarqueeFadeEnable == enable) {
            return;
        }
        mMarqueeFadeEnable = enable;

        // The fade resources are built the first time the flag changes, whether it is being turned
        // on or off, and are then reused.
        if (!isMarqueeFadeSourcePrepared()) {
            mMarqueeFadePaint = ElementUtil.generatePaint();

            mMarqueeFadeMatrix = new Matrix();

            // Unit gradient from opaque black at (0,0) to transparent at (0,1); draw scales and
            // rotates it through mMarqueeFadeMatrix to fit each edge strip.
            mMarqueeFadeShader =
                    new LinearGradient(0, 0, 0, 1, 0xFF000000, 0, Shader.TileMode.CLAMP);
            mMarqueeFadePaint.setShader(mMarqueeFadeShader);

            // DST_OUT removes already drawn pixels in proportion to the gradient's alpha, so text
            // is fully erased at the outer edge and untouched fadeSize pixels inward.
            mMarqueeFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        setMarqueeFadeEnable(true);
    }

    private boolean isMarqueeFadeSourcePrepared() {
        return mMarqueeFadePaint != null && mMarqueeFadeShader != null && mMarqueeFadeMatrix != null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || mHost == null || StringUtils.equalsNull(mText)) {
            return;
        }
        // Text that fits inside the padded width is drawn by TextElement unchanged; only
        // overflowing text takes the marquee path below.
        if (!canStartMarquee()) {
            super.draw(canvas);
            return;
        }
        // Left alignment is needed because the scroll and ghost offsets are measured from the left
        // padding edge.
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mRectF.set(mParams.paddingLeft, mParams.paddingTop, getWidth() - mParams.paddingRight,
                getHeight() - mParams.paddingBottom);

        // Scrolling and the fade apply only while the host or a descendant has focus, or the host
        // is selected; otherwise the text is ellipsized.
        boolean running = mHost.hasFocus() || mHost.isSelected();

        // Remembered so that restoreToCount at the end pops the fade layers and the clip save
        // together.
        int count = canvas.getSaveCount();

        // The fade strip is as wide as the text size in pixels, for example 24 px at each side for
        // a 24 px text size.
        int fadeSize = mTextSize;

        // Offscreen layers covering the left and right strips let the DST_OUT rectangles drawn
        // later erase text pixels inside these layers before they are composited onto the canvas.
        if (running && mMarqueeFadeEnable && isMarqueeFadeSourcePrepared()) {
            canvas.saveLayer(mRectF.left, mRectF.top, mRectF.left + fadeSize, mRectF.bottom,
                    null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            canvas.saveLayer(mRectF.right - fadeSize, mRectF.top, mRectF.right, mRectF.bottom,
                    null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }
        canvas.save();
        canvas.clipRect(mRectF);
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically: with height 60, top -28 and bottom 8,
        // (60 - 8 - 28) / 2 + 28 gives baseline 40, leaving 12 px above and 12 px below.
        int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        float x;
        if (running) {
            // While the Marquee is still in its starting delay, the text stays unscrolled at the
            // left padding.
            if (mMarquee.isRunning()) {
                x = -mMarquee.getScroll();
                canvas.translate(x, 0);
            }
            canvas.drawText(mText, mParams.paddingLeft, baseline, mTextPaint);
            // The ghost translate adds to the scroll translate, so the second copy sits at
            // ghostOffset minus scroll.
            if (mMarquee.shouldDrawGhost()) {
                canvas.translate(mMarquee.getGhostOffset(), 0);
                canvas.drawText(mText, mParams.paddingLeft, baseline, mTextPaint);
            }
        } else {
            // Not focused or selected: the full text is cut to the content width with a trailing
            // ellipsis instead of scrolling.
            String text = TextUtils.ellipsize(mText, mTextPaint, mRectF.width(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(text, mParams.paddingLeft, baseline, mTextPaint);
        }
        // Pops only the clip save; the fade layers stay open for the rectangles drawn below.
        canvas.restore();
        if (running && mMarqueeFadeEnable && isMarqueeFadeSourcePrepared()) {
            // Scaling y by fadeSize stretches the unit gradient to (0,0)-(0,fadeSize), and
            // rotating by -90 maps (0,fadeSize) to (fadeSize,0). Translated to the left edge, the
            // alpha falls from opaque at the edge to clear fadeSize pixels inward.
            mMarqueeFadeMatrix.setScale(1, fadeSize);
            mMarqueeFadeMatrix.postRotate(-90);
            mMarqueeFadeMatrix.postTranslate(mRectF.left, mRectF.top);
            mMarqueeFadeShader.setLocalMatrix(mMarqueeFadeMatrix);
            mMarqueeFadePaint.setShader(mMarqueeFadeShader);
            canvas.drawRect(mRectF.left, mRectF.top, mRectF.left + fadeSize, mRectF.bottom, mMarqueeFadePaint);

            // Rotating by +90 maps (0,fadeSize) to (-fadeSize,0), so anchored at the right edge
            // the gradient runs from opaque at the edge to clear fadeSize pixels to the left.
            mMarqueeFadeMatrix.setScale(1, fadeSize);
            mMarqueeFadeMatrix.postRotate(90);
            mMarqueeFadeMatrix.postTranslate(mRectF.right, mRectF.top);
            mMarqueeFadeShader.setLocalMatrix(mMarqueeFadeMatrix);
            mMarqueeFadePaint.setShader(mMarqueeFadeShader);
            canvas.drawRect(mRectF.right - fadeSize, mRectF.top, mRectF.right, mRectF.bottom, mMarqueeFadePaint);
        }
        canvas.restoreToCount(count);
    }

    public void startMarquee() {
        if (StringUtils.equalsNull(mText) || mParams == null) {
            return;
        }
        // Only a stopped Marquee is started, so calls while starting or running do nothing; the
        // width is remeasured because the paint may have changed since setText, and -1 loops until
        // stop.
        if (mMarquee != null && mMarquee.isStopped()) {
            int availableWidth = getWidth() - mParams.paddingRight
                    - mParams.paddingLeft;
            mTextWidth = (int) mTextPaint.measureText(mText);
            if (mTextWidth > availableWidth && availableWidth > 0) {
                mMarquee.init(availableWidth, mTextWidth);
                mMarquee.start(-1);
            }
        }
    }

    public void stopMarquee() {
        if (mMarquee != null) {
            mMarquee.stop();
        }
    }

    private boolean canStartMarquee() {
        boolean canStart = false;
        // Uses the cached mTextWidth without remeasuring; a non-positive padded width never
        // scrolls.
        if (StringUtils.equalsNull(mText) || mParams == null) {
            return false;
        }
        int availableWidth = getWidth() - mParams.paddingRight
                - mParams.paddingLeft;
        if (mTextWidth > availableWidth && availableWidth > 0) {
            canStart = true;
        }
        return canStart;
    }

    @Override
    public void reset() {
        super.reset();
        mTextWidth = 0;
    }

    /**
     * Picks the scheduler-specific implementation once at construction and forwards every call to
     * it.
     */
    static class Marquee {
        /**
         * Runs the scroll state machine STOPPED, STARTING, RUNNING; subclasses only supply how the
         * start, restart and tick callbacks are posted and cancelled.
         */
        private static abstract class MarqueeBaseImpl {
            /**
             * Base speed before scaling; with a width scale of 1.5 the marquee moves 90 px per
             * second.
             */
            static final int MARQUEE_BASE_PX_PRE_SECOND = 60;
            /**
             * Milliseconds to wait before the first scroll pass and before each restart.
             */
            static final int MARQUEE_DELAY = 1200;
            /**
             * Milliseconds between ticks in the Handler implementation; the Choreographer
             * implementation ticks every frame instead.
             */
            static final int MARQUEE_RUN_SPACE = 16;

            static final byte MARQUEE_STOPPED = 0x0;
            static final byte MARQUEE_STARTING = 0x1;
            static final byte MARQUEE_RUNNING = 0x2;

            byte mStatus = MARQUEE_STOPPED;
            int mContentWidth;
            int mTextWidth;
            final float mPixelsPerSecond;
            float mMaxScroll;
            float mGhostStart;
            float mGhostOffset;
            float mScroll;
            int mRepeatLimit;
            /**
             * Held weakly; once the view is cleared, start and tick post nothing and leave the
             * scroll state as is.
             */
            final WeakReference<View> mView;
            long mLastAnimationMs;

            MarqueeBaseImpl(View v) {
                mPixelsPerSecond = AdPxScaleCalculator.getInstance().getWidthScale() * MARQUEE_BASE_PX_PRE_SECOND;
                mView = new WeakReference<>(v);
            }

            abstract void postStartCallback();

            abstract void postReStartCallback();

            abstract void postTickCallback();

            abstract void removeAllCallbacks();

            public void init(int contentWidth, int textWidth) {
                mContentWidth = contentWidth;
                mTextWidth = textWidth;
            }

            public float getGhostOffset() {
                return mGhostOffset;
            }

            public float getScroll() {
                return mScroll;
            }

            public boolean shouldDrawGhost() {
                return mStatus == MARQUEE_RUNNING && mScroll > mGhostStart;
            }

            public boolean isRunning() {
                return mStatus == MARQUEE_RUNNING;
            }

            public boolean isStopped() {
                return mStatus == MARQUEE_STOPPED;
            }

            public void start(int repeatLimit) {
                // A limit of 0 stops the marquee. A negative limit is never decremented by the
                // restart callbacks, so -1 loops until stop; a limit of 2 gives two passes (2,
                // then 1, then start(0) stops).
                if (repeatLimit == 0) {
                    stop();
                    return;
                }

                // Pending callbacks are cancelled first so that a restart never leaves two
                // callback chains running.
                removeAllCallbacks();
                mRepeatLimit = repeatLimit;

                final View v = mView.get();
                if (v != null) {

                    mStatus = MARQUEE_STARTING;
                    mScroll = 0.0f;
                    // With content width 300 and text width 500, the gap is 100 and the ghost
                    // appears once scroll passes 300, when its left edge reaches the right content
                    // edge. Scroll ends at 600 with ghost offset 600, so the ghost then sits where
                    // the text started and restarting at 0 shows no jump.
                    final float textGhostGap = (mContentWidth) / 3.0f;
                    mGhostStart = mTextWidth - mContentWidth + textGhostGap;
                    mMaxScroll = mGhostStart + mContentWidth;
                    mGhostOffset = mTextWidth + textGhostGap;
                    v.invalidate();
                    postStartCallback();
                }
            }

            public void stop() {
                mStatus = MARQUEE_STOPPED;
                removeAllCallbacks();
                resetScroll();
            }

            void tick() {
                if (mStatus != MARQUEE_RUNNING) {
                    return;
                }
                // Keeps at most one pending callback.
                removeAllCallbacks();

                final View v = mView.get();
                // If the view is neither focused nor selected, no next callback is posted.
                // Scrolling pauses with the status still RUNNING, so startMarquee, which needs
                // STOPPED, does nothing until stopMarquee runs.
                if (v != null && (v.isFocused() || v.isSelected())) {
                    long currentMs = TimeUtils.getSystemCurrentTime();
                    long deltaMs = currentMs - mLastAnimationMs;
                    mLastAnimationMs = currentMs;
                    // Elapsed time drives each step, for example 16 ms at 90 px/s advances 1.44
                    // px, so the speed does not depend on the callback rate.
                    float deltaPx = deltaMs / 1000f * mPixelsPerSecond;
                    mScroll += deltaPx;
                    // Clamped at the end and held for MARQUEE_DELAY; the restart callback then
                    // begins a new pass from 0.
                    if (mScroll > mMaxScroll) {
                        mScroll = mMaxScroll;
                        postReStartCallback();
                    } else {
                        postTickCallback();
                    }
                    v.invalidate();
                }
            }

            void resetScroll() {
                mScroll = 0.0f;
                final View v = mView.get();
                if (v != null) {
                    v.invalidate();
                }
            }
        }


        private static class MarqueeApiLowImpl extends MarqueeBaseImpl {
            private final Handler mHandler;

            private Runnable mStartCallback = new Runnable() {
                @Override
                public void run() {
                    // The status becomes RUNNING only after the start delay, and the timestamp is
                    // reset so that the first tick does not count the delay as scroll time.
                    mStatus = MARQUEE_RUNNING;
                    mLastAnimationMs = TimeUtils.getSystemCurrentTime();
                    tick();
                }
            };

            private Runnable mRestartCallback = new Runnable() {
                @Override
                public void run() {
                    // Skipped if stop ran in the meantime, so a stopped marquee is not revived.
                    if (mStatus == MARQUEE_RUNNING) {
                        if (mRepeatLimit >= 0) {
                            mRepeatLimit--;
                        }
                        start(mRepeatLimit);
                    }
                }
            };

            private Runnable mTickCallback = new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            };

            MarqueeApiLowImpl(View v) {
                super(v);
                // Bound to the Looper of the thread that constructs the Marquee.
                mHandler = new Handler();
            }

            @Override
            void postStartCallback() {
                mHandler.postDelayed(mStartCallback, MARQUEE_DELAY);
            }

            @Override
            void postReStartCallback() {
                mHandler.postDelayed(mRestartCallback, MARQUEE_DELAY);
            }

            @Override
            void postTickCallback() {
                mHandler.postDelayed(mTickCallback, MARQUEE_RUN_SPACE);
            }

            @Override
            void removeAllCallbacks() {
                mHandler.removeCallbacks(mStartCallback);
                mHandler.removeCallbacks(mRestartCallback);
                mHandler.removeCallbacks(mTickCallback);
            }
        }

        private static class MarqueeApi16Impl extends MarqueeBaseImpl {
            private final Choreographer mChoreographer;

            private Choreographer.FrameCallback mStartCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // Same start step as the Handler version, but fired on a Choreographer frame
                    // after the delay.
                    mStatus = MARQUEE_RUNNING;
                    mLastAnimationMs = TimeUtils.getSystemCurrentTime();
                    tick();
                }
            };

            private Choreographer.FrameCallback mRestartCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (mStatus == MARQUEE_RUNNING) {
                        if (mRepeatLimit >= 0) {
                            mRepeatLimit--;
                        }
                        start(mRepeatLimit);
                    }
                }
            };

            private Choreographer.FrameCallback mTickCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    tick();
                }
            };

            MarqueeApi16Impl(View v) {
                super(v);
                mChoreographer = Choreographer.getInstance();
            }

            @Override
            void postStartCallback() {
                mChoreographer.postFrameCallbackDelayed(mStartCallback, MARQUEE_DELAY);
            }

            @Override
            void postReStartCallback() {
                mChoreographer.postFrameCallbackDelayed(mRestartCallback, MARQUEE_DELAY);
            }

            @Override
            void postTickCallback() {
                // One tick per display frame rather than at a fixed interval.
                mChoreographer.postFrameCallback(mTickCallback);
            }

            @Override
            void removeAllCallbacks() {
                mChoreographer.removeFrameCallback(mStartCallback);
                mChoreographer.removeFrameCallback(mRestartCallback);
                mChoreographer.removeFrameCallback(mTickCallback);
            }
        }

        private final MarqueeBaseImpl IMPL;

        public Marquee(View v) {
            // Choreographer exists from API 16; earlier versions fall back to Handler posts.
            if (Build.VERSION.SDK_INT >= 16) {
                IMPL = new MarqueeApi16Impl(v);
            } else {
                IMPL = new MarqueeApiLowImpl(v);
            }
        }

        public void init(int contentWidth, int textWidth) {
            IMPL.init(contentWidth, textWidth);
        }

        public void stop() {
            IMPL.stop();
        }

        public void start(int repeatLimit) {
            IMPL.start(repeatLimit);
        }

        public float getGhostOffset() {
            return IMPL.getGhostOffset();
        }

        public float getScroll() {
            return IMPL.getScroll();
        }

        public boolean shouldDrawGhost() {
            return IMPL.shouldDrawGhost();
        }

        public boolean isRunning() {
            return IMPL.isRunning();
        }

        public boolean isStopped() {
            return IMPL.isStopped();
        }
    }
}
