package com.dalnorix.hunan.widget.gridview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * The item settings of the self-drawn grid (NewCustomGridView) with those of the items' detail
 * text, the picture shown when it is empty, the scroll marks and the focus that wraps round.
 */
public class ContentProperties extends Properties {
	int detailTextSize = 18;
	int detailTypefaceStyle;
	int detailNormalTextColor = Color.GRAY;
	int detailFocusedTextColor = Color.WHITE;
	int detailSelectedTextColor = Color.WHITE;
	Bitmap detailBackgroundImage;
	Bitmap emptyImage;
	Bitmap vipImage;
	Bitmap indicatorLeft;
	Bitmap indicatorRight;
	boolean horizontalScrollIndicatorEnabled;
	boolean verticalScrollBarEnabled;
	Drawable verticalScrollBarImage;
	boolean loopFocusEnabled;

	public void setDetailTextSize(int size) {
		this.detailTextSize = size;
	}

	public void setDetailTypefaceStyle(int style) {
		this.detailTypefaceStyle = style;
	}

	/** One colour for the detail in every state. */
	public void setDetailTextColor(int color) {
		detailNormalTextColor = color;
		detailFocusedTextColor = color;
		detailSelectedTextColor = color;
	}

	public void setDetailNormalTextColor(int color) {
		this.detailNormalTextColor = color;
	}

	public void setDetailFocusedTextColor(int color) {
		this.detailFocusedTextColor = color;
	}

	public void setDetailSelectedTextColor(int color) {
		this.detailSelectedTextColor = color;
	}

	public void setDetailBackgroundImage(Bitmap image) {
		this.detailBackgroundImage = image;
	}

	public void setEmptyImage(Bitmap image) {
		this.emptyImage = image;
	}

	/** The mark of a VIP item. */
	public void setVipImage(Bitmap image) {
		this.vipImage = image;
	}

	public void setIndicatorLeft(Bitmap image) {
		this.indicatorLeft = image;
	}

	public void setIndicatorRight(Bitmap image) {
		this.indicatorRight = image;
	}

	public void setHorizontalScrollIndicatorEnabled(boolean enabled) {
		this.horizontalScrollIndicatorEnabled = enabled;
	}

	public void setVerticalScrollBarEnabled(boolean enabled) {
		this.verticalScrollBarEnabled = enabled;
	}

	public void setVerticalScrollBarImage(Drawable image) {
		this.verticalScrollBarImage = image;
	}

	/** The focus goes round from the last item to the first and back. */
	public void setLoopFocusEnabled(boolean enabled) {
		this.loopFocusEnabled = enabled;
	}
}
