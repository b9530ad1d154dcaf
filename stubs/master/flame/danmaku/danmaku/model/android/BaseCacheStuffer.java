/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Measures and draws one danmaku. */
public abstract class BaseCacheStuffer {
    /** Told when a danmaku's drawing resources can be released. */
    public interface Proxy {
        void releaseResource(BaseDanmaku danmaku);

        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);
    }

    /** Measures the danmaku into paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the danmaku at left, top. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     TextPaint paint);
}
