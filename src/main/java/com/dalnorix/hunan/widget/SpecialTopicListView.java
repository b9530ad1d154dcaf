/*
 * Draws a horizontal row of overlapping special-topic posters, with the selected poster on top in
 * full colour and the others dimmed behind it, and a focus frame that slides between items. On
 * each frame, onDraw sets the per-item horizontal shift from the item count, draws the items into
 * an offscreen layer from the selected one outward, then draws the focus frame. Items, selection,
 * paddings and paints come from FilmListView.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.hunan.App;

public class SpecialTopicListView extends FilmListView {
	/**
	 * DST_OVER puts newly drawn pixels under what the layer already holds, so an unselected poster
	 * drawn later ends up behind earlier ones.
	 */
	private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
	/**
	 * Pixel shift applied per item index; a negative value pulls later items left over their
	 * neighbours.
	 */
	private int topicItemXoffset = -App.Operation(188);

	public SpecialTopicListView(Context context) {
		super(context);
	}

	public SpecialTopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialTopicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Three items use -40 and four items use -138; any other count uses -188, each scaled by
	 * App.Operation. Item i moves by the shift times i, so with 4 items, item 2 moves by -276
	 * scaled px.
	 */
	private void computeXOffset() {
		switch (items.size()) {
			case 3:
				topicItemXoffset = -App.Operation(40);
				break;
			case 4:
				topicItemXoffset = -App.Operation(138);
				break;
			default:
				topicItemXoffset = -App.Operation(188);
		}
	}

	/**
	 * Draws one item at its shifted position: the placeholder when no bitmap is loaded, otherwise
	 * a centre crop of the bitmap. Non-selected items are composited behind and dimmed.
	 */
	private void drawItem(Canvas canvas, ViewItem viewItem, int i) {
		//判断是否聚焦
		boolean isFocused = (i == selectedItem && isFocused());
		//坐标效正itemLeftPadding 、itemTopPadding、itemRightPadding、itemBottomPadding
		Rect rcBounds = new Rect(viewItem.rcItem.left + itemLeftPadding, viewItem.rcItem.top + itemTopPadding,
				viewItem.rcItem.right - itemRightPadding, viewItem.rcItem.bottom - itemBottomPadding);
		//PIC图片位置
		Rect rcPicBounds = getPicRectFromItemRect(viewItem.isWide, rcBounds, isFocused);
		// The shift is applied after padding and the picture rect are worked out, so the rectangle
		// keeps its size.
		rcPicBounds.offset(topicItemXoffset * i, 0);
		Rect rcPicBounds2 = new Rect(rcPicBounds);
		if (viewItem.bmp == null) {
			if (i != selectedItem) {
				bmpPaint.setXfermode(mXfermode);
			}
			//绘制默认背景图片
			drawPlaceHolderPic(canvas, rcPicBounds2, viewItem.isWide, isFocused);
		} else if (viewItem.bmp != null) {
			//bmp.getWidth()原始图片宽度,bmp.getHeight()原始图片高度(bitmap 实际大小),
			//rcPicBounds2 方框大小值（rp）
			//计算原图与方框的差距距离

			int offsetX = viewItem.bmp.getWidth() - rcPicBounds2.width();
			// Half the size difference centres the crop, and the source rect has the box's size.
			// Example: a 300-wide bitmap in a 200-wide box gives offsetX 50, so source columns 50
			// to 250 are drawn 1:1.
			offsetX /= 2;
			int offsetY = viewItem.bmp.getHeight() - rcPicBounds2.height();
			offsetY /= 2;

			Rect rcDest = new Rect(rcPicBounds2);
			rcDest.offsetTo(offsetX, offsetY);
			float v = 1.0F;
			if (i != selectedItem) {
				bmpPaint.setXfermode(mXfermode);
				v = 0.3F;
			}
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(v);
			// set replaces the matrix built by setSaturation. Each colour channel becomes v times
			// itself plus v, and alpha is unchanged, so v = 0.3 darkens unselected posters to
			// about 30 percent.
			colorMatrix.set(new float[]{v, 0, 0, 0, v, 0, v, 0, 0, v, 0, 0, v, 0, v, 0, 0, 0, 1, 0});
			bmpPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			canvas.drawBitmap(viewItem.bmp, rcDest, rcPicBounds2, bmpPaint);
		}
	}


	/**
	 * Draws the focus frame over the selected item's shifted picture rect and skips placeholders.
	 * While cursor animation is on and the selection has changed, the frame is blended between the
	 * old and new positions.
	 */
	private void updateFocus(Canvas canvas) {
		if (selectedItem < items.size()) {
			ViewItem item = items.get(selectedItem);
			if (item == null || item.isPlaceholder) {
				return;
			}
			Rect rcBounds = new Rect(item.rcItem.left + itemLeftPadding, item.rcItem.top + itemTopPadding,
					item.rcItem.right - itemRightPadding, item.rcItem.bottom - itemBottomPadding);
			Rect rcPicBounds = getPicRectFromItemRect(item.isWide, rcBounds, true);
			rcPicBounds.offset(topicItemXoffset * selectedItem, 0);

			if (isCursorAnimationEnabled()
					&& oldSelectedItem != selectedItem) {
				ViewItem oldItem = items.get(oldSelectedItem);
				rcBounds = new Rect(oldItem.rcItem.left + itemLeftPadding, oldItem.rcItem.top + itemTopPadding,
						oldItem.rcItem.right - itemRightPadding, oldItem.rcItem.bottom - itemBottomPadding);
				if (rcBounds != null) {
					Rect rcOldPicBounds = getPicRectFromItemRect(oldItem.isWide, rcBounds, true);
					rcOldPicBounds.offset(topicItemXoffset * oldSelectedItem, 0);

					// 光标在旧位置与新位置之间按 6 步插值移动
					rcPicBounds.left = (rcPicBounds.left * cursorAnimationStep + rcOldPicBounds.left * (6 - cursorAnimationStep)) / 6;
					// Example at step 3: left = (new*3 + old*3)/6, the midpoint. Step 6 lands
					// exactly on the new rect.
					rcPicBounds.right = (rcPicBounds.right * cursorAnimationStep + rcOldPicBounds.right * (6 - cursorAnimationStep)) / 6;
					rcPicBounds.top = (rcPicBounds.top * cursorAnimationStep + rcOldPicBounds.top * (6 - cursorAnimationStep)) / 6;
					rcPicBounds.bottom = (rcPicBounds.bottom * cursorAnimationStep + rcOldPicBounds.bottom * (6 - cursorAnimationStep)) / 6;
				}

				// Only at step 6 does the old index catch up and the step reset; before that,
				// requestUpdate is called each frame.
				if (cursorAnimationStep == 6) {
					oldSelectedItem = selectedItem;
					cursorAnimationStep = 0;
				} else {
					requestUpdate();
				}
			}

			if (isFocused()) {
				// Rounded corners are used only when the radius is above half a pixel.
				if (itemPicRoundRect > 0.5) {
					RectF rect = new RectF(rcPicBounds.left, rcPicBounds.top, rcPicBounds.right, rcPicBounds.bottom);
					canvas.drawRoundRect(rect, itemPicRoundRect, itemPicRoundRect, focusedSelectionPaint);
				} else {
					canvas.drawRect(rcPicBounds, focusedSelectionPaint);
				}
			}
		}
	}


	/**
	 * Draws every item into one offscreen layer, so DST_OVER blends only with other items and not
	 * with what is already behind the view.
	 */
	private void updateTopicList(Canvas canvas) {
		if (items != null && items.size() > 0) {

			final int size = items.size();

			bmpPaint.setFilterBitmap(false);

			int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

			// 从选中项向两侧交替绘制
			int back = selectedItem;
			int front = selectedItem;
			// Draws the selected item first, then pairs moving outward. With 5 items and selection
			// 2 the order is 2, then 1 and 3, then 0 and 4. Because DST_OVER puts each later item
			// underneath, items nearer the selection stay on top.
			do {
				if (back >= 0) {
					drawItem(canvas, items.get(back), back);
				}
				if (front < size) {
					ViewItem viewItem = items.get(front);
					// On the first pass back and front are both the selected index, and this check
					// keeps it from being drawn twice.
					if (back != front) {
						drawItem(canvas, viewItem, front);
					}
				}
				back--;
				front++;
			} while (back >= 0 || front < size);

			canvas.restoreToCount(saveLayer);

		}
	}

	/**
	 * Passes false, the topic's name and img0, and the topic itself as item data to
	 * FilmListView.addItem.
	 */
	public void addTopicItem(SpecialTopicPutInfo vt) {
		addItem(false, vt.name, vt.img0, vt, null, 0, 0);
	}

	//初始化字体大小颜色及其他控件属性
	@Override
	void init() {
		super.init();
	}

	/**
	 * 画面刷新
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The shift is recomputed on each frame because the item count can change between draws.
		// The list is drawn before the focus frame so the frame stays on top.
		computeXOffset();
		updateTopicList(canvas);
		updateFocus(canvas);
	}
}
