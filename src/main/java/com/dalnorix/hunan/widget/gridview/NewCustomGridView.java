/*
 * Holds items in a list of pages and draws the items of the selected page only, laid out in lines
 * of columnCount items (or of rowCount items when the orientation is VERTICAL), scrolled by
 * firstLine so the focused line stays on screen. onKeyDown moves the index focused, or the flag
 * pagerFocused between the page titles and the items, and tells the listener of selections. Each
 * state change ends in invalidate, and onDraw repaints from the fields: page titles first, then
 * either the empty or loading state or each visible item through drawItem, which lets the
 * itemDrawingListener adjust rectangles, background, picture and texts before painting. One
 * TextPaint serves all measuring and drawing.
 */
package com.dalnorix.hunan.widget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-drawn grid of items (a title, a detail text, a picture and the item's object), kept in
 * pages: items added without a page go to the first. With PagerProperties the pages' titles are
 * drawn above (or left of) the items and one page shows at a time. The remote's arrows move the
 * focus from item to item, scrolling past the visible rows or columns, and between the page titles
 * and the items; a page title that gets the focus is selected (OnItemSelectedListener
 * .onPageSelected); OK selects the focused item (onItemSelected, its position in its page).
 */
public class NewCustomGridView extends View {
	/**
	 * Positions are indexes: onItemSelected gets the item's index within the selected page,
	 * onPageSelected the page's index in the list of pages.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(int position);

		void onPageSelected(int position);
	}

	private static class Item {
		String title;
		String detail;
		Bitmap pic;
		Object data;
	}

	/**
	 * Pages made by addItem to fill a gap have a null title.
	 */
	private static class Page {
		String title;
		final ArrayList<Item> items = new ArrayList<Item>();
	}

	/** Moves the focus among the page titles and the items. */
	public class DataAdapter {
		/** The selected page's title gets the focus. */
		public void setFocusedPager() {
			// Without PagerProperties or pages there are no titles to focus, so the flag stays
			// false.
			pagerFocused = hasPager();
			invalidate();
		}
	}

	public final DataAdapter mDataAdapter = new DataAdapter();
	private final ArrayList<Page> pages = new ArrayList<Page>();
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Replaced whole by setContentProperties; its settings are read afresh on each draw and key
	 * press.
	 */
	private ContentProperties properties = new ContentProperties();
	private PagerProperties pagerProperties;
	private OnItemSelectedListener listener;
	private int selectedPage;
	/**
	 * Index in the selected page of the item chosen with OK or setSelectedItem; -1 means none.
	 */
	private int selectedItem = -1;
	/**
	 * Index in the selected page of the focused item; setFocus keeps it at 0 or more.
	 */
	private int focused;
	/**
	 * Index of the first visible line; scrollToFocus moves it and onDraw starts drawing there.
	 */
	private int firstLine;
	private boolean pagerFocused;
	private boolean empty;
	private boolean loading;
	private String emptyText;
	private Bitmap emptyImage;
	/**
	 * -1 means nothing has been saved, so restorePreviousSavedState does nothing until
	 * saveCurrentState runs.
	 */
	private int savedPage = -1;
	private int savedFocus;
	private boolean savedPagerFocused;

	public NewCustomGridView(Context context) {
		this(context, null);
	}

	public NewCustomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewCustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Focusable so the view receives the remote's key presses in onKeyDown.
		setFocusable(true);
	}

	public void setContentProperties(ContentProperties properties) {
		this.properties = properties;
		invalidate();
	}

	public ContentProperties getContentProperties() {
		return properties;
	}

	public void setPagerProperties(PagerProperties pagerProperties) {
		this.pagerProperties = pagerProperties;
		invalidate();
	}

	public void setOnItemSelectedItemListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void addPage(String title) {
		Page page = new Page();
		page.title = title;
		pages.add(page);
	}

	public void addPages(List<String> titles) {
		for (String title : titles) {
			addPage(title);
		}
	}

	public void addItem(String text, Object item) {
		// Items added without a page index go to page 0.
		addItem(text, null, null, 0, item);
	}

	public void addItem(String title, String detail, Object item) {
		addItem(title, detail, null, 0, item);
	}

	public void addItem(String title, String detail, int page, Object item) {
		addItem(title, detail, null, page, item);
	}

	public void addItem(String title, Bitmap pic, int page, Object item) {
		addItem(title, null, pic, page, item);
	}

	/** Adds an item to page (the pages before it are made when missing). */
	public void addItem(String title, String detail, Bitmap pic, int page, Object data) {
		// Missing pages up to the given index are created empty; the index must be 0 or more, as
		// pages.get(page) below needs it.
		while (pages.size() <= page) {
			pages.add(new Page());
		}
		Item item = new Item();
		item.title = title;
		item.detail = detail;
		item.pic = pic;
		item.data = data;
		pages.get(page).items.add(item);
		// Adding any item clears an earlier setIsEmpty(true), so the items show again.
		empty = false;
	}

	private ArrayList<Item> items() {
		// After clearData there may be no page at selectedPage; a fresh empty list then stands in,
		// so counts read zero.
		return selectedPage < pages.size() ? pages.get(selectedPage).items : new ArrayList<Item>();
	}

	/** The item at position of the selected page. */
	public Object getItem(int position) {
		ArrayList<Item> items = items();
		// An index outside the selected page, such as the -1 of no selection, gives null.
		return position >= 0 && position < items.size() ? items.get(position).data : null;
	}

	public int getItemCount() {
		return items().size();
	}

	/** The objects of a page's items. */
	@SuppressWarnings("rawtypes")
	public List getPageDataList(int page) {
		ArrayList<Object> list = new ArrayList<Object>();
		if (page >= 0 && page < pages.size()) {
			for (Item item : pages.get(page).items) {
				list.add(item.data);
			}
		}
		return list;
	}

	public int getFocusedItemPosition() {
		return focused;
	}

	public Object getFocusedItemData() {
		return getItem(focused);
	}

	public int getSelectedItemPosition() {
		return selectedItem;
	}

	public Object getSelectedItemData() {
		return getItem(selectedItem);
	}

	public int getSelectedPagePosition() {
		return selectedPage;
	}

	public int getFocusedPagePosition() {
		// The focused page title is always the selected one, so this returns the same value as
		// getSelectedPagePosition.
		return selectedPage;
	}

	/** Marks the item of the selected page as selected and moves the focus to it. */
	public void setSelectedItem(int position) {
		// The position is not checked against the item count; setFocus only lifts a negative one
		// to 0, so setSelectedItem(-1) clears the selection and focuses item 0.
		selectedItem = position;
		setFocus(position);
	}

	public void setSelectedPage(int page) {
		// Indexes outside the list of pages are ignored; a valid one clears the selection and
		// moves the focus to its first item, leaving pagerFocused as it was.
		if (page >= 0 && page < pages.size()) {
			selectedPage = page;
			selectedItem = -1;
			setFocus(0);
		}
	}

	/** The item of the selected page that gets the focus, as the items get the focus. */
	public void setPreDefineFocusItem(int position) {
		pagerFocused = false;
		setFocus(position);
	}

	private void setFocus(int position) {
		focused = Math.max(0, position);
		scrollToFocus();
		invalidate();
	}

	public void saveCurrentState() {
		savedPage = selectedPage;
		savedFocus = focused;
		savedPagerFocused = pagerFocused;
	}

	public void restorePreviousSavedState() {
		if (savedPage >= 0 && savedPage < pages.size()) {
			selectedPage = savedPage;
			pagerFocused = savedPagerFocused;
			// The saved focus is cut to the page's last item, 0 for an empty page: a saved 12 on a
			// page now holding 5 items becomes 4.
			setFocus(Math.min(savedFocus, Math.max(0, items().size() - 1)));
		}
	}

	public void setIsEmpty(boolean empty) {
		this.empty = empty;
		invalidate();
	}

	public void setEmptyText(String text) {
		this.emptyText = text;
	}

	public void setEmptyImage(Bitmap image) {
		this.emptyImage = image;
	}

	public void showLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	public void clearData() {
		// Only the data and the position state are reset; properties, the listener and the saved
		// state are kept.
		pages.clear();
		selectedPage = 0;
		selectedItem = -1;
		focused = 0;
		firstLine = 0;
		pagerFocused = false;
		empty = false;
		invalidate();
	}

	private boolean vertical() {
		return properties.itemOrientation == Properties.ItemOrientation.VERTICAL;
	}

	/** Items a line holds: a column's rows when they fill columns first, else a row's columns. */
	private int lineSize() {
		// With rowCount 3 and columnCount 4, a line is a row of 4 items in HORIZONTAL order and a
		// column of 3 in VERTICAL order.
		return vertical() ? properties.rowCount : properties.columnCount;
	}

	private int cellWidth() {
		// Only the left margin is counted, so cells sit side by side with no gap on their right.
		return properties.itemWidth + properties.itemMarginLeft;
	}

	private int cellHeight() {
		return properties.itemHeight + properties.itemMarginTop + properties.itemMarginBottom;
	}

	private int pagerHeight() {
		// A top title bar takes its margin plus one title's height; a left bar takes one title's
		// width.
		return hasPager() && pagerProperties.pagerType == PagerProperties.PagerType.TOP
				? pagerProperties.marginTop + pagerProperties.itemHeight : 0;
	}

	private int pagerWidth() {
		return hasPager() && pagerProperties.pagerType == PagerProperties.PagerType.LEFT ? pagerProperties.itemWidth : 0;
	}

	private boolean hasPager() {
		return pagerProperties != null && !pages.isEmpty();
	}

	/** The lines that fit in the view (all of them before it is laid out). */
	private int visibleLines() {
		int lines;
		if (vertical()) {
			// In VERTICAL order the lines are columns, so they are counted across the width left
			// after the title bar and margin.
			int width = getWidth() - pagerWidth() - properties.marginLeft;
			// Width 500, pager 0, marginLeft 20 and cellWidth 110 give 480 / 110 = 4 lines, capped
			// to columnCount 3; a width of 0 or less gives columnCount.
			lines = Math.min(properties.columnCount, width > 0 ? width / Math.max(1, cellWidth()) : properties.columnCount);
		} else {
			int height = getHeight() - pagerHeight() - properties.marginTop;
			lines = Math.min(properties.rowCount, height > 0 ? height / Math.max(1, cellHeight()) : properties.rowCount);
		}
		// At least one line is visible, so scrollToFocus always has a window to place the focus
		// in.
		return Math.max(1, lines);
	}

	private void scrollToFocus() {
		int line = focused / lineSize();
		if (line < firstLine) {
			firstLine = line;
		} else if (line >= firstLine + visibleLines()) {
			firstLine = line - visibleLines() + 1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int count = items().size();
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			// OK while a page title is focused, or with nothing to select, is still consumed
			// without doing anything.
			if (!pagerFocused && focused < count) {
				selectedItem = focused;
				invalidate();
				if (listener != null) {
					listener.onItemSelected(focused);
				}
			}
			return true;
		}
		boolean pagerOnTop = hasPager() && pagerProperties.pagerType == PagerProperties.PagerType.TOP;
		// Keys along the title bar step pages: LEFT and RIGHT for a top bar, UP and DOWN for a
		// left bar (or when there is no pager); any other key gives 0 in both.
		int previousPage = keyCode == (pagerOnTop ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP) ? -1 : 0;
		int nextPage = keyCode == (pagerOnTop ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN) ? 1 : 0;
		if (pagerFocused) {
			int page = selectedPage + previousPage + nextPage;
			// At the first or last title the step falls through, so the key can still leave the
			// bar or go to the default handling.
			if (previousPage + nextPage != 0 && page >= 0 && page < pages.size()) {
				// setSelectedPage already puts the focus on the new page's first item, ready for
				// when the focus leaves the bar.
				setSelectedPage(page);
				if (listener != null) {
					listener.onPageSelected(page);
				}
				return true;
			}
			// The key pointing away from the bar moves the focus onto the first item, only if the
			// page has items.
			if (keyCode == (pagerOnTop ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT) && count > 0) {
				pagerFocused = false;
				setFocus(0);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		// inFirstLine is true on the top row in both orders; inFirstColumn is true on the leftmost
		// column in both orders.
		boolean inFirstLine = vertical() ? focused % properties.rowCount == 0 : focused < properties.columnCount;
		boolean inFirstColumn = vertical() ? focused < properties.rowCount : focused % properties.columnCount == 0;
		// From the edge next to the title bar (top row for a top bar, first column for a left
		// bar), the key moves the focus up to the titles.
		if (hasPager() && (pagerOnTop ? keyCode == KeyEvent.KEYCODE_DPAD_UP && inFirstLine
				: keyCode == KeyEvent.KEYCODE_DPAD_LEFT && inFirstColumn)) {
			pagerFocused = true;
			invalidate();
			return true;
		}
		int step = 0;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// In VERTICAL order a column holds rowCount items, so left and right jump by
				// rowCount; in HORIZONTAL order they step by one and stop at the row's edge.
				step = vertical() ? -properties.rowCount : (inFirstColumn ? 0 : -1);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				step = vertical() ? properties.rowCount : (focused % properties.columnCount == properties.columnCount - 1 ? 0 : 1);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				step = vertical() ? (inFirstLine ? 0 : -1) : -properties.columnCount;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Up and down step by one in VERTICAL order, stopping at the column's ends; in
				// HORIZONTAL order they jump a whole row.
				step = vertical() ? (focused % properties.rowCount == properties.rowCount - 1 ? 0 : 1) : properties.columnCount;
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		int next = focused + step;
		if (step != 0 && properties.loopFocusEnabled && count > 0 && (next < 0 || next >= count)) {
			// With looping on, an index past either end wraps: with 10 items, 8 + 4 = 12 becomes
			// 2, and 1 - 4 = -3 becomes 7.
			next = (next + count) % count;
		}
		// A blocked step or a target outside the items passes the key to View's default handling
		// instead of consuming it.
		if (step == 0 || next < 0 || next >= count) {
			return super.onKeyDown(keyCode, event);
		}
		setFocus(next);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hasPager()) {
			drawPager(canvas);
		}
		ArrayList<Item> items = items();
		// The loading flag, the empty flag or a page with no items each replace the grid with the
		// empty view.
		if (loading || empty || items.isEmpty()) {
			drawEmpty(canvas);
			return;
		}
		ContentProperties p = properties;
		int left = pagerWidth() + p.marginLeft;
		int top = pagerHeight() + p.marginTop;
		int first = firstLine * lineSize();
		// Only the visible lines are drawn: firstLine 1, lineSize 4 and 3 visible lines draw items
		// 4 to 15, fewer if the page ends sooner.
		int last = Math.min(items.size(), first + visibleLines() * lineSize());
		for (int i = first; i < last; i++) {
			// Line and place in line become column and row by order: in HORIZONTAL order with 4
			// columns and firstLine 1, item 6 is row 0, column 2.
			int line = i / lineSize() - firstLine;
			int inLine = i % lineSize();
			int column = vertical() ? line : inLine;
			int row = vertical() ? inLine : line;
			int x = left + column * cellWidth() + p.itemMarginLeft;
			int y = top + row * cellHeight() + p.itemMarginTop;
			// The focused look (2) needs the view itself to hold focus and the titles not to,
			// otherwise the selected item shows as 1.
			int state = i == focused && !pagerFocused && hasFocus() ? 2 : i == selectedItem ? 1 : 0;
			Item item = items.get(i);
			drawItem(canvas, p, new Rect(x, y, x + p.itemWidth, y + p.itemHeight), state, item.title, item.detail,
					item.pic, i, item.data);
		}
		// The left mark shows once lines are scrolled off the start; the right one while items
		// remain past the last drawn, placed at the view's right edge.
		if (p.horizontalScrollIndicatorEnabled && firstLine > 0 && p.indicatorLeft != null) {
			canvas.drawBitmap(p.indicatorLeft, left, top, null);
		}
		if (p.horizontalScrollIndicatorEnabled && last < items.size() && p.indicatorRight != null) {
			canvas.drawBitmap(p.indicatorRight, getWidth() - p.indicatorRight.getWidth(), top, null);
		}
	}

	private void drawPager(Canvas canvas) {
		PagerProperties p = pagerProperties;
		if (p.background != null) {
			// The background stretches across the view's width for a top bar, or down its height
			// for a left bar, starting at the bar's top margin.
			canvas.drawBitmap(p.background, null, p.pagerType == PagerProperties.PagerType.TOP
					? new Rect(0, p.marginTop, getWidth(), p.marginTop + p.itemHeight)
					: new Rect(0, p.marginTop, p.itemWidth, getHeight()), null);
		}
		for (int i = 0; i < pages.size(); i++) {
			int x = p.pagerType == PagerProperties.PagerType.TOP ? i * p.itemWidth : 0;
			int y = p.marginTop + (p.pagerType == PagerProperties.PagerType.TOP ? 0 : i * p.itemHeight);
			// The selected page's title is drawn focused only while the titles hold the focus;
			// otherwise it is drawn selected.
			int state = i == selectedPage ? (pagerFocused && hasFocus() ? 2 : 1) : 0;
			// Titles go through the same item drawing as items; PagerProperties is
			// ContentProperties, so its own detail settings apply, and the title stands in as the
			// item's object.
			drawItem(canvas, p, new Rect(x, y, x + p.itemWidth, y + p.itemHeight), state, pages.get(i).title, null,
					null, i, pages.get(i).title);
		}
	}

	private void drawEmpty(Canvas canvas) {
		int top = pagerHeight() + properties.marginTop;
		// An image given to the grid directly wins over the one in ContentProperties; no image is
		// drawn while loading.
		Bitmap image = emptyImage != null ? emptyImage : properties.emptyImage;
		if (!loading && image != null) {
			canvas.drawBitmap(image, (getWidth() - image.getWidth()) / 2f, top + properties.itemMarginTop, null);
			top += image.getHeight();
		}
		String text = loading ? "..." : emptyText;
		// The text shows only while loading, when marked empty, or when a title bar exists; its
		// baseline sits one text size below the image.
		if (text != null && (loading || empty || hasPager())) {
			paint.setTextSize(properties.itemTextSize);
			paint.setColor(properties.itemNormalTextColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, getWidth() / 2f, top + properties.itemMarginTop + properties.itemTextSize, paint);
		}
	}

	/** state: 0 normal, 1 selected, 2 focused. */
	private void drawItem(Canvas canvas, Properties p, Rect itemRect, int state, String title, String detail,
			Bitmap pic, int position, Object data) {
		// Page titles bring their own ContentProperties; otherwise the grid's properties supply
		// the detail settings.
		ContentProperties c = p instanceof ContentProperties ? (ContentProperties) p : properties;
		int titleColor = state == 2 ? p.itemFocusedTextColor : state == 1 ? p.itemSelectedTextColor : p.itemNormalTextColor;
		int detailColor = state == 2 ? c.detailFocusedTextColor : state == 1 ? c.detailSelectedTextColor : c.detailNormalTextColor;
		int detailSize = detail == null ? 0 : c.detailTextSize;
		// With no picture the picture rect has zero width, so detail and title start at the cell's
		// left edge.
		Rect picRect = new Rect(itemRect.left, itemRect.top, itemRect.left, itemRect.bottom);
		if (pic != null && p.itemType == Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT) {
			// The picture becomes a square of the smaller of cell and picture height, centred
			// vertically: a 64 px picture in a 40 px cell is drawn 40 by 40.
			int size = Math.min(itemRect.height(), pic.getHeight());
			picRect.set(itemRect.left, itemRect.centerY() - size / 2, itemRect.left + size, itemRect.centerY() + size / 2);
		}
		// The detail box is the text's measured width plus 10 px; with no detail it is empty and
		// the title takes the rest of the row.
		int detailWidth = detail == null ? 0 : (int) textWidth(detail, detailSize, c.detailTypefaceStyle) + 10;
		Rect detailRect;
		Rect titleRect;
		// Bottom layout stacks title and detail in strips of text size plus 4; the others put
		// detail then title to the right of the picture, centred vertically.
		if (p.itemType == Properties.ItemType.TITLE_WITH_DETAIL_ON_BOTTOM) {
			titleRect = new Rect(itemRect.left, itemRect.top, itemRect.right, itemRect.top + p.itemTextSize + 4);
			detailRect = new Rect(itemRect.left, titleRect.bottom, itemRect.right, titleRect.bottom + detailSize + 4);
		} else {
			detailRect = new Rect(picRect.right, itemRect.centerY() - detailSize / 2 - 2, picRect.right + detailWidth,
					itemRect.centerY() + detailSize / 2 + 2);
			titleRect = new Rect(detailRect.right, itemRect.centerY() - p.itemTextSize / 2 - 2, itemRect.right,
					itemRect.centerY() + p.itemTextSize / 2 + 2);
		}
		Rect backgroundRect = new Rect(itemRect);
		Properties.BitmapHolder background = new Properties.BitmapHolder();
		background.bitmap = state == 2 ? p.itemFocusedBackground : state == 1 ? p.itemSelectedBackground : null;
		Properties.BooleanHolder showPic = new Properties.BooleanHolder();
		showPic.value = pic != null;
		Properties.BooleanHolder showLoading = new Properties.BooleanHolder();
		SpannableStringBuilder titleText = new SpannableStringBuilder(title == null ? "" : title);
		SpannableStringBuilder detailText = new SpannableStringBuilder(detail == null ? "" : detail);
		// Rectangles, holders and text builders are objects, so the listener's changes to them are
		// drawn; the sizes and colours are passed as values, so changes to those are not.
		if (p.itemDrawingListener != null) {
			p.itemDrawingListener.onItemDraw(itemRect, picRect, titleRect, detailRect, backgroundRect, p.textAlign,
					p.itemTextSize, titleColor, detailSize, detailColor, background, pic, titleText, detailText,
					position, showPic, showLoading, data);
		}
		// Normal items have no background unless the listener sets one.
		if (background.bitmap != null) {
			canvas.drawBitmap(background.bitmap, null, backgroundRect, null);
		}
		if (showPic.value && pic != null) {
			canvas.drawBitmap(pic, null, picRect, null);
		}
		// Drawn before the detail text so the text lies on top, and only for items that have a
		// detail.
		if (detail != null && c.detailBackgroundImage != null) {
			canvas.drawBitmap(c.detailBackgroundImage, null, detailRect, null);
		}
		drawText(canvas, detailText, detailRect, detailSize, c.detailTypefaceStyle, detailColor, p.textAlign);
		drawText(canvas, titleText, titleRect, p.itemTextSize, p.itemTypefaceStyle, titleColor, p.textAlign);
	}

	private float textWidth(String text, int size, int style) {
		paint.setTextSize(size);
		// The shared paint is reset here, so every measure or draw must set its own size and
		// typeface.
		paint.setTypeface(Typeface.defaultFromStyle(style));
		return paint.measureText(text);
	}

	/** One line of text (its spans' colours kept), cut at its rectangle's width. */
	private void drawText(Canvas canvas, SpannableStringBuilder text, Rect rect, int size, int style, int color,
			Paint.Align align) {
		// Empty text or a box with no width, such as a missing detail, draws nothing.
		if (text.length() == 0 || rect.width() <= 0) {
			return;
		}
		paint.setTextSize(size);
		paint.setTypeface(Typeface.defaultFromStyle(style));
		paint.setColor(color);
		// StaticLayout does the alignment itself, so the paint must stay left-aligned or the text
		// would be shifted twice.
		paint.setTextAlign(Paint.Align.LEFT);
		Layout.Alignment alignment = align == Paint.Align.CENTER ? Layout.Alignment.ALIGN_CENTER
				: align == Paint.Align.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
		// The layout may wrap to several lines; the clip below keeps only what fits in the rect.
		StaticLayout layout = new StaticLayout(text, paint, rect.width(), alignment, 1f, 0f, false);
		canvas.save();
		canvas.clipRect(rect);
		// The first line's height is halved to centre it vertically on the rect.
		canvas.translate(rect.left, rect.centerY() - layout.getLineBottom(0) / 2f);
		layout.draw(canvas);
		// Restoring undoes the clip and translation so the next item draws in view coordinates.
		canvas.restore();
	}
}
