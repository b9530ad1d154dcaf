package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.hunan.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The screens' film grid: a view that draws its items (a poster over a title) itself, viewGrid
 * columns by lines, and moves a cursor over them with the remote's arrows; OK clicks the item
 * under the cursor. It scrolls by lines (by columns with FLAGS_HORIZONTAL_SCROLL) so the cursor
 * stays in sight. The posters are fetched by the app's task service, through the item picture
 * processor when one is set.
 */
public class FilmListView extends View {
	public static final int FLAGS_HORIZONTAL_SCROLL = 0x1;
	public static final int FLAGS_ALWAYS_SCALE_FOCUS = 0x2;
	public static final int FLAGS_ALWAYS_SHOW_CURSOR = 0x4;
	public static final int FLAGS_LOOP_CURSOR = 0x8;
	public static final int FLAGS_FIXED_CURSOR_POS = 0x10;
	public static final int FLAGS_ENABLE_CURSOR_ANIMATION = 0x20;
	public static final int FLAGS_NO_SCROLL_ANIMATION = 0x40;
	public static final int FLAGS_NO_FADE_IN_EFFECT = 0x80;
	/** No cursor frame is drawn: an OnDrawItemListener marks the selected item itself. */
	public static final int FLAGS_NO_CURSOR = 0x100;
	/** Items whose poster has not come yet show the list's background picture. */
	public static final int FLAGS_SHOW_PLACE_HOLDER = 0x200;

	/** When an OnDrawItemListener is called for an item: before or after the list draws it. */
	public enum ListViewDrawingPhase {
		ITEM_PRE_DRAW_PHASE, ITEM_POST_DRAW_PHASE
	}

	/** Draws over an item: cellRect is the item's cell, picRect its poster. */
	public interface OnDrawItemListener {
		void onDrawItem(int itemIdx, Object item, Canvas canvas, Rect cellRect, Rect picRect, ListViewDrawingPhase phase);
	}

	/** Colours an item's title (its spans' ForegroundColorSpans are drawn). */
	public interface ItemTextColorizer {
		CharSequence colorize(String text, Object data);
	}

	public interface OnClickListener {
		void onClick(int state, Object data);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(int current, Object data);
	}

	public interface OnScrollingListener {
		/** direction: the lines (columns) scrolled, negative back. */
		void onScrolling(int firstItem, int currentItem, int direction);
	}

	/**
	 * Turns an item's picture into the one shown: asked for a poster of half the height, it adds
	 * the picture's mirror image below it. getCachePrefix tells whether an item is turned (null:
	 * shown as it is).
	 */
	public static class ItemPicVMirrorProcessor {
		public String getCachePrefix(int itemIndex, Object data) {
			return "vmirror";
		}

		public void preloadMeasure(int itemIndex, Object data, Rect measure) {
			measure.bottom = measure.top + measure.height() / 2;
		}

		public Bitmap postloadProcess(int itemIndex, Object data, int wishWidth, int wishHeight, Bitmap bitmap) {
			if (bitmap == null) {
				return null;
			}
			Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.drawBitmap(bitmap, 0, 0, null);
			Matrix flip = new Matrix();
			flip.setScale(1, -1);
			flip.postTranslate(0, bitmap.getHeight() * 2);
			canvas.drawBitmap(bitmap, flip, null);
			return out;
		}

		public Bitmap postloadCacheProcess(int itemIndex, Object data, int wishWidth, int wishHeight, Bitmap bitmap) {
			return bitmap;
		}

		public synchronized void destroy() {
		}
	}

	private static class Item {
		String title;
		String url;
		Object data;
		Bitmap poster;
		int taskId;
		Bitmap cover;
		int coverDx;
		int coverDy;
		Bitmap picture;
		int pictureDx;
		int pictureDy;
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int flags;
	private int columns = 1;
	private int lines = 1;
	private int itemWidth = 100;
	private int itemHeight = 100;
	private int itemOffset;
	private int posterWidth = 100;
	private int posterHeight = 100;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
	private int viewOffsetLeft, viewOffsetRight, viewOffsetTop;
	private float focusScalar = 1.0f;
	private Drawable textBkg;
	private int cursor;
	private int first;
	private ItemPicVMirrorProcessor picProcessor;
	private ItemTextColorizer textColorizer;
	private OnClickListener clickListener;
	private OnSelectionChangedListener selectionListener;
	private OnScrollingListener scrollingListener;
	private OnDrawItemListener drawItemListener;
	private boolean drawPlaceHolder = true;
	private String defaultBkg = "default_filmlist_item_bkg_v2.png";
	private Bitmap placeHolder;

	public FilmListView(Context context) {
		this(context, null);
	}

	public FilmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		paint.setTextSize(App.Operation(20));
	}

	public void addFlags(int f) {
		flags |= f;
	}

	public void removeFlags(int f) {
		flags &= ~f;
	}

	private boolean has(int f) {
		return (flags & f) != 0;
	}

	public void setFocusScalar(float scalar) {
		focusScalar = scalar;
	}

	/** columns x lines items on screen. */
	public void setViewGrid(int columns, int lines) {
		this.columns = Math.max(1, columns);
		this.lines = Math.max(1, lines);
		invalidate();
	}

	/** The item's cell, the poster's inset in it and the poster's size. */
	public void setItemGrid(int itemWidth, int itemHeight, int offset, int posterWidth, int posterHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.itemOffset = offset;
		this.posterWidth = posterWidth;
		this.posterHeight = posterHeight;
		invalidate();
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setViewOffset(int left, int top) {
		setViewOffset(left, 0, top);
	}

	public void setViewOffset(int left, int right, int top) {
		viewOffsetLeft = left;
		viewOffsetRight = right;
		viewOffsetTop = top;
	}

	public void setTextBkg(Drawable bkg) {
		textBkg = bkg;
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public void setTextBold(boolean bold) {
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public void setTextTypeFace(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/** Whether an item without its poster shows the background picture (see FLAGS_SHOW_PLACE_HOLDER). */
	public void setDrawPlaceHolder(boolean draw) {
		drawPlaceHolder = draw;
	}

	/** The asset picture an item shows until its poster comes. */
	public void setDefaultBkg(String fileName) {
		defaultBkg = fileName;
		placeHolder = null;
	}

	/** The items' background picture: the asset fileName at width x height; null when there is none. */
	public Bitmap loadBkgBitmap(int width, int height, String fileName) {
		try {
			InputStream in = getContext().getAssets().open(fileName);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null || width <= 0 || height <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void setOnDrawItemListener(OnDrawItemListener l) {
		drawItemListener = l;
	}

	public void setItemPicProcessor(ItemPicVMirrorProcessor processor) {
		picProcessor = processor;
	}

	public void setItemTextColorizer(ItemTextColorizer colorizer) {
		textColorizer = colorizer;
	}

	public void setOnItemClickListener(OnClickListener l) {
		clickListener = l;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener l) {
		selectionListener = l;
	}

	public void setOnScrollingListener(OnScrollingListener l) {
		scrollingListener = l;
	}

	/** Adds an item that shows the given picture, moved by (dx, dy) in its poster's place. */
	public int addItem(String title, String url, Object data, Bitmap picture, int dx, int dy) {
		int index = addItem(title, url, data);
		Item item = items.get(index);
		item.picture = picture;
		item.pictureDx = dx;
		item.pictureDy = dy;
		return index;
	}

	/** Adds an item and starts fetching its poster; returns its index. */
	public int addItem(String title, String url, Object data) {
		final Item item = new Item();
		item.title = title;
		item.url = url;
		item.data = data;
		final int index = items.size();
		items.add(item);
		if (!TextUtils.isEmpty(url)) {
			Rect measure = new Rect(0, 0, posterWidth, posterHeight);
			final boolean processed = picProcessor != null && picProcessor.getCachePrefix(index, data) != null;
			if (processed) {
				picProcessor.preloadMeasure(index, data, measure);
			}
			ImageTask task = new ImageTask();
			task.setUrl(url);
			task.setName(title);
			task.setProcess(ImageTask.PROCESS_SCALE);
			task.setScaledWidth(measure.width());
			task.setScaledHeight(measure.height());
			task.setHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (processed) {
						bitmap = picProcessor.postloadProcess(index, item.data, posterWidth, posterHeight, bitmap);
					}
					item.poster = bitmap;
					invalidate();
				}
			});
			item.taskId = App.getInstance().getTaskService().addTask(task);
		}
		invalidate();
		return index;
	}

	/** A corner mark over the item's poster, at its top right corner moved by (dx, dy) outwards. */
	public void setItemCover(int index, Bitmap cover, int dx, int dy) {
		Item item = items.get(index);
		item.cover = cover;
		item.coverDx = dx;
		item.coverDy = dy;
		invalidate();
	}

	/** As setItemCover, with the mark fetched from its address. */
	public void setItemCoverUrl(final int index, String url, final int dx, final int dy) {
		final Item item = items.get(index);
		ImageTask task = new ImageTask();
		task.setUrl(url);
		task.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && index < items.size() && items.get(index) == item) {
					setItemCover(index, (Bitmap) msg.obj, dx, dy);
				}
			}
		});
		App.getInstance().getTaskService().addTask(task);
	}

	public void setCursorAlwaysVisible(boolean visible) {
		if (visible) {
			addFlags(FLAGS_ALWAYS_SHOW_CURSOR);
		} else {
			removeFlags(FLAGS_ALWAYS_SHOW_CURSOR);
		}
	}

	public void removeAllItems() {
		for (Item item : items) {
			App.getInstance().getTaskService().cancelImageTask(item.taskId);
		}
		items.clear();
		cursor = 0;
		first = 0;
		invalidate();
	}

	public int getItemCount() {
		return items.size();
	}

	/** The index of the item under the cursor. */
	public int getSelectedItem() {
		return cursor;
	}

	/** Puts the cursor on the item and scrolls it into sight. */
	public void setSelectedItem(int index) {
		if (index < 0 || index >= items.size()) {
			return;
		}
		moveCursor(index - cursor);
	}

	/** The first item in sight. */
	public int getFirstVisibleIndex() {
		return has(FLAGS_HORIZONTAL_SCROLL) ? first : first * columns;
	}

	/** The line (in horizontal mode: the column) the cursor is on. */
	public int getCursorLine() {
		return has(FLAGS_HORIZONTAL_SCROLL) ? cursor : cursor / columns;
	}

	public void cursorRight() {
		moveCursor(1);
	}

	public void destroy() {
		removeAllItems();
		if (picProcessor != null) {
			picProcessor.destroy();
		}
	}

	private int step(int keyCode) {
		boolean horizontal = has(FLAGS_HORIZONTAL_SCROLL);
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return horizontal || cursor % columns != 0 ? -1 : 0;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return horizontal || (cursor % columns != columns - 1 && cursor + 1 < items.size()) ? 1 : 0;
			case KeyEvent.KEYCODE_DPAD_UP:
				return horizontal ? 0 : -columns;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return horizontal ? 0 : columns;
		}
		return 0;
	}

	/** Moves the cursor by delta items; false when it can't go (the key is left to the others). */
	private boolean moveCursor(int delta) {
		int count = items.size();
		if (delta == 0 || count == 0) {
			return false;
		}
		int next = cursor + delta;
		if (next < 0 || next >= count) {
			if (!has(FLAGS_LOOP_CURSOR)) {
				if (delta > 0 && !has(FLAGS_HORIZONTAL_SCROLL) && cursor / columns < (count - 1) / columns) {
					next = count - 1;
				} else {
					return false;
				}
			} else {
				next = (next % count + count) % count;
			}
		}
		cursor = next;
		int line = getCursorLine();
		int shown = has(FLAGS_HORIZONTAL_SCROLL) ? Math.max(1, (getWidth() - viewOffsetLeft - viewOffsetRight) / Math.max(1, itemWidth)) : lines;
		int oldFirst = first;
		if (has(FLAGS_FIXED_CURSOR_POS)) {
			first = line;
		} else if (line < first) {
			first = line;
		} else if (line >= first + shown) {
			first = line - shown + 1;
		}
		if (first != oldFirst && scrollingListener != null) {
			scrollingListener.onScrolling(first, cursor, first - oldFirst);
		}
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(cursor, items.get(cursor).data);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (clickListener != null && cursor < items.size()) {
				clickListener.onClick(cursor, items.get(cursor).data);
			}
			return true;
		}
		int delta = step(keyCode);
		if (delta != 0 && moveCursor(delta)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean horizontal = has(FLAGS_HORIZONTAL_SCROLL);
		boolean showCursor = isFocused() || has(FLAGS_ALWAYS_SHOW_CURSOR);
		for (int i = 0; i < items.size(); i++) {
			int col = horizontal ? i - first : i % columns;
			int line = horizontal ? 0 : i / columns - first;
			if (col < 0 || line < 0 || line >= lines) {
				continue;
			}
			int x = viewOffsetLeft + col * itemWidth;
			int y = viewOffsetTop + line * itemHeight;
			if (x > getWidth()) {
				continue;
			}
			canvas.save();
			if (i == cursor && (showCursor || has(FLAGS_ALWAYS_SCALE_FOCUS))) {
				canvas.scale(focusScalar, focusScalar, x + itemWidth / 2f, y + itemHeight / 2f);
			}
			drawItem(canvas, i, new Rect(x, y, x + itemWidth, y + itemHeight), x + itemOffset + paddingLeft, y + itemOffset + paddingTop, i == cursor && showCursor);
			canvas.restore();
		}
	}

	private void drawItem(Canvas canvas, int index, Rect cell, int x, int y, boolean selected) {
		Item item = items.get(index);
		Rect poster = new Rect(x, y, x + posterWidth, y + posterHeight);
		if (drawItemListener != null) {
			drawItemListener.onDrawItem(index, item.data, canvas, cell, poster, ListViewDrawingPhase.ITEM_PRE_DRAW_PHASE);
		}
		if (placeHolder == null && (drawPlaceHolder || has(FLAGS_SHOW_PLACE_HOLDER))) {
			placeHolder = loadBkgBitmap(posterWidth, posterHeight, defaultBkg);
		}
		if (item.poster != null) {
			canvas.drawBitmap(item.poster, null, poster, null);
		} else if (item.picture != null) {
			canvas.drawBitmap(item.picture, x + item.pictureDx, y + item.pictureDy, null);
		} else if (placeHolder != null && (drawPlaceHolder || has(FLAGS_SHOW_PLACE_HOLDER))) {
			canvas.drawBitmap(placeHolder, null, poster, null);
		} else {
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(poster, paint);
		}
		if (item.cover != null) {
			canvas.drawBitmap(item.cover, poster.right - item.cover.getWidth() - item.coverDx, poster.top + item.coverDy, null);
		}
		if (selected && !has(FLAGS_NO_CURSOR)) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.YELLOW);
			canvas.drawRect(poster, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		if (!TextUtils.isEmpty(item.title)) {
			int textTop = poster.bottom + paddingBottom;
			if (textBkg != null) {
				textBkg.setBounds(x, poster.bottom, x + posterWidth, textTop + (int) paint.getTextSize());
				textBkg.draw(canvas);
			}
			int color = selected ? Color.YELLOW : Color.WHITE;
			CharSequence title = textColorizer == null ? item.title : textColorizer.colorize(item.title, item.data);
			float left = x;
			for (int i = 0, next; i < title.length(); i = next) {
				paint.setColor(color);
				next = title.length();
				if (title instanceof Spanned) {
					Spanned spanned = (Spanned) title;
					next = spanned.nextSpanTransition(i, title.length(), ForegroundColorSpan.class);
					ForegroundColorSpan[] spans = spanned.getSpans(i, next, ForegroundColorSpan.class);
					if (spans.length > 0) {
						paint.setColor(spans[0].getForegroundColor());
					}
				}
				canvas.drawText(title, i, next, left, textTop + paint.getTextSize(), paint);
				left += paint.measureText(title, i, next);
			}
		}
		if (drawItemListener != null) {
			drawItemListener.onDrawItem(index, item.data, canvas, cell, poster, ListViewDrawingPhase.ITEM_POST_DRAW_PHASE);
		}
	}
}
