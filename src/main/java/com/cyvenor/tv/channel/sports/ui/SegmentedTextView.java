/*
 * Draws one line of text built from several segments, each with its own colour or two-colour
 * vertical gradient and its own bold flag, placed left to right on a shared baseline. setSegments
 * joins and compares the texts, caches each segment's width measured with the current paint, and
 * asks the host to lay out again. draw then either centres the whole run or, when a segment is
 * marked with a tail, puts that tail point at the horizontal centre of the view. Widths are
 * measured only inside setSegments, so setSegmentTextSize should be called before it.
 */
package com.cyvenor.tv.channel.sports.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.util.DisplayUtils;

import java.util.List;

public class SegmentedTextView extends BaseElement {

    /**
     * One segment of the line; width is not set by the constructors and is filled in later by
     * setSegments.
     */
    public static class TextSegment {
        String text;
        int[] colors;
        boolean bold;
        float width;
        boolean hasTail;
        float tailWidth;

        /**
         * A single colour becomes a two-element array, so draw builds a gradient between two
         * identical colours rather than setting a plain colour.
         */
        public TextSegment(String text, int color) {
            this(text, new int[]{color, color}, false);
        }

        public TextSegment(String text, int[] colors, boolean bold) {
            this.text = text;
            this.colors = colors;
            this.bold = bold;
        }

        /**
         * 设置当前的Text是否含有特殊字符，用以在绘制整段时，决定这个字符的位置是否为Canvas的1/2处。
         *
         * @param hasTail  是否含有
         * @param tailWith 特殊字符的宽度; 不大于0时，取该段文字宽度的1/2。
         */
        public void setTail(boolean hasTail, float tailWith) {
            this.hasTail = hasTail;
            tailWidth = tailWith;
        }
    }

    private List<TextSegment> segments;
    private TextPaint paint;

    private int textSize;

    /**
     * Concatenation of all segment texts; setSegments uses it to skip lists whose joined text is
     * unchanged, so a change of colour or boldness alone is ignored.
     */
    private String joinedText;

    public SegmentedTextView() {
        paint = DisplayUtils.createTextPaint();
    }

    public void setSegmentTextSize(int textSize) {
        // Widths already cached in the segments are not measured again here.
        if (textSize == this.textSize) {
            return;
        }
        this.textSize = textSize;
        paint.setTextSize(this.textSize);
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public void setSegments(List<TextSegment> segments) {
        // A null or empty list leaves the previous segments in place.
        if (segments == null || segments.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (TextSegment seg : segments) {
            stringBuilder.append(seg.text);
        }
        String segmentJoint = stringBuilder.toString();
        // Only the joined string is compared, so "Fo" + "oBar" after "Foo" + "Bar" counts as no
        // change.
        if (segmentJoint.equals(joinedText)) {
            return;
        }
        this.joinedText = segmentJoint;
        this.segments = segments;
        for (TextSegment seg : this.segments) {
            seg.width = paint.measureText(seg.text);
        }
        if (mHost != null) {
            mHost.requestLayout();
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mParams == null || StringUtils2.isStringEmpty(joinedText)
                || segments == null || segments.size() == 0) {
            return;
        }
        final float viewWidth = getWidth();
        final int viewHeight = getHeight();

        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the text's top-to-bottom extent in the view: with height 60, top -40 and bottom
        // 10, baseline = (60 - 10 - 40) / 2 + 40 = 45, so the text spans 5 to 55.
        final int baseline = (viewHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        float curX;
        paint.setTextAlign(Paint.Align.LEFT);
        boolean hasTail = false;
        float preTailLen = 0f;
        float contentWidth = 0;
        // contentWidth sums every segment; preTailLen sums the segments before the first tailed
        // one plus that segment's tail offset, and later segments only add to contentWidth.
        for (TextSegment seg : segments) {
            contentWidth += seg.width;
            if (hasTail) {
                continue;
            }
            if (seg.hasTail) {
                hasTail = true;
                preTailLen += seg.tailWidth > 0 ? seg.tailWidth : seg.width / 2;
            } else {
                preTailLen += seg.width;
            }
        }
        if (hasTail) {
            // Width 400 with segments 100 and 80 (tailed, tailWidth 0): preTailLen = 100 + 40 =
            // 140, curX = 200 - 140 = 60, so the middle of the second segment sits at x = 200.
            curX = viewWidth / 2 - preTailLen;
        } else {
            // curX goes negative when the content is wider than the view.
            curX = (viewWidth - contentWidth) / 2;
        }
        for (TextSegment seg : segments) {
            // Null colours keep the colour and shader left by the previous segment.
            if (seg.colors != null) {
                if (seg.colors.length == 1) {
                    paint.setShader(null);
                    paint.setColor(seg.colors[0]);
                } else if (seg.colors.length == 2) {
                    // Vertical gradient over the text's line height around the baseline; CLAMP keeps the end
                    // colours beyond it. Arrays of any other length leave the paint unchanged.
                    final LinearGradient mTitleShader = new LinearGradient(0, baseline + paint.ascent(), 0, baseline + paint.descent(), seg.colors[0], seg.colors[1],
                            Shader.TileMode.CLAMP);
                    paint.setShader(mTitleShader);
                }
            }
            paint.setFakeBoldText(seg.bold);
            canvas.drawText(seg.text, curX, baseline, paint);
            // Advances by the width cached in setSegments, not by a fresh measurement.
            curX += seg.width;
        }
    }
}
