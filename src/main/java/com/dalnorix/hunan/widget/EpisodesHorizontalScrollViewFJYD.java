/*
 * Draws a horizontal strip of episode-range buttons and moves focus and selection across them with
 * the D-pad; each button covers PAGE_SIZE episodes and is labelled "first-last". setData stores
 * the episode count, the ordering and the last-played index, then compute derives the item counts,
 * the selected range and the start of the visible window. init runs once on the first window
 * focus; it loads the bitmaps and derives item spacing from the measured width. Each arrow key
 * shifts focusedIndex, and sometimes minItemIndex, then performClick reaches the ENTER branch,
 * which selects the focused range and passes its bounds to the owning NewEpisodesViewFJYD.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class EpisodesHorizontalScrollViewFJYD extends View {
	private static final String TAG = "EpisodesHorizontalScrollViewFJYD";

	/**
	 * At most this many range buttons are visible at once; the sliding frames draw one extra.
	 */
	private static final int MAX_ITEM_COUNT = 6;
	private static final int PAGE_SIZE = 20;
	/**
	 * Pixels the slide offset shrinks by on each animated frame.
	 */
	private static final int ANIMATION_SPEED = 20;

	private Bitmap defaultBg;
	private Bitmap focusBg;
	private Bitmap selectedBg;
	private Paint textPaint;

	private int itemWidth;
	private int itemHeight;
	private int displayItemNum = 0;
	private int totalItemNum = 0;

	private boolean isDesc;

	private int indexCount;
	private int lastPlayIndex;

	/**
	 * distance is the current slide offset; fixedDistance is the spacing between the left edges of
	 * adjacent items, and distance is reset to it when a slide ends.
	 */
	private int distance = 0;
	private int fixedDistance = 0;
	/**
	 * Indices are the 1-based first episode of a range (1, 21, 41, ...); minItemIndex is the range
	 * at the window start, and -1 means setData has not run yet.
	 */
	private int minItemIndex = -1;
	private int focusedIndex = -1;
	private int selectedIndex = -1;

	private boolean drawAnimation = false;

	private NewEpisodesViewFJYD newEpisodesViewFJYD;

	private final int LEFT = 0;
	private final int RIGHT = 1;
	private int pressedKeyCode;

	public EpisodesHorizontalScrollViewFJYD(Context context) {
		super(context);
		initPaint();
	}

	public EpisodesHorizontalScrollViewFJYD(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * From the last visible item the window advances one range only while a full window still
	 * fits. With 130 episodes and minItemIndex 1, 1 + 120 <= 130 holds, so the window becomes
	 * 21..121 with focus on 121; otherwise focus wraps to range 1. performClick then turns the
	 * move into a selection.
	 */
	private void checkNextIndex() {
		if (focusedIndex == minItemIndex + (displayItemNum - 1) * PAGE_SIZE) {// 最后一个
			if (minItemIndex + MAX_ITEM_COUNT * PAGE_SIZE <= indexCount) {
				minItemIndex += PAGE_SIZE;
				focusedIndex += PAGE_SIZE;
				drawAnimation = true;
			} else {
				minItemIndex = 1;
				focusedIndex = minItemIndex;
			}
		} else {
			focusedIndex += PAGE_SIZE;
		}
		performClick();
	}

	/**
	 * From the first visible item the window slides back one range, or at range 1 wraps to the
	 * last window with focus on its last item; 130 episodes gives minItemIndex 21 and focus 121.
	 */
	private void checkPrevIndex() {
		if (focusedIndex == minItemIndex) {
			if (minItemIndex > 1) {
				minItemIndex -= PAGE_SIZE;
				focusedIndex -= PAGE_SIZE;
				drawAnimation = true;
			} else {
				if (totalItemNum > MAX_ITEM_COUNT) {
					minItemIndex = (totalItemNum - MAX_ITEM_COUNT) * PAGE_SIZE + 1;
				} else {
					minItemIndex = 1;
				}
				focusedIndex = minItemIndex + (displayItemNum - 1) * PAGE_SIZE;
			}
		} else {
			focusedIndex -= PAGE_SIZE;
		}
		performClick();
	}

	/**
	 * Rounds the range count up: 130 episodes gives 6 full ranges plus one partial, so
	 * totalItemNum is 7 and displayItemNum is 6. The selection is computed first because focus
	 * copies it.
	 */
	private void compute() {
		int quotient = indexCount / PAGE_SIZE;
		int mod = indexCount % PAGE_SIZE;

		totalItemNum = quotient + (mod == 0 ? 0 : 1);
		displayItemNum = Math.min(totalItemNum, MAX_ITEM_COUNT);

		computeSelectedIndex();
		computeMinItemIndex();

		focusedIndex = selectedIndex;

		Logger.i(TAG, "compute, totalItemNum = " + totalItemNum + ", displayItemNum = " + displayItemNum);
	}

	private void computeMinItemIndex() {
		if (totalItemNum > MAX_ITEM_COUNT) {
			if (lastPlayIndex != -1) {
				// max is the start of the last full window: for 130 episodes (6 - 6 + 1) * 20 + 1
				// = 21; for 140, mod 0 subtracts a page, giving (7 - 6 + 1) * 20 + 1 - 20 = 21, so
				// 121-140 stays the last item.
				int max = (indexCount / PAGE_SIZE - MAX_ITEM_COUNT + 1) * PAGE_SIZE + 1 - ((indexCount % PAGE_SIZE == 0) ? PAGE_SIZE : 0);
				// Starts the window at the range holding lastPlayIndex but no later than max,
				// keeping six items filled; lastPlayIndex 95 gives 81, which is clamped to 21 for
				// 130 episodes.
				minItemIndex = Math.min(max, (lastPlayIndex / PAGE_SIZE) * PAGE_SIZE + 1);

				Logger.i(TAG, "max = " + max);
			} else if (isDesc) {
				minItemIndex = (totalItemNum - MAX_ITEM_COUNT) * PAGE_SIZE + 1;
			} else {
				minItemIndex = 1;
			}
		} else {
			minItemIndex = 1;
		}

		Logger.i(TAG, "minItemIndex = " + minItemIndex);
	}

	private void computeSelectedIndex() {
		if (lastPlayIndex != -1) {
			selectedIndex = (lastPlayIndex / PAGE_SIZE) * PAGE_SIZE + 1;
		} else {
			if (isDesc) {
				// With no play history in descending order, the last range is selected: for 130
				// episodes (129 / 20) * 20 + 1 = 121.
				selectedIndex = ((indexCount - 1) / PAGE_SIZE) * PAGE_SIZE + 1;
			} else {
				selectedIndex = 1;
			}
		}

		Logger.i(TAG, "selectedIndex = " + selectedIndex);
	}

	private void drawItem(Canvas canvas, int x, int curIndex) {
		Bitmap bitmap = null;

		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// The text is centred 3px left of the item's middle, and the baseline centres the font's
		// top-to-bottom box vertically in the item.
		float pleft = itemWidth / 2 + x - 3;
		float pBottom = itemHeight - (itemHeight - fontTotalHeight) / 2 - fontMetrics.bottom;
		boolean isFocus = (curIndex == focusedIndex) && hasFocus();
		boolean isSelected = (curIndex == selectedIndex);

		if (isFocus) {
			bitmap = focusBg;
		} else if (isSelected) {
			bitmap = selectedBg;
		} else {
			bitmap = defaultBg;
		}

		// The last range is capped at indexCount, so start 121 with 130 episodes is labelled
		// 121-130.
		int rightIndex = Math.min(curIndex + PAGE_SIZE - 1, indexCount);
		canvas.drawBitmap(bitmap, x, 0, null);
		canvas.drawText(curIndex + "-" + rightIndex, pleft, pBottom, textPaint);
	}

	private void initPaint() {
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setTextSize(App.Operation(24.0f));
			textPaint.setColor(Color.WHITE);
			textPaint.setShadowLayer(3.5f, 0.5f, 0.5f, 0xFF000000);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setStrokeWidth(0);
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	void init() {
		Logger.i(TAG, "init EpisodesHorizontalScrollViewFJYD");

		setFocusable(true);
		setFocusableInTouchMode(true);

		defaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode);
		focusBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode_focus);
		selectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode_click);

		itemWidth = defaultBg.getWidth();
		itemHeight = defaultBg.getHeight();

		// Spreads six items over the full width: a width of 1200 with items 180 wide gives (1200 -
		// 1080) / 5 + 180 = 204 between left edges.
		fixedDistance = (getWidth() - itemWidth * MAX_ITEM_COUNT) / (MAX_ITEM_COUNT - 1) + itemWidth;
		distance = fixedDistance;
		invalidate();
	}

	private boolean mFirst = true;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until init has loaded the bitmaps.
		if (defaultBg == null) {
			return;
		}
		// During a slide seven items are drawn, offset by distance, including the one that enters
		// or leaves; descending order mirrors the x positions.
		if (drawAnimation) {
			if (isDesc) {
				if (pressedKeyCode == RIGHT) {
					for (int i = 0; i < MAX_ITEM_COUNT + 1; i++) {
						drawItem(canvas, fixedDistance * (MAX_ITEM_COUNT - 1 - i) + distance, minItemIndex + i * PAGE_SIZE);
					}
				} else if (pressedKeyCode == LEFT) {
					for (int i = 0; i < MAX_ITEM_COUNT + 1; i++) {
						drawItem(canvas, fixedDistance * (MAX_ITEM_COUNT - i) - distance, minItemIndex + (i - 1) * PAGE_SIZE);
					}
				}
			} else {
				if (pressedKeyCode == RIGHT) {
					for (int i = 0; i < MAX_ITEM_COUNT + 1; i++) {
						drawItem(canvas, fixedDistance * (i - 1) + distance, minItemIndex + (i - 1) * PAGE_SIZE);
					}
				} else if (pressedKeyCode == LEFT) {
					for (int i = 0; i < MAX_ITEM_COUNT + 1; i++) {
						drawItem(canvas, fixedDistance * i - distance, minItemIndex + i * PAGE_SIZE);
					}
				}
			}
			// Each frame shrinks the offset and requests another draw; once it goes negative the
			// slide ends and the static layout follows.
			distance -= ANIMATION_SPEED;
			if (distance < 0) {
				drawAnimation = false;
				distance = fixedDistance;
			}
			invalidate();
		} else {
			if (isDesc) {
				for (int i = 0; i < displayItemNum; i++) {
					drawItem(canvas, fixedDistance * (displayItemNum - 1 - i), minItemIndex + i * PAGE_SIZE);
				}
			} else {
				for (int i = 0; i < displayItemNum; i++) {
					drawItem(canvas, fixedDistance * i, minItemIndex + i * PAGE_SIZE);
				}
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			// Before any data or selection exists, focus falls back to the first range, or to the
			// last range in descending order.
			if (focusedIndex == -1) {
				focusedIndex = selectedIndex;

				if (focusedIndex == -1) {
					focusedIndex = isDesc ? ((indexCount - 1) / PAGE_SIZE) * PAGE_SIZE + 1 : 1;
				}

				Logger.i(TAG, "focusedIndex = " + focusedIndex);
			}
		} else {
			// Redraws so the item loses its focus background.
			invalidate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			pressedKeyCode = LEFT;
			// The descending strip is mirrored, so LEFT moves toward higher episodes and RIGHT
			// toward lower ones.
			if (isDesc) {
				checkNextIndex();
			} else {
				checkPrevIndex();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			pressedKeyCode = RIGHT;
			if (isDesc) {
				checkPrevIndex();
			} else {
				checkNextIndex();
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (focusedIndex != -1) {
				selectedIndex = focusedIndex;
			}
			invalidate();

			// right is the last episode of the selected range; selectedIndex 21 with 130 episodes
			// passes (20, 40) in ascending order or (39, 20) in descending order.
			int right = selectedIndex + PAGE_SIZE - 1;
			right = Math.min(right, indexCount);
			if (isDesc) {
				newEpisodesViewFJYD.setEpisodesButton(right - 1, selectedIndex - 1);
			} else {
				newEpisodesViewFJYD.setEpisodesButton(selectedIndex - 1, right);
			}
			// Reports the key as not handled even though the selection changed.
			ret = false;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// init needs the laid-out width, so it runs on the first window focus and never again.
		if (hasWindowFocus && mFirst) {
			init();
			mFirst = false;
		}
	}

	@Override
	public boolean performClick() {
		// Goes through the ENTER branch, which never reads the event, so the null argument is not
		// used.
		onKeyDown(KeyEvent.KEYCODE_ENTER, null);
		return super.performClick();
	}

	/**
	 * Must run before key input, because the ENTER branch calls newEpisodesViewFJYD without a null
	 * check.
	 */
	public void setData(boolean _isDesc, int _indexCount, int _lastPlayIndex, NewEpisodesViewFJYD viewFJYD) {
		Logger.i(TAG, "setData, _isDesc = " + _isDesc + ", _indexCount = " + _indexCount + ", _lastPlayIndex = " + _lastPlayIndex);

		this.isDesc = _isDesc;
		this.indexCount = _indexCount;
		this.lastPlayIndex = _lastPlayIndex;
		this.newEpisodesViewFJYD = viewFJYD;
		compute();
		invalidate();
	}
}
