/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (the library is not served by any registry). A
 * plain view: each added danmaku enters at the right edge at its time, scrolls to the left across
 * the lines of the context's style, and is drawn by the context's renderer; the danmaku clock
 * stops while paused.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {
    private static final long SCROLL_MS = 8000;
    private final List<BaseDanmaku> mShown = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused = true;
    private long mClockBase;
    private long mPausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Does nothing here, while the library draws a frame rate counter.
     */
    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * The parser is never read, so its danmakus are not loaded, and prepared() runs before prepare
     * returns, where the library prepares on its own thread.
     */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mPrepared = true;
        if (mCallback != null) {
            mCallback.prepared();
        }
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
        mClockBase = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mClockBase;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (mShown) {
            mShown.add(danmaku);
        }
        postInvalidate();
    }

    /** The danmakus on screen now. */
    public List<BaseDanmaku> getShown() {
        synchronized (mShown) {
            return new ArrayList<>(mShown);
        }
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void stop() {
        mStarted = false;
        clear();
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void clear() {
        synchronized (mShown) {
            mShown.clear();
        }
        invalidate();
    }

    @Override
    public void pause() {
        if (!mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (mPaused && mStarted) {
            mClockBase += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    @Override
    public void release() {
        mPrepared = false;
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContext == null || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        // Unlike the library, which seeks a free row for each danmaku, rows here go by list order
        // across styleValues[0] lines: with 3 lines on a 300 px view, the fourth danmaku again
        // starts at top 0.
        int lines = mContext.styleValues != null && mContext.styleValues.length > 0
                ? Math.max(1, (int) mContext.styleValues[0]) : 1;
        float lineHeight = getHeight() / (float) lines;
        int index = 0;
        synchronized (mShown) {
            Iterator<BaseDanmaku> it = mShown.iterator();
            while (it.hasNext()) {
                BaseDanmaku dm = it.next();
                if (dm.paintWidth <= 0) {
                    mContext.renderer.measure(dm, mPaint, false);
                }
                float progress = (now - dm.getTime()) / (float) SCROLL_MS * mContext.scrollSpeedFactor;
                float left = getWidth() - progress * (getWidth() + dm.paintWidth);
                if (left + dm.paintWidth < 0) {
                    it.remove();
                    if (mContext.rendererProxy != null) {
                        mContext.rendererProxy.releaseResource(dm);
                    }
                    continue;
                }
                mPaint.setAlpha((int) (255 * mContext.alpha));
                mContext.renderer.drawDanmaku(dm, canvas, left, (index++ % lines) * lineHeight, mPaint);
            }
        }
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
