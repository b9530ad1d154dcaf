/*
 * While striping is set, a Runnable on a main-thread Handler advances offset by 2 every
 * FRAME_DELAY milliseconds and invalidates. startStriping posts it only when it is not already
 * running. stopStriping clears the flag and removes any pending post. draw clips to the element
 * and draws lines interval wide, each rising from lower left to upper right across a horizontal
 * span equal to the height. The lines are spaced 2*interval apart and shifted by offset.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

/**
 * Diagonal stripes across the element, one stripe per interval, that move while striping: the
 * "preparing" state of a progress bar.
 */
public class StripeElement extends BaseElement {
    private static final long FRAME_DELAY = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 10;
    private int offset;
    private boolean striping;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!striping) {
                return;
            }
            // The offset wraps at one stripe period, so the motion repeats: with interval 10 it
            // runs 0, 2, … 18, 0.
            offset = (offset + 2) % (interval * 2);
            invalidate();
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public StripeElement() {
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public void setInterval(int interval) {
        // Kept at least 1, so the period used by the modulo in frame and by the loop step in draw
        // is never 0.
        this.interval = Math.max(1, interval);
    }

    public void startStriping() {
        if (!striping) {
            striping = true;
            handler.post(frame);
        }
    }

    public void stopStriping() {
        striping = false;
        handler.removeCallbacks(frame);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setStrokeWidth(interval);
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        // Lines start one height plus two periods left of 0, so lines slanting in from the left
        // still cover the lower-left corner. For example, with height 20, interval 10 and offset
        // 0, x runs -40, -20, 0, … while below width + 20.
        for (int x = offset - height - interval * 2; x < width + height; x += interval * 2) {
            canvas.drawLine(x, height, x + height, 0, paint);
        }
        canvas.restore();
    }
}
