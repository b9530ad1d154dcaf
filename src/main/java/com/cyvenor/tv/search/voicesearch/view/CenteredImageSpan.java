/*
 * Image span that draws its drawable centred vertically on the text line instead of sitting on the
 * baseline.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of y+ascent and y+descent, then subtracts half the drawable height.
        // For example, y=100, ascent=-40, descent=10 and bottom=30 give 85-15=70, so the image
        // spans 70 to 100 with its centre at 85.
        int transY = (fm.descent + y + y + fm.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
