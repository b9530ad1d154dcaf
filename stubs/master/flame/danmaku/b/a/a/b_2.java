/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d;

/** Measures and draws one danmaku. */
public abstract class b_2 {
    /** Told when a danmaku's drawing resources can be released. */
    public interface a_2 {
        void a(d danmaku);

        void a(d danmaku, boolean isPause);
    }

    /** Measures the danmaku into d.o and d.p. */
    public abstract void a(d danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the danmaku at left, top. */
    public abstract void a(d danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
