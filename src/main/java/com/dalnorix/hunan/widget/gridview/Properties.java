package com.dalnorix.hunan.widget.gridview;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;

/**
 * The drawing hooks of the self-drawn grid (NewCustomGridView): a listener sees each item just
 * before it is drawn and may move its rectangles or change what is drawn.
 */
public class Properties {
	public static class BitmapHolder {
		public Bitmap bitmap;
	}

	public static class BooleanHolder {
		public boolean value;
	}

	public interface OnItemDrawingListener {
		/**
		 * itemRect: the item's cell; textRect: where its text goes; backgroundRect: its background;
		 * iconRect, clipRect: unused here (empty); align: the text's alignment; index, row, column;
		 * state: 0 normal, 1 selected, 2 focused; background: the picture drawn behind it; icon:
		 * none; text, subText: its text (subText empty); textColor; drawBackground, drawText:
		 * whether those are drawn; data: the item's object.
		 */
		void onItemDraw(Rect itemRect, Rect textRect, Rect backgroundRect, Rect iconRect, Rect clipRect,
				Paint.Align align, int index, int row, int column, int state, BitmapHolder background,
				Bitmap icon, SpannableStringBuilder text, SpannableStringBuilder subText, int textColor,
				BooleanHolder drawBackground, BooleanHolder drawText, Object data);
	}
}
