/*
 * Builds one row of a favourites list as a horizontal layout. The row holds a selection box in an
 * initially invisible inner layout, a clickable name, an add-date label and a delete button.
 * setCollectItem fills the row from a CollectListItem and must run before a name click, which
 * reads item. Clicking the name either starts the player activity directly for video_type 1 or
 * passes the row to an IShowDetailedListener, and clicking delete passes it to an
 * IRemoveItemListener. isSelect is toggled by box clicks and by setSelect/disSelect, and decides
 * which box background shows; setFristFocus and setLastFocus wire D-pad focus to fixed ids outside
 * the row.
 */
package com.dalnorix.hunan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

import java.util.ArrayList;

public class AccountCollectItem extends LinearLayout {

	public HighLightTextView nameText;
	private HighLightTextView timeText;
	public HighLightTextView deleteText;
	private ImageView iv_sel;
	private Context mContext;
	private CollectListItem item;
	private IShowDetailedListener showDetailedListener;
	private boolean isSelect = false;// 是否选择删除(一种状态)
	private LinearLayout layout;

	/**
	 * Base for this row's view ids: nameText gets id + 1000 (1100) and deleteText gets id itself
	 * (100). Being an instance field, it starts at 100 in every row and is left at 101 after
	 * construction.
	 */
	public int id = 100;
	/**
	 * Each instance adds exactly one entry, the delete button's id.
	 */
	public ArrayList<Integer> idList = new ArrayList<Integer>();
	private int video_type;
	IRemoveItemListener removeItemListener;
	/**
	 * Set to the video_id of the item whose name was last clicked.
	 */
	public String clickVideoId;

	public AccountCollectItem(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	/**
	 * 初始化View
	 * 
	 * **/
	private void initViews() {
		// The selection box sits in an inner layout that starts invisible and unfocusable, placed
		// before the name.
		LayoutParams layParams = new LayoutParams(App.OperationWidth(100),
				App.OperationHeight(60));
		layout = new LinearLayout(mContext);
		layParams.leftMargin = App.OperationHeight(50);
		layout.setGravity(Gravity.CENTER);
		layout.setVisibility(View.INVISIBLE);
		layout.setFocusable(false);
		addView(layout, layParams);

		layParams = new LayoutParams(App.OperationHeight(20),
				App.OperationHeight(20));// 选择按钮背景大小
		iv_sel = new ImageView(mContext);
		iv_sel.setFocusable(false);// 选择按钮属性
		// A fixed id lets nameText aim its left focus at the box through setNextFocusLeftId.
		iv_sel.setId(10001);
		iv_sel.setBackgroundResource(R.drawable.sel_all);
		iv_sel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				// Four backgrounds cover focused or unfocused crossed with selected or unselected.
				if (hasFocus) {
					if (!isSelect) {
						iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
					} else {
						iv_sel.setBackgroundResource(R.drawable.sel_all_click);
					}
				} else {
					if (!isSelect) {
						iv_sel.setBackgroundResource(R.drawable.sel_all);
					} else {
						iv_sel.setBackgroundResource(R.drawable.sel_all_sel);
					}
				}
			}
		});
		iv_sel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A click flips isSelect and shows the focused variant of the new state, since the
				// box holds focus while being clicked.
				if (!isSelect) {// 选中
					Logger.d("jiengyh", "选择了");
					iv_sel.setBackgroundResource(R.drawable.sel_all_click);
					isSelect = true;
				} else {
					iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
					isSelect = false;
				}

			}
		});
		layout.addView(iv_sel, layParams);

		nameText = new HighLightTextView(mContext);
		nameText.setFocusable(true);
		nameText.setSingleLine(true);
		nameText.setId(id + 1000);
		nameText.setGravity(Gravity.CENTER);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					nameText.setBackgroundResource(R.drawable.replay_focus);
				} else {
					nameText.setBackgroundResource(0);
				}

			}
		});
		nameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// item is only set by setCollectItem, so this handler needs that call to have run
				// first.
				clickVideoId = item.video_id;
				// video_type 1 opens the player at once, filling VideoInfo from the item's ids,
				// name and package, and the timing from ts_day, ts_time_len and ts_begin. Any
				// other type goes to the detail listener, and nothing happens if none is set.
				if (video_type == 1) {
					PlayerIntentParams intent = new PlayerIntentParams();
					intent.nns_index = 0;
					intent.nns_videoInfo = new VideoInfo();
					intent.nns_videoInfo.categoryId = item.category_id;
					intent.nns_videoInfo.videoId = item.video_id;
					intent.nns_videoInfo.videoType = item.video_type;
					intent.nns_videoInfo.name = item.video_name;
					intent.nns_videoInfo.packageId = item.media_assets_id;
					intent.nns_day = item.ts_day;
					intent.nns_timeLen = item.ts_time_len;
					intent.nns_beginTime = item.ts_begin;
					Logger.i("View", "onClick played_time:" + intent.toString());

					// The player class and the extra key come from the current ActivityAdapter,
					// for example MplayerV2 and "PINTENT". mContext must be an Activity for the
					// cast to startActivityForResult with request code 5.
					Intent _intent = new Intent(mContext, ActivityAdapter.getInstance().getMPlayer());
					_intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, intent);
					_intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					((Activity) mContext).startActivityForResult(_intent, 5);

				} else {

					if (showDetailedListener != null) {
						Logger.i("", "!!!　onClick　showDetailedListener");
						showDetailedListener.showDetailed(AccountCollectItem.this);
					}
				}

			}
		});
		layParams = new LayoutParams(App.OperationWidth(305),
				App.OperationHeight(60));

		addView(nameText, layParams);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				App.OperationWidth(300), App.OperationHeight(60));
		timeText = new HighLightTextView(mContext);
		timeText.setFocusable(false);
		timeText.setGravity(Gravity.CENTER);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(20));
		addView(timeText, lParams);
		// Pressing left from the name goes to the selection box.
		nameText.setNextFocusLeftId(iv_sel.getId());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(App.OperationWidth(120),
				App.OperationHeight(50));
		deleteText = new HighLightTextView(mContext);
		deleteText.setFocusable(true);
		// The delete button takes the current id, records it in idList and then advances id.
		deleteText.setId(id);
		idList.add(id);
		id++;
		deleteText.setGravity(Gravity.CENTER);
		deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(20));
		deleteText.setText("删除");
		deleteText.setBackgroundResource(R.drawable.bt_del_bg);
		// Pointing right focus at itself keeps D-pad right from leaving the button.
		deleteText.setNextFocusRightId(deleteText.getId());
		deleteText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					deleteText.setBackgroundResource(R.drawable.bt_del_bg_select);
				} else {
					deleteText.setBackgroundResource(R.drawable.bt_del_bg);
				}

			}
		});
		deleteText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (removeItemListener != null)
					removeItemListener.remove(AccountCollectItem.this);

			}
		});
		addView(deleteText, params);
	}

	/**
	 * 设置状态:未被选择
	 */
	public void disSelect() {
		// Shows the unselected, unfocused background whatever the current focus.
		isSelect = false;
		isSelect = false;
		iv_sel.setBackgroundResource(R.drawable.sel_all);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down, D-pad left from the delete button jumps straight to nameText and consumes
		// the event. All other keys and key-up events use the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (deleteText.hasFocus()) {
					Logger.i("Tag", "!!! 11requestFocus ");
					nameText.requestFocus();
					return true;
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * getCollection and getItem return the same item, which stays null until setCollectItem runs.
	 */
	public CollectListItem getCollection() {
		return item;
	}

	public CollectListItem getItem() {
		return item;
	}

	/**
	 * 得到选择状态
	 * 
	 * @return
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 进行数据的填充
	 * 
	 * @param colItem
	 */
	public void setCollectItem(CollectListItem colItem) {
		Logger.d("jiengyh", "collectItem=" + colItem);
		// Keeps video_type for the name click handler and tags the row view with the item's
		// video_id.
		video_type = colItem.video_type;
		item = colItem;
		this.setTag(colItem.video_id);
		if (nameText != null) {
			nameText.setText(colItem.video_name);
		}
		if (timeText != null) {
			// Shows the first ten characters of add_time, which covers a yyyy-MM-dd prefix. A null
			// or shorter string throws, and the placeholder is shown instead.
			try {
				timeText.setText(colItem.add_time.substring(0, 10));
			} catch (Exception e) {
				timeText.setText("????-??-??");
			}
		}
	}

	/***
	 * 设置第一项焦点
	 * 
	 * 
	 * **/
	public void setFristFocus() {
		// Sends up-focus from the name and delete views to the view with id 2001, and keeps
		// right-focus on delete itself.
		Logger.i("TAG", "!!! setFristFocus");
		nameText.setNextFocusUpId(2001);
		deleteText.setNextFocusUpId(2001);
		deleteText.setNextFocusRightId(deleteText.getId());
	}

	/**
	 * 
	 * 设置最后一项的焦点
	 * 
	 * */

	public void setLastFocus(int size) {
		// size picks the down target: 1 goes to id 2003 and 2 goes to id 2002. Any other value
		// points each view at itself, so down-focus cannot leave the row.
		if (size == 1) {
			nameText.setNextFocusDownId(2003);
			deleteText.setNextFocusDownId(2003);
			iv_sel.setNextFocusDownId(2003);
		} else if (size == 2) {
			nameText.setNextFocusDownId(2002);
			deleteText.setNextFocusDownId(2002);
			iv_sel.setNextFocusDownId(2002);
		} else {
			nameText.setNextFocusDownId(nameText.getId());
			deleteText.setNextFocusDownId(deleteText.getId());
			iv_sel.setNextFocusDownId(iv_sel.getId());
		}

	}

	public void setRemoveItemListener(IRemoveItemListener removeItemListener) {
		this.removeItemListener = removeItemListener;
	}

	/**
	 * 设置选择状态
	 */
	public void setSelect() {
		// Uses the unfocused selected background, unlike a click, which shows the focused one.
		isSelect = true;
		iv_sel.setBackgroundResource(R.drawable.sel_all_sel);
	}

	public void setSelection() {
		deleteText.requestFocus();

	}

	public void setShowDetailedListener(
			IShowDetailedListener showDetailedListener) {
		this.showDetailedListener = showDetailedListener;
	}

	/** 删除逻辑接口 */
	public interface IRemoveItemListener {
		/**
		 * Receives the whole row view when its delete button is clicked.
		 */
		public void remove(View view);
	}

	/** 显示详情逻辑接口 */
	public interface IShowDetailedListener {
		/**
		 * Receives this row when a name is clicked and its video_type is not 1.
		 */
		void showDetailed(AccountCollectItem item);
	}

}
