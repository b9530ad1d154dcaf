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

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.a.f;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.b.a.a.d;
import master.flame.danmaku.b.a.a.k;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements f, IDanmakuView {
    private static final long SCROLL_MS = 8000;
    private final List<master.flame.danmaku.b.a.d> mShown = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private c_2.a_2 mCallback;
    private d mContext;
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
    public void setCallback(c_2.a_2 callback) {
        mCallback = callback;
    }

    @Override
    public void b(boolean show) {
    }

    @Override
    public void a(boolean enable) {
    }

    @Override
    public void a(master.flame.danmaku.b.b.a_2 parser, d context) {
        mContext = context;
        mPrepared = true;
        if (mCallback != null) {
            mCallback.b();
        }
    }

    @Override
    public void e() {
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
    public void b(master.flame.danmaku.b.a.d danmaku) {
        synchronized (mShown) {
            mShown.add(danmaku);
        }
        postInvalidate();
    }

    /** The danmakus on screen now. */
    public List<master.flame.danmaku.b.a.d> getShown() {
        synchronized (mShown) {
            return new ArrayList<>(mShown);
        }
    }

    @Override
    public boolean c() {
        return mPrepared;
    }

    @Override
    public boolean d() {
        return mPaused;
    }

    @Override
    public void f() {
        mStarted = false;
        h();
    }

    @Override
    public void g() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void h() {
        synchronized (mShown) {
            mShown.clear();
        }
        invalidate();
    }

    @Override
    public void i() {
        if (!mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void j() {
        if (mPaused && mStarted) {
            mClockBase += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    @Override
    public void k() {
        mPrepared = false;
        f();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContext == null || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        int lines = mContext.styleValues != null && mContext.styleValues.length > 0
                ? Math.max(1, (int) mContext.styleValues[0]) : 1;
        float lineHeight = getHeight() / (float) lines;
        int index = 0;
        synchronized (mShown) {
            Iterator<master.flame.danmaku.b.a.d> it = mShown.iterator();
            while (it.hasNext()) {
                master.flame.danmaku.b.a.d dm = it.next();
                if (dm.o <= 0) {
                    mContext.renderer.a(dm, mPaint, false);
                }
                float progress = (now - dm.getTime()) / (float) SCROLL_MS * mContext.scrollSpeedFactor;
                float left = getWidth() - progress * (getWidth() + dm.o);
                if (left + dm.o < 0) {
                    it.remove();
                    if (mContext.rendererProxy != null) {
                        mContext.rendererProxy.a(dm);
                    }
                    continue;
                }
                mPaint.setAlpha((int) (255 * mContext.alpha));
                mContext.renderer.a(dm, canvas, left, (index++ % lines) * lineHeight, mPaint);
            }
        }
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
