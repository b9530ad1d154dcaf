package com.dalnorix.hunan.widget.gridview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;

/**
 * How the self-drawn grid (NewCustomGridView) lays out and draws its items or its page titles:
 * rows x columns, the order items fill them in, the item's size, margins, texts and the
 * backgrounds of the selected and focused item; a listener sees each item just before it is drawn
 * and may move its rectangles or change what is drawn.
 */
public class Properties {
	public static class BitmapHolder {
		public Bitmap bitmap;

		public void setValue(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	public static class BooleanHolder {
		public boolean value;

		public void setValue(boolean value) {
			this.value = value;
		}
	}

	/** HORIZONTAL fills a row before the next one; VERTICAL fills a column first. */
	public enum ItemOrientation {
		HORIZONTAL, VERTICAL
	}

	/** Where the item's detail text (and its picture) stand beside its title. */
	public enum ItemType {
		TITLE_WITH_DETAIL_ON_LEFT, TITLE_WITH_DETAIL_ON_BOTTOM, TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT
	}

	public interface OnItemDrawingListener {
		/**
		 * The item's cell and the rectangles of its picture, title, detail and background; the
		 * text alignment; the title's and detail's size and colour; the background picture; the
		 * item's picture; its title and detail (spans change their colours); its position; whether
		 * its picture and a loading mark show; the item's object.
		 */
		void onItemDraw(Rect itemRect, Rect picRect, Rect titleRect, Rect detailRect, Rect backgroundRect,
				Paint.Align align, int titleSize, int titleColor, int detailSize, int detailColor,
				BitmapHolder backgroundImage, Bitmap pic, SpannableStringBuilder title,
				SpannableStringBuilder detail, int position, BooleanHolder showPic, BooleanHolder showLoading,
				Object data);
	}

	int rowCount = 1;
	int columnCount = 1;
	int itemWidth = 100;
	int itemHeight = 40;
	int marginTop;
	int marginLeft;
	int itemMarginTop;
	int itemMarginBottom;
	int itemMarginLeft;
	int itemTextSize = 20;
	int itemTypefaceStyle;
	int itemNormalTextColor = Color.GRAY;
	int itemFocusedTextColor = Color.WHITE;
	int itemSelectedTextColor = Color.WHITE;
	Paint.Align textAlign = Paint.Align.LEFT;
	ItemOrientation itemOrientation = ItemOrientation.HORIZONTAL;
	ItemType itemType = ItemType.TITLE_WITH_DETAIL_ON_LEFT;
	Bitmap itemSelectedBackground;
	Bitmap itemFocusedBackground;
	OnItemDrawingListener itemDrawingListener;

	public void setRowCount(int rowCount) {
		this.rowCount = Math.max(1, rowCount);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = Math.max(1, columnCount);
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setItemMarginTop(int itemMarginTop) {
		this.itemMarginTop = itemMarginTop;
	}

	public void setItemMarginBottom(int itemMarginBottom) {
		this.itemMarginBottom = itemMarginBottom;
	}

	public void setItemMarginLeft(int itemMarginLeft) {
		this.itemMarginLeft = itemMarginLeft;
	}

	public void setItemTextSize(int itemTextSize) {
		this.itemTextSize = itemTextSize;
	}

	/** A Typeface style (Typeface.BOLD ...). */
	public void setItemTypeFaceStyle(int style) {
		this.itemTypefaceStyle = style;
	}

	public void setItemNormalTextColor(int color) {
		this.itemNormalTextColor = color;
	}

	public void setItemFocusedTextColor(int color) {
		this.itemFocusedTextColor = color;
	}

	public void setItemSelectedTextColor(int color) {
		this.itemSelectedTextColor = color;
	}

	public void setTextAlign(Paint.Align align) {
		this.textAlign = align;
	}

	public void setItemOrientation(ItemOrientation orientation) {
		this.itemOrientation = orientation;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public void setItemSelectedBackground(Bitmap background) {
		this.itemSelectedBackground = background;
	}

	public void setItemFocusedBackground(Bitmap background) {
		this.itemFocusedBackground = background;
	}

	public void setItemDrawingListener(OnItemDrawingListener listener) {
		this.itemDrawingListener = listener;
	}
}
