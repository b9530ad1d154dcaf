/*
 * A popup that lists a set of strings in a NewCustomGridView styled through ContentProperties. The
 * popup is sized to fit the items. Keys reach the grid only through InputKey. Choosing an item
 * marks it as selected, closes the popup, and then reports the item's index to the listener that
 * was registered. The item drawing callback chooses a background variant from the item's position
 * and whether it is focused or selected.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.widget.gridview.ContentProperties;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.hunan.widget.gridview.Properties;

import java.util.List;

public class MplayerMenuPopupWindow extends PopupWindow {
	private static final String TAG = MplayerMenuPopupWindow.class
			.getSimpleName();
	private NewCustomGridView view;
	private OnItemClickListener lsnr;
	/**
	 * Both sizes are computed once, when the class loads, and are shared by every instance.
	 */
	private static int ITEM_HEIGHT = App.Operation(75.0F);
    private static int ITEM_WIDTH = App.Operation(252.0F);


	public MplayerMenuPopupWindow(Context context, List<String> itemName) {
		super(context);
        initViews(context, itemName);
	}

	private void initViews(Context context, List<String> itemName) {
		view = new NewCustomGridView(context);
		ContentProperties contentProperties = new ContentProperties();
		{
			NinePatchDrawable drawable = (NinePatchDrawable) context
					.getResources().getDrawable(R.drawable.episode_scroll_bar);
			contentProperties.setVerticalScrollBarImage(drawable);
			contentProperties.setVerticalScrollBarEnabled(true);
			// The divider is a one-unit-high strip of this translucent colour, drawn as wide as an
			// item.
			ColorDrawable cd = new ColorDrawable(0X2dffffff);
			contentProperties.setHorizontalDivider(drawable2Bitmap(cd,ITEM_WIDTH, App.OperationHeight(1)));
			contentProperties.setItemWidth(ITEM_WIDTH);
			contentProperties.setItemHeight(ITEM_HEIGHT);
			contentProperties.setTextAlign(Paint.Align.CENTER);

			contentProperties.setItemNormalBackground(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.esipode_in_player_normal_movie));
			contentProperties.setItemFocusedBackground(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.esipode_in_player_focus_movie));
			contentProperties.setItemSelectedBackground(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.esipode_in_player_selected_movie));
			contentProperties.setItemTextSize(App.Operation(26.0F));
			contentProperties.setItemNormalTextColor(0Xb2ffffff);
			contentProperties.setItemFocusedTextColor(0XFFFFFFFF);
			contentProperties.setItemSelectedTextColor(0XFFFFFFFF);

			// Runs for each item as it is drawn and can change the background rect, or replace the
			// normal background bitmap through the holder.
			contentProperties
					.setItemDrawingListener(new Properties.OnItemDrawingListener() {
						@Override
						public void onItemDraw(
								Rect itemRect,
								Rect picRect,
								Rect titleRect,
								Rect detailRect,
								Rect bkgRect,
								Paint.Align textAlign,
								int titleFontSize,
								int titleNormalColor,
								int detailFontSize,
								int detailNormalColor,
								Properties.BitmapHolder bkgNormalBitmapHolder,
								Bitmap item,
								SpannableStringBuilder title,
								SpannableStringBuilder detail,
								int itemPos,
								Properties.BooleanHolder showPic,
								Properties.BooleanHolder forceEnableMarquee,
								Object cookies) {

							// On these two device types the background is stretched past the item
							// on both sides.
							if (DeviceInfo.isJianPuZhai()
									|| DeviceInfo.isHLZH_SC()) {
								bkgRect.right += App.Operation(252.0F);
								bkgRect.left -= App.Operation(148.0F);

								// Items that are neither focused nor selected get no normal
								// background at all.
								if (itemPos != view.getFocusedItemPosition()
										&& itemPos != view.getSelectedItemPosition()) {
									bkgNormalBitmapHolder.setValue(null);
								}

							} else {
								// The state is checked as focus, then selection, then normal, so
								// an item that is both focused and selected gets the focus
								// variant.
								if (itemPos == view.getFirstVisibleItem()) // 第一个item,画上边刺角
								{
									if (itemPos == view.getFocusedItemPosition()) {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_focus_moview_top),ITEM_WIDTH,ITEM_HEIGHT));
									} else if (itemPos == view
											.getSelectedItemPosition()) {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_selected_moview_top),ITEM_WIDTH,ITEM_HEIGHT));
									} else {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_normal_moview_top),ITEM_WIDTH,ITEM_HEIGHT));
									}
								} else if (itemPos == view.getFirstVisibleItem() + 6
										|| itemPos == view.getItemCount() - 1) // 最后一个item,画下边刺角
								{
									if (itemPos == view
											.getFocusedItemPosition()) {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_focus_movie_bottom),ITEM_WIDTH,ITEM_HEIGHT));
									} else if (itemPos == view
											.getSelectedItemPosition()) {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_selected_moview_bottom),ITEM_WIDTH,ITEM_HEIGHT));
									} else {
										bkgNormalBitmapHolder.setValue(GeneralUtils.drawable2Bitmap(context
												.getResources()
												.getDrawable(R.drawable.esipode_in_player_normal_movie_bottom),ITEM_WIDTH,ITEM_HEIGHT));
									}
								}
							}
						}
					});
			// The listener and properties are set before any item is added.
			view.setOnItemSelectedItemListener(new OnEpisodeItemSelLsnr());
			view.setContentProperties(contentProperties);
			for (int i = 0; i < itemName.size(); i++) {
				view.addItem(itemName.get(i), "");
			}
			setContentView(view);
			setBackgroundDrawable(null);
			// The width is one item plus a small margin. The height is the item count times the
			// item height plus a 2-unit gap, so three items give 3 × (ITEM_HEIGHT + 2 units), and
			// an empty list gives 0.
			setWidth(ITEM_WIDTH + App.OperationHeight(10));
			setHeight(itemName.size()
					* (ITEM_HEIGHT + App.OperationHeight(2)));

		}
	}

	/**
	 * @Description: 按键监听处理
	 */
	public boolean InputKey(KeyEvent event) {
		// view is set in the constructor, so this returns false only if that never ran.
		if (view != null) {
			// BACK and LEFT are consumed on both press and release, but close the popup only on
			// release.
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event
					.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {

				if (event.getAction() == KeyEvent.ACTION_UP) {
					closeWindow();
				}
				return true;
			} else {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Navigation and confirm keys go to the grid, and its own result is returned.
					// Every other key falls through and is consumed.
					return view.dispatchKeyEvent(event);

				default:
					break;
				}
			}
			return true;
		}
		return false;
	}

    /**
     * Uses ARGB_8888 unless the drawable reports itself opaque, in which case it uses RGB_565. The
     * drawable is stretched to fill w × h.
     */
    public Bitmap drawable2Bitmap(Drawable drawable, int w, int h) {
          Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ?
            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
          Canvas canvas = new Canvas(bitmap);
          drawable.setBounds(0, 0, w, h);
          drawable.draw(canvas);
          return bitmap;
      }

	/**
	 * Places the popup at the root view's left edge, moved right by the anchor's right coordinate
	 * and centred vertically. Focus then goes to the grid so D-pad keys reach it.
	 */
	public void show(View view2) {
		Logger.d(TAG, "jingbin --- show");
		showAtLocation(view2.getRootView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, view2.getRight(), 0);
		view.requestFocus();
	}

	public void closeWindow() {
		this.dismiss();
	}

	/**
	 * itemIndex is the position in the list of names passed to the constructor.
	 */
	public interface OnItemClickListener {
		void onClick(int itemIndex);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.lsnr = listener;
	}

	/**
	 * Marks the item, closes the popup and only then calls the listener, which is optional.
	 */
	private final class OnEpisodeItemSelLsnr implements
			NewCustomGridView.OnItemSelectedListener {

		@Override
		public void onItemSelected(int itemIndex) {
			Logger.i(TAG, "OnEpisodeItemSelLsnr.onItemSelected() position:"
					+ itemIndex);
			view.setSelectedItem(itemIndex);
			closeWindow();
			if (lsnr != null) // 如果有注册的话
			{
				lsnr.onClick(itemIndex);
			}
		}

		@Override
		public void onPageSelected(int page) {

		}

	}
}
