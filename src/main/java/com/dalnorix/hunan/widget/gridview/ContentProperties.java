package com.dalnorix.hunan.widget.gridview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * How the self-drawn grid (NewCustomGridView) lays out and draws its items: rows x columns a
 * page, the item's size and margins, its text and the backgrounds of the selected and focused item.
 */
public class ContentProperties extends Properties {
	int rowCount = 1;
	int columnCount = 1;
	int itemWidth = 100;
	int itemHeight = 40;
	int itemMarginTop;
	int itemMarginBottom;
	int itemTextSize = 20;
	int itemNormalTextColor = Color.GRAY;
	int itemFocusedTextColor = Color.WHITE;
	Paint.Align textAlign = Paint.Align.LEFT;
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

	public void setItemMarginTop(int itemMarginTop) {
		this.itemMarginTop = itemMarginTop;
	}

	public void setItemMarginBottom(int itemMarginBottom) {
		this.itemMarginBottom = itemMarginBottom;
	}

	public void setItemTextSize(int itemTextSize) {
		this.itemTextSize = itemTextSize;
	}

	public void setItemNormalTextColor(int color) {
		this.itemNormalTextColor = color;
	}

	public void setItemFocusedTextColor(int color) {
		this.itemFocusedTextColor = color;
	}

	public void setTextAlign(Paint.Align align) {
		this.textAlign = align;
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
