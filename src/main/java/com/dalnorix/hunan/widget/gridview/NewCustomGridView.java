package com.dalnorix.hunan.widget.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A self-drawn grid of texts (its ContentProperties give rows x columns a page and how items are
 * drawn). The remote's arrows move the focus from item to item, a page at a time past the last
 * row; OK selects the focused item (OnItemSelectedListener.onItemSelected).
 */
public class NewCustomGridView extends View {
	public interface OnItemSelectedListener {
		void onItemSelected(int position);

		void onPageSelected(int position);
	}

	private final ArrayList<String> texts = new ArrayList<String>();
	private final ArrayList<Object> items = new ArrayList<Object>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ContentProperties properties = new ContentProperties();
	private OnItemSelectedListener listener;
	private int focused;

	public NewCustomGridView(Context context) {
		this(context, null);
	}

	public NewCustomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewCustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	public void setContentProperties(ContentProperties properties) {
		this.properties = properties;
		invalidate();
	}

	public void setOnItemSelectedItemListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void addItem(String text, Object item) {
		texts.add(text);
		items.add(item);
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public int getFocusedItemPosition() {
		return focused;
	}

	public void clearData() {
		texts.clear();
		items.clear();
		focused = 0;
		invalidate();
	}

	private int pageSize() {
		return properties.rowCount * properties.columnCount;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int next = focused;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (listener != null && focused < items.size()) {
					listener.onItemSelected(focused);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				next = focused % properties.columnCount == 0 ? -1 : focused - 1;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				next = focused % properties.columnCount == properties.columnCount - 1 ? -1 : focused + 1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				next = focused - properties.columnCount;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				next = focused + properties.columnCount;
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		if (next < 0 || next >= items.size()) {
			return super.onKeyDown(keyCode, event);
		}
		int page = focused / pageSize();
		focused = next;
		if (focused / pageSize() != page && listener != null) {
			listener.onPageSelected(focused / pageSize());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ContentProperties p = properties;
		int first = focused / pageSize() * pageSize();
		paint.setTextSize(p.itemTextSize);
		for (int i = first; i < Math.min(items.size(), first + pageSize()); i++) {
			int row = (i - first) / p.columnCount;
			int column = (i - first) % p.columnCount;
			int top = row * (p.itemHeight + p.itemMarginTop + p.itemMarginBottom) + p.itemMarginTop;
			Rect itemRect = new Rect(column * p.itemWidth, top, (column + 1) * p.itemWidth, top + p.itemHeight);
			boolean isFocused = i == focused && hasFocus();
			int state = isFocused ? 2 : (i == focused ? 1 : 0);
			Properties.BitmapHolder background = new Properties.BitmapHolder();
			background.bitmap = state == 2 ? p.itemFocusedBackground : state == 1 ? p.itemSelectedBackground : null;
			Properties.BooleanHolder drawBackground = new Properties.BooleanHolder();
			drawBackground.value = true;
			Properties.BooleanHolder drawText = new Properties.BooleanHolder();
			drawText.value = true;
			SpannableStringBuilder text = new SpannableStringBuilder(texts.get(i) == null ? "" : texts.get(i));
			int color = isFocused ? p.itemFocusedTextColor : p.itemNormalTextColor;
			if (p.itemDrawingListener != null) {
				p.itemDrawingListener.onItemDraw(itemRect, itemRect, itemRect, new Rect(), new Rect(), p.textAlign, i,
						row, column, state, background, null, text, new SpannableStringBuilder(), color,
						drawBackground, drawText, items.get(i));
			}
			if (drawBackground.value && background.bitmap != null) {
				canvas.drawBitmap(background.bitmap, null, itemRect, null);
			}
			if (drawText.value) {
				paint.setColor(color);
				paint.setTextAlign(p.textAlign);
				float x = p.textAlign == Paint.Align.LEFT ? itemRect.left
						: p.textAlign == Paint.Align.RIGHT ? itemRect.right : itemRect.centerX();
				canvas.drawText(text.toString(), x, itemRect.centerY() + p.itemTextSize / 3f, paint);
			}
		}
	}
}
