/*
 * Draws single-line text that scrolls left in a loop when it is wider than its content area and
 * the host view is focused, selected or hovered. Text that fits is drawn by the superclass, and
 * overflowing text on an unfocused host is cut with an ellipsis. textWidth is measured in setText
 * and setTextSize and decides overflow in draw, while startMarquee remeasures and hands the width
 * range to a MarqueeDriver created in attachView. The driver goes from idle to starting to
 * running, waits 1200 ms before each pass, advances an offset by elapsed time each frame, and
 * invalidates the view so draw reads the new offset.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;

import java.lang.ref.WeakReference;

public class MarqueeTextElement extends TextElement2 {

    private final boolean legacyFade;

    private Paint fadePaint;
    private Shader fadeShader;
    private Matrix fadeMatrix;

    private int textWidth;

    private MarqueeDriver marquee;

    public MarqueeTextElement() {
        setTextEllipsize(1);
        // Edge fading is only considered below Android P (API 28).
        legacyFade = (Build.VERSION.SDK_INT < Build.VERSION_CODES.P);
    }

    @Override
    public void attachView(UnionElementView view) {
        super.attachView(view);
        if (marquee == null) {
            // The driver is created once, with the first attached view; later attaches keep the
            // same one.
            marquee = new MarqueeDriver(view);
        }
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        if(StringUtils2.isEmpty(mText)) {
            return;
        }
        // The width is cached for isOverflowing, so draw does not measure the text on every frame.
        textWidth = (int) mTextPaint.measureText(mText);
    }

    @Override
    public void setTextSize(int textSize) {
        float oldSize = mTextSize;
        super.setTextSize(textSize);
        if(StringUtils2.isEmpty(mText)) {
            return;
        }
        // The text is remeasured only when the size really changed; an equal size keeps the cached
        // width.
        if(mTextSize == oldSize) {
            return;
        }
        textWidth = (int) mTextPaint.measureText(mText);
    }

    private boolean fadeEnabled;

    private boolean canFade() {
        return legacyFade && fadePaint != null && fadeShader != null && fadeMatrix != null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || mHost == null) {
            return;
        }
        if(StringUtils2.isEmpty(mText)) {
            return;
        }
        if(!isOverflowing()) {
            super.draw(canvas);
            return;
        }
        setTextColorWithAlpha();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mRectF.set(mParams.paddingBottom, mParams.weight, getWidth() - mParams.gravity, getHeight() - mParams.maxWidth);
        boolean focused = mHost.hasFocus()
                || mHost.isSelected()
                || mHost.isHovered();
        // This saved count lets restoreToCount at the end unwind the optional fade layers and the
        // clip save in one call.
        int restore = canvas.getSaveCount();
        // Each fade strip is as wide as the text size in pixels.
        int fadeWidth = mTextSize;
        if (focused && fadeEnabled && canFade()) {
            canvas.saveLayer(
                    mRectF.left, mRectF.top, mRectF.left + fadeWidth, mRectF.bottom,
                    null, 4);
            canvas.saveLayer(
                    mRectF.right - fadeWidth, mRectF.top, mRectF.right, mRectF.bottom,
                    null, 4);
        }
        canvas.save();
        canvas.clipRect(mRectF);
        Paint.FontMetricsInt metricsInt = mTextPaint.getFontMetricsInt();
        // Centers the text vertically. Ascent is negative, so with height 40, ascent -28 and
        // descent 8 the baseline is 20 - (-20 / 2) = 30.
        final int baseline = (getHeight() / 2) - ((metricsInt.descent + metricsInt.ascent) / 2);
        if (focused) {
            if (marquee.isRunning()) {
                // The shift only applies while running; during the start delay the text sits at
                // offset 0.
                canvas.translate(-marquee.getCurrentOffset(), 0);
            }
            canvas.drawText(mText, mParams.paddingBottom, baseline, mTextPaint);
            // Once the offset passes startOffset, the second copy, drawn endOffset to the right of
            // the first, has reached the right edge of the content area, so the next pass follows
            // on without a jump.
            if (marquee.isPastStart()) {
                canvas.translate(marquee.getEndOffset(), 0);
                canvas.drawText(mText, mParams.paddingBottom, baseline, mTextPaint);
            }
        } else {
            // Without focus, selection or hover nothing scrolls; the text is cut to the content
            // width with a trailing ellipsis.
            canvas.drawText(
                    TextUtils.ellipsize(mText, mTextPaint,
                            mRectF.width(), TextUtils.TruncateAt.END).toString(),
                    mParams.paddingBottom, baseline, mTextPaint);
        }
        canvas.restore();
        if (focused && fadeEnabled && canFade()) {
            // The shader matrix is scaled to the strip width and rotated -90 degrees for the left
            // edge and 90 for the right, moved to that edge, and then drawn over the saved layers.
            float width = fadeWidth;
            fadeMatrix.setScale(1, width);
            fadeMatrix.postRotate(-90);
            fadeMatrix.postTranslate(mRectF.left, mRectF.top);
            fadeShader.setLocalMatrix(fadeMatrix);
            fadePaint.setShader(fadeShader);
            canvas.drawRect(
                    mRectF.left, mRectF.top, mRectF.left + fadeWidth, mRectF.bottom,
                    fadePaint);
            fadeMatrix.setScale(1, width);
            fadeMatrix.postRotate(90);
            fadeMatrix.postTranslate(mRectF.right, mRectF.top);
            fadeShader.setLocalMatrix(fadeMatrix);
            fadePaint.setShader(fadeShader);
            canvas.drawRect(
                    mRectF.right - fadeWidth, mRectF.top, mRectF.right, mRectF.bottom,
                    fadePaint);
        }
        canvas.restoreToCount(restore);
    }

    /**
     * Does nothing unless the text is non-empty, params are set, attachView has created the driver
     * and the driver is idle. Repeated calls while a pass is pending or running therefore don't
     * restart it. Passing -1 asks for endless passes.
     */
    public void startMarquee() {
        if(StringUtils2.isEmpty(mText)) {
            return;
        }
        if(mParams == null) {
            return;
        }
        if (marquee == null || !marquee.isIdle()) {
            return;
        }
        // This is the width left after the left and right insets; a width of zero or less never
        // scrolls.
        int viewWidth = getWidth() - mParams.gravity - mParams.paddingBottom;
        textWidth = (int)mTextPaint.measureText(mText);
        if (textWidth > viewWidth && viewWidth > 0) {
            marquee.setRange(viewWidth, textWidth);
            marquee.start(-1);
        }
    }

    /**
     * Returns the driver to idle with offset 0 and no pending callbacks, so the next startMarquee
     * can run.
     */
    public void stopMarquee() {
        if (marquee != null) {
            marquee.stop();
        }
    }

    /**
     * Uses the textWidth cached by setText or setTextSize, not a fresh measurement.
     */
    private boolean isOverflowing() {
        if(StringUtils2.isEmpty(mText)){
            return false;
        }
        if(mParams == null) {
            return false;
        }
        int viewWidth = getWidth() - mParams.gravity - mParams.paddingBottom;
        return (textWidth > viewWidth && viewWidth > 0);
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared so a width measured for earlier text can't make isOverflowing report overflow.
        textWidth = 0;
    }

    /**
     * Chooses a frame-timed driver, Choreographer from API 16 (Jelly Bean) up and a Handler below
     * that, and passes every call through to it.
     */
    static class MarqueeDriver {
        private final AbstractMarqueeDriver driver;

        public MarqueeDriver(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                driver = new ChoreographerMarqueeDriver(view);
            } else {
                driver = new HandlerMarqueeDriver(view);
            }
        }

        public void setRange(int viewWidth, int textWidth) {
            driver.setRange(viewWidth, textWidth);
        }

        public void stop() {
            driver.stop();
        }

        public void start(int repeat) {
            driver.start(repeat);
        }

        public float getEndOffset() {
            return driver.getEndOffset();
        }

        public float getCurrentOffset() {
            return driver.getCurrentOffset();
        }

        public boolean isPastStart() {
            return driver.isPastStart();
        }

        public boolean isRunning() {
            return driver.isRunning();
        }

        public boolean isIdle() {
            return driver.isIdle();
        }

        private static class ChoreographerMarqueeDriver extends AbstractMarqueeDriver {
            private final Choreographer choreographer;

            ChoreographerMarqueeDriver(View view) {
                super(view);
                choreographer = Choreographer.getInstance();
            }

            private Choreographer.FrameCallback loopCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // After a full pass and the loop delay, another pass starts. repeatCount
                    // counts down only when it is non-negative, so -1 loops forever and 2 gives
                    // two passes before start(0) stops.
                    if (state == STATE_RUNNING) {
                        if (repeatCount >= 0) repeatCount--;
                        start(repeatCount);
                    }
                }
            };

            private Choreographer.FrameCallback invalidateCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    step();
                }
            };

            private Choreographer.FrameCallback startCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The start delay is over: the driver begins running and stamps the time, so
                    // the first step advances by about zero.
                    state = STATE_RUNNING;
                    lastFrameTime = TimeUtils2.getSystemTime();
                    step();
                }
            };

            @Override
            void postStartDelayed() {
                choreographer.postFrameCallbackDelayed(startCallback, 1200);
            }

            @Override
            void postLoopDelayed() {
                choreographer.postFrameCallbackDelayed(loopCallback, 1200);
            }

            @Override
            void postInvalidate() {
                // Runs step on the next display frame.
                choreographer.postFrameCallback(invalidateCallback);
            }

            @Override
            void cancelCallbacks() {
                choreographer.removeFrameCallback(startCallback);
                choreographer.removeFrameCallback(loopCallback);
                choreographer.removeFrameCallback(invalidateCallback);
            }
        }

        private static class HandlerMarqueeDriver extends AbstractMarqueeDriver {
            private final Handler handler;

            HandlerMarqueeDriver(View view) {
                super(view);
                // The Handler is bound to the looper of the thread that constructs it.
                handler = new Handler();
            }

            private Runnable loopRunnable = new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_RUNNING) {
                        if (repeatCount >= 0) repeatCount--;
                        start(repeatCount);
                    }
                }
            };

            private Runnable invalidateRunnable = new Runnable() {
                @Override
                public void run() {
                    step();
                }
            };

            private Runnable startRunnable = new Runnable() {
                @Override
                public void run() {
                    state = STATE_RUNNING;
                    lastFrameTime = TimeUtils2.getSystemTime();
                    step();
                }
            };

            @Override
            void postStartDelayed() {
                handler.postDelayed(startRunnable, 1200);
            }

            @Override
            void postLoopDelayed() {
                handler.postDelayed(loopRunnable, 1200);
            }

            @Override
            void postInvalidate() {
                // The 16 ms delay approximates one frame at 60 Hz.
                handler.postDelayed(invalidateRunnable, 16);
            }

            @Override
            void cancelCallbacks() {
                handler.removeCallbacks(startRunnable);
                handler.removeCallbacks(loopRunnable);
                handler.removeCallbacks(invalidateRunnable);
            }
        }

        private abstract static class AbstractMarqueeDriver {
            static final byte STATE_IDLE = 0;
            static final byte STATE_STARTING = 1;
            static final byte STATE_RUNNING = 2;

            /**
             * Held weakly so a pending callback doesn't keep the view alive; every use checks for
             * null.
             */
            final WeakReference<View> viewRef;
            byte state;

            int textWidth;
            int viewWidth;
            float startOffset;
            float endOffset;
            float scrollLength;
            float currentOffset;

            int repeatCount;
            /**
             * Speed in pixels per second is 60 times the long-side screen scale, for example 90
             * px/s at scale 1.5.
             */
            final float speedPerSecond;
            long lastFrameTime;

            AbstractMarqueeDriver(View view) {
                state = STATE_IDLE;
                viewRef = new WeakReference<>(view);
                speedPerSecond = ScaleManager.getInstance().getLongSideScale() * 60;
            }

            public void setRange(int viewWidth, int textWidth) {
                this.viewWidth = viewWidth;
                this.textWidth = textWidth;
            }

            public float getEndOffset() {
                return endOffset;
            }

            public float getCurrentOffset() {
                return currentOffset;
            }

            public boolean isPastStart() {
                return (state == STATE_RUNNING) && (currentOffset > startOffset);
            }

            public boolean isRunning() {
                return state == STATE_RUNNING;
            }

            public boolean isIdle() {
                return state == STATE_IDLE;
            }

            abstract void postStartDelayed();

            abstract void postLoopDelayed();

            abstract void postInvalidate();

            abstract void cancelCallbacks();

            public void start(int repeatCount) {
                // A count of 0 means no passes remain, so the driver stops instead.
                if (repeatCount == 0) {
                    stop();
                    return;
                }
                // Pending callbacks are cancelled first so only one chain of start, frame and loop
                // callbacks exists at a time.
                cancelCallbacks();
                this.repeatCount = repeatCount;
                View view = viewRef.get();
                if (view == null) {
                    return;
                }
                state = STATE_STARTING;
                currentOffset = 0;
                // Geometry example with viewWidth 300 and textWidth 500: gap is 100, startOffset
                // is 300 (the second copy reaches the right edge), and scrollLength and endOffset
                // are both 600. The pass therefore ends with the second copy exactly where the
                // first one began.
                float gap = viewWidth / 3f;
                startOffset = textWidth - viewWidth + gap;
                scrollLength = startOffset + viewWidth;
                endOffset = textWidth + gap;
                view.invalidate();
                postStartDelayed();
            }

            public void stop() {
                state = STATE_IDLE;
                cancelCallbacks();
                reset2();
            }

            void step() {
                if (state != STATE_RUNNING) {
                    return;
                }
                cancelCallbacks();
                View view = viewRef.get();
                if (view == null) {
                    return;
                }
                // If the view has lost focus, selection and hover, nothing is reposted: the offset
                // freezes and the state stays running until stop or start is called.
                if(!(view.isFocused() || view.isSelected() || view.isHovered())) {
                    return;
                }
                long now = TimeUtils2.getSystemTime();
                long elapsedMillis = now - lastFrameTime;
                lastFrameTime = now;
                // Advancing by elapsed time keeps the speed steady across uneven frames; 16 ms at
                // 60 px/s adds 0.96 px.
                currentOffset += (elapsedMillis / 1000f) * speedPerSecond;
                // The offset is clamped at the end of the pass and the driver waits for the loop
                // delay; otherwise the next frame is scheduled.
                if (currentOffset > scrollLength) {
                    currentOffset = scrollLength;
                    postLoopDelayed();
                } else {
                    postInvalidate();
                }
                view.invalidate();
            }

            void reset2() {
                currentOffset = 0;
                View view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.invalidate();
            }
        }
    }
}
