/*
 * Draws a text as left-aligned lines straight onto the canvas, wrapped by a StaticLayout, with the
 * last shown line cut by an ellipsis. setText drops the layout and requests a layout pass, after
 * which onLayout builds the StaticLayout from the view width and splitLines copies each shown
 * line's text and metrics into ViewConfig entries. onDraw paints those entries at their stored
 * baselines. onMeasure reports the StaticLayout's size once it exists and defers to the base class
 * before that. A maxLine of -1 shows every wrapped line.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.lib.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An simple implementation by StaticLayout.
 *
 */
public class TitleStaticLayout extends ScaleView {
	private String text;      //文本
	private int textSize;     //文字大小
	private int textColor;    //文字颜色
	
	private StaticLayout staticLayout = null;
	private int bottomPadding = 0;
	// 如果增加最大行数限制修改为 -1
	private int maxLine = 1;
	private static final int ELLIPSIS_MARGIN = ScaleManager.getInstance().scaleWidth(30);
	private static final int LAYOUT_MARGIN = ScaleManager.getInstance().scaleWidth(10);
	private List<ViewConfig> lines = new ArrayList<ViewConfig>();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private TextPaint textPaint;

	public TitleStaticLayout(Context context) {
		super(context);
		textPaint = DisplayUtils.createTextPaint();
		initPaint();
	}

	public TitleStaticLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = DisplayUtils.createTextPaint();
		initPaint();
	}

	public TitleStaticLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = DisplayUtils.createTextPaint();
		initPaint();
	}

	private void initPaint() {
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
        // reset() clears the anti-alias and dither flags set just above, along with all other
        // paint state.
        textPaint.reset();
	}

	public int getMaxLine() {
		return maxLine;
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
		// Re-splits only an existing layout; with no layout yet, the new limit waits for the next
		// onLayout.
		splitLines();
		invalidate();
	}

	/**
	 * Set the text size of the label.
	 *
	 * @param textSize Font size
	 */
	public void setTextSize(int textSize) {
		if (textSize == this.textSize)
			return;
		// No invalidate or rebuild follows, so lines already split keep their old breaks; the new
		// size appears at the next draw.
		this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
	}

	/**
	 * Set the text color of the label.
	 *
	 * @param textColor Font color
	 */
	public void setTextColor(int textColor) {
		if (textColor == this.textColor)
			return;
		this.textColor = textColor;
        textPaint.setColor(this.textColor);
	}

	public String getText() {
		return text;
	}

	/**
	 * Set the text of this view
	 *
	 * @param text Text
	 */
	public void setText(String text) {
		// Null or unchanged text is ignored. The layout is dropped, so the next layout pass
		// rebuilds it and splits the new lines; nothing is drawn until then.
		if (text == null || text.equals(this.text))
			return;
		lines.clear();
		staticLayout = null;
		this.text = text;
		requestLayout();
		invalidate();
	}
	
	/**
	 * Build the layout obtained from the text of this view
	 */
	private void buildLayout() {
		if (StringUtils2.isEmpty(text))
			return;
        // The wrap width is the view width minus LAYOUT_MARGIN, so it needs a laid-out width;
        // multiplier 1.0 with extra 0 keeps the font's line height, and includePad true adds the
        // font padding.
        int width = getWidth() - LAYOUT_MARGIN;
		staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        // Lines are shifted up by bottomPadding, and each one is drawn at the left padding with
        // its stored baseline as y.
        canvas.translate(0, -bottomPadding);
		for(int i = 0; i < lines.size(); i++){
			ViewConfig config = lines.get(i);
			if(config == null || StringUtils2.isEmpty(config.getName()))
				continue;
            canvas.drawText(config.getName(), getPaddingLeft(), config.getPadding(), textPaint);
            
		}
        canvas.restore();
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The layout is built on the first layout pass after the view has a width, and again
		// after setText drops it; other passes reuse it.
		if(staticLayout == null){
			buildLayout();
			splitLines();
		}
	}
	
	@Override
	protected void onMeasure(int width, int height) {
		// Once a layout exists, its size becomes the view size regardless of the parent's measure
		// spec, and that height covers every wrapped line, not only the ones drawn.
		if(staticLayout != null)
			setMeasuredDimension(staticLayout.getWidth(), staticLayout.getHeight());
		else
			super.onMeasure(width, height);
	}

	synchronized private void splitLines() {
        if (staticLayout == null || StringUtils2.isEmpty(text)) {
            return;
        }
        lines.clear();
        int lineCount = staticLayout.getLineCount();
        // maxLine is overwritten with the smaller of maxLine and lineCount, or with lineCount when
        // it was -1. Example: maxLine 5 with two wrapped lines becomes 2, which then also limits
        // later texts.
        maxLine = (maxLine != -1 && maxLine <= lineCount) ? maxLine : lineCount;
        for (int index = 0; index < maxLine; ++index) {
            int lineStart = staticLayout.getLineStart(index);
            int lineEnd = staticLayout.getLineEnd(index);
            ViewConfig config = new ViewConfig();
            // The width and height slots hold the line's first and last character index.
            config.setWidth(lineStart);
            config.setHeight(lineEnd - 1);
            int pageLen = text.length();
            if (lineStart < 0 || lineEnd > pageLen)
                continue;

            // Only the last kept line is ellipsized, to the view width minus ELLIPSIS_MARGIN; a
            // null result skips the line.
            if (index == maxLine - 1) {
                final String remainingText = text.substring(lineStart, lineEnd);
                int ellipsisWidth = getWidth() - ELLIPSIS_MARGIN;
                CharSequence ellipsis = TextUtils.ellipsize(remainingText, textPaint, ellipsisWidth,
                        TextUtils.TruncateAt.END);
                if (ellipsis == null)
                    continue;
                config.setName(ellipsis.toString());
            } else {
                config.setName(text.substring(lineStart, lineEnd));
            }
            // TextSize holds the line top, Spacing the line bottom, Padding the baseline plus top
            // padding that onDraw uses as y, Scale the line width and Gravity the line height.
            config.setTextSize(staticLayout.getLineTop(index));
            config.setSpacing(staticLayout.getLineBottom(index));
            config.setPadding(staticLayout.getLineBaseline(index) + getPaddingTop());
            config.setScale(staticLayout.getLineWidth(index));
            config.setGravity(config.getSpacing() - config.getTextSize());
            lines.add(config);
        }
	}
}
