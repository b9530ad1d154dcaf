/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d;

/** Plain text renderer: a background hook, the text and an optional border. */
public class k extends b_2 {

    @Override
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.b == null ? "" : danmaku.b.toString();
        paint.setTextSize(danmaku.k);
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.o = paint.measureText(text) + 2 * danmaku.m;
        danmaku.p = fm.descent - fm.ascent + 2 * danmaku.m;
    }

    /** Background, drawn before the text. */
    public void a(d danmaku, Canvas canvas, float left, float top) {
    }

    /** Text of one line. */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
                  boolean fromWorkerThread) {
        paint.setColor(danmaku.f);
        canvas.drawText(lineText, left + danmaku.m, top, paint);
    }

    /** Outline of the text. */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    @Override
    public void a(d danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        a(danmaku, canvas, left, top);
        String text = danmaku.b == null ? "" : danmaku.b.toString();
        if (text.length() > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = top + danmaku.m - fm.ascent;
            a(danmaku, text, canvas, left, baseline, paint);
            a(danmaku, text, canvas, left, baseline, paint, false);
        }
    }
}
