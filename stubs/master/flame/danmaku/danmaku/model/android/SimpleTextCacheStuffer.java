/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Plain text renderer: a background hook, the text and an optional border. */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        paint.setTextSize(danmaku.textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    /** Background, drawn before the text. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Text of one line. */
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
                         TextPaint paint, boolean fromWorkerThread) {
        paint.setColor(danmaku.textColor);
        canvas.drawText(lineText, left + danmaku.padding, top, paint);
    }

    /** Outline of the text. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
                           Paint paint) {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        if (text.length() > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = top + danmaku.padding - fm.ascent;
            drawStroke(danmaku, text, canvas, left, baseline, paint);
            drawText(danmaku, text, canvas, left, baseline, paint, false);
        }
    }
}
