/*
 * Shows a scrollable list of server messages under a header with a total-count title, a
 * mark-all-read button and a delete-all image, and lets an IXulExternalView host move, show, hide
 * and send keys to it. mMsgList and the children of mMsgListView are kept in the same order,
 * newest at index 0, and each item view carries its child index as its item ID, which onDelete
 * uses to choose the next focus. After each change to the list, UPDATE_MESSEGE_NUM_VIEW is posted
 * to mHandler, which refreshes the count title, the shared unread state in MessageDataManager and
 * the activity's menu. Item clicks and deletes come back through the inner itemListener and are
 * written to MessageDataManager as well as to the list.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.ServerMessageSystemActivity;
import com.dalnorix.hunan.message.MessageDataManager;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.IXulExternalView;

import java.util.ArrayList;
import java.util.List;

public class ServerMessageView extends LinearLayout implements View.OnClickListener, View.OnKeyListener, IXulExternalView {

	private Context mContext = null;
	private TextView mTotalMsgTxtView = null;
	private Button mSetAllReadBtn = null;
	private ImageView mDeleteMsgImg = null;
	private ScrollView mMsgListScrollView;
	/**
	 * Messages in display order: index i matches child i of mMsgListView. initViewItems replaces
	 * this list with the one from the data manager.
	 */
	private List<ServerMessage> mMsgList = new ArrayList<ServerMessage>();

	private MessageDataManager mDataManager;
	private LinearLayout mMsgListView;
	private String TAG;
	/**
	 * Handler codes: INIT_VIEW_ITEMS builds the item views once, and UPDATE_MESSEGE_NUM_VIEW
	 * refreshes the count title and the unread state.
	 */
	private static final int INIT_VIEW_ITEMS = 0x102;

	private static final int UPDATE_MESSEGE_NUM_VIEW = 0x103;

	/**
	 * One listener is shared by every item view, so clicks and deletes on any item reach this
	 * view's list and data manager.
	 */
	private ServerMessageSystemActivity.ItemListener mItemListener = new itemListener();

	public ServerMessageView(Context context) {
		super(context);
		mContext = context;
		mDataManager = new MessageDataManager(mContext);
		initLayout();
		// Item building is posted rather than run inline, so it happens on a later pass of the
		// handler's message loop, after the constructor and inflation have finished.
		mHandler.sendEmptyMessage(INIT_VIEW_ITEMS);
	}

	public ServerMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDataManager = new MessageDataManager(mContext);
		initLayout();
		mHandler.sendEmptyMessage(INIT_VIEW_ITEMS);
	}

	/**
	 * Inflates the header and sizes it through App scaling, then builds the list area in code: a
	 * vertical LinearLayout inside a ScrollView, added to the inflated list container. It must run
	 * before any handler message, because initViewItems and updateMessageNum use the fields set
	 * here.
	 */
	private void initLayout() {
		inflate(mContext, R.layout.view_server_message, this);
		int color = getResources().getColor(
				R.color.msg_sys_right_msg_number_title);
		mTotalMsgTxtView = (TextView) findViewById(R.id.msg_sys_total_title);
		mTotalMsgTxtView.setTextColor(color);
		mTotalMsgTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(26));
		UITools.setViewMargin(mTotalMsgTxtView, App.Operation(8), App.Operation(6), 0,
				0);
		// Starts at a count of zero; updateMessageNum rewrites the title once messages are loaded.
		mTotalMsgTxtView.setText(String.format(
				ActivityAdapter.STR_MESSAGEVIEW_TOTAL_MSG, 0));
		mSetAllReadBtn = (Button) findViewById(R.id.msg_sys_set_all_read_btn);
		mSetAllReadBtn.setTextColor(color);
		mSetAllReadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(24));
		mSetAllReadBtn.setOnClickListener(this);
		mSetAllReadBtn.setOnKeyListener(this);
		mSetAllReadBtn.setText(ActivityAdapter.STR_MESSAGEVIEW_SET_ALL_READ);
		// The layout params are changed in place after inflation and take effect at the next
		// layout pass.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSetAllReadBtn
				.getLayoutParams();
		params.rightMargin = App.Operation(17);
		params.width = App.Operation(180);
		params.height = App.Operation(47);

		mDeleteMsgImg = (ImageView) findViewById(R.id.msg_sys_delete_msg_btn);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mDeleteMsgImg
				.getLayoutParams();
		params1.width = App.Operation(47);
		params1.height = App.Operation(47);
		mDeleteMsgImg.setFocusable(true);
		mDeleteMsgImg.setClickable(true);
		mDeleteMsgImg.setOnClickListener(this);
		mDeleteMsgImg.setOnKeyListener(this);
		mDeleteMsgImg
				.setImageResource(R.drawable.message_system_clean_up_button);
		// Pressing left on the delete image moves focus to the mark-all-read button.
		mDeleteMsgImg.setNextFocusLeftId(mSetAllReadBtn.getId());

		RelativeLayout rTopLayout = (RelativeLayout) findViewById(R.id.msg_sys_right_top_layout);
		rTopLayout.setPadding(App.OperationHeight(40), App.OperationHeight(20),
				App.OperationHeight(80), 0);

		mMsgListView = new LinearLayout(mContext);
		mMsgListView.setOrientation(LinearLayout.VERTICAL);

		mMsgListScrollView = new ScrollView(mContext);
		LayoutParams msgListParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMsgListScrollView.addView(mMsgListView, msgListParams);

		LayoutParams veticalParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout layout = (LinearLayout) findViewById(R.id.msg_sys_msg_list_linear_layout);
		layout.setPadding(0, App.OperationHeight(20), 0, 0);
		layout.addView(mMsgListScrollView, veticalParams);
	}

	/**
	 * Handler() binds to the looper of the thread that creates this view, so both view updates run
	 * on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_VIEW_ITEMS:
				initViewItems();
				break;

			case UPDATE_MESSEGE_NUM_VIEW:
				updateMessageNum();
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Loads the stored messages and adds one item view per message at index i, with view ID and
	 * item ID both set to i. On null or empty data nothing is added and the title stays at zero,
	 * because the count refresh is posted only after items are built.
	 */
	private void initViewItems() {
		mMsgList = mDataManager.getMessageList();
		if (mMsgList == null || mMsgList.isEmpty()) {
			Logger.i(TAG, "当前没有任何的消息数据记录！");
		} else {

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			final int size = mMsgList.size();
			for (int i = 0; i < size; i++) {
				ServerMessageItemView itemView = new ServerMessageItemView(
						mContext, mMsgList.get(i));
				itemView.setId(i);
				itemView.setItemID(i);
				itemView.setListener(mItemListener);
				mMsgListView.addView(itemView, i, params);
			}
			mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
		}
	}

	/**
	 * 删除全部消息，有消息时先弹出确认对话框
	 */
	private void onDeleteAllClick() {
		if (mMsgList.size() > 0) {
			showDialog();
		} else {
			Logger.i(TAG, "onDeleteAllClick no message!");
		}

	}

	/**
	 * Writes the shared state and the all-read flag to the data manager, then walks the child
	 * views and the list together by index, setting each unread item view and message to read. The
	 * count refresh posted afterwards then finds zero unread.
	 */
	private void onReadClick() {
		if (mMsgListView != null) {
			int size = mMsgListView.getChildCount();
			mDataManager.setSharedMessageState(true);
			mDataManager.setAllMessageReadFlag(true);
			for (int i = 0; i < size; i++) {
				ServerMessageItemView item = (ServerMessageItemView) mMsgListView
						.getChildAt(i);
				ServerMessage msg = mMsgList.get(i);
				if (item instanceof ServerMessageItemView) {
					if (!item.isRead()) {
						item.setItemRead();
					}
				}

				if (!msg.isRead) {
					msg.isRead = true;
				}
			}
			mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
		}
	}

	/**
	 * Clears the in-memory list, the stored messages and every item view, then posts a refresh so
	 * the title shows zero.
	 */
	private void removeAllItems() {
		mMsgList.clear();
		mDataManager.deleteAllMessage();
		mMsgListView.removeAllViews();
		mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
	}

	/**
	 * Removes only the first message whose ID matches, ignoring case, and deletes that ID from
	 * storage. The item view is left for the caller to remove. If nothing matches, the list is
	 * unchanged but the storage delete still runs.
	 */
	private void removeItem(String id) {
		for (int i = 0; i < mMsgList.size(); i++) {
			ServerMessage msg = mMsgList.get(i);
			if (msg.getMessageId().equalsIgnoreCase(id)) {
				mMsgList.remove(i);
				break;
			}
		}
		mDataManager.deleteMessage(id);
	}

	/**
	 * The delete-all runs from the negative-button listener, and only while the list view still
	 * has children. Back on key-down just closes the dialog.
	 */
	private void showDialog() {
		CommDialog dialog = new CommDialog(mContext, R.style.dialogNoTitle);
		dialog.setMessage(ActivityAdapter.STR_MESSAGEVIEW_SERVICE_DELETE_ALL);
		dialog.setType(1);
		dialog.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (mMsgListView != null && mMsgListView.getChildCount() > 0) {
					removeAllItems();
				}
				dialogInterface.dismiss();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean ret = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					ret = true;
				}
				return ret;
			}
		});
		dialog.show();
	}

	private Runnable mScroll = new Runnable() {

		@Override
		public void run() {

		}
	};

	/**
	 * Rewrites the count with the list size, then sets the shared message state to true only when
	 * no message is unread. The cast requires that this view was created with a
	 * ServerMessageSystemActivity as its context, which then receives the unread count for its
	 * menu.
	 */
	private void updateMessageNum() {
		if (mMsgList != null) {
			mTotalMsgTxtView.setText(String.format(
					ActivityAdapter.STR_MESSAGEVIEW_TOTAL_MSG, mMsgList.size()));
		}

		int num = getUnReadNum();
		if (num == 0) {
			mDataManager.setSharedMessageState(true);
		} else {
			mDataManager.setSharedMessageState(false);
			mSetAllReadBtn.setText(ActivityAdapter.STR_MESSAGEVIEW_SET_ALL_READ);
		}
		((ServerMessageSystemActivity) mContext).updateMenu(num);
	}

	/**
	 * **添加一条消息
	 * 
	 * @param msg
	 */
	public void addItem(ServerMessage msg) {
		// Holds the item that reports focus, so the list can be scrolled if the new top item
		// pushes it below the visible area.
		View scrollView = null;
		if (msg != null) {
			if (mMsgList != null) {
				// The new message goes first, matching the view that is inserted at child 0 below.
				mMsgList.add(0, msg);
			}
			int size = mMsgListView.getChildCount();
			for (int i = 0; i < size; i++) {
				ServerMessageItemView item = (ServerMessageItemView) mMsgListView
						.getChildAt(i);
				// Existing items move down one slot, so their item IDs are raised by one before
				// the new view takes ID 0.
				item.setItemID(i + 1);
				if (item.isFocus())
					scrollView = item;
			}

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			ServerMessageItemView itemView = new ServerMessageItemView(
					mContext, mMsgList.get(0));
			itemView.setItemID(0);
			itemView.setListener(mItemListener);
			mMsgListView.addView(itemView, 0, params);

			if (scrollView != null) {

				int[] location = new int[2];
				scrollView.getLocationOnScreen(location);
				int position = location[1];
				Logger.i(TAG, "scroll height=" + position + "focusedItem.getHeight="
						+ scrollView.getHeight() + "mMsgListScrollView.getY()="
						+ mMsgListScrollView.getY());
				// Scrolls by one item height when the focused item's bottom on screen passes the
				// screen height minus the scroll view's Y. Example: screen height 720, scroll Y
				// 100, item top 560 and height 80 give 640 > 620, so the list scrolls 80 px.
				if (position + scrollView.getHeight()
						> App.SCREEN_HEIGHT - mMsgListScrollView.getY()) {
					mMsgListScrollView.scrollBy(0, scrollView.getHeight());
					Logger.i(TAG, "scroll=" + mMsgListScrollView.getScrollY());
				}
			}
			mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
		}
	}

	/**
	 * Walks the whole list and counts entries whose isRead is false; returns 0 for a null or empty
	 * list.
	 */
	public int getUnReadNum() {
		int count = 0;
		if (mMsgList != null) {
			int size = mMsgList.size();
			ServerMessage item = null;
			for (int i = 0; i < size; i++) {
				item = mMsgList.get(i);
				if (!item.isRead) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public void onClick(View view) {
		// Both header controls share this listener and are told apart by view ID.
		int id = view.getId();
		if (mSetAllReadBtn.getId() == id) {
			onReadClick();
		} else if (mDeleteMsgImg.getId() == id) {
			onDeleteAllClick();
		}

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Never consumes a key, so the header controls keep their default key handling.
		boolean ret = false;
		return ret;
	}

	/**
	 * onClick marks a message read in storage and in the list. onDelete removes the message from
	 * both and picks which neighbour takes focus.
	 */
	public class itemListener implements ServerMessageSystemActivity.ItemListener {

		@Override
		public void onClick(View view, Object data) {
			if (data == null || !(data instanceof ServerMessage)) {
				return;
			}
			ServerMessage bean = (ServerMessage) data;
			final String currentId = bean.getMessageId();
			mDataManager.UpdateMessage(currentId);
			for (int i = 0; i < mMsgList.size(); i++) {
				final ServerMessage item = mMsgList.get(i);
				if (item.getMessageId().equalsIgnoreCase(currentId)) {
					mMsgList.get(i).isRead = true;
					break;
				}
			}

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int position = location[1];
			// Same visibility check as in addItem: the list scrolls by one item height when the
			// clicked item's bottom goes past the visible area.
			if (position + view.getHeight()
					> App.SCREEN_HEIGHT - mMsgListScrollView.getY()) {
				mMsgListScrollView.scrollBy(0, view.getHeight());
			}

			mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
		}

		@Override
		public void onDelete(View view, Object data) {
			Logger.i(TAG, "On Delete!");
			if (data == null || !(data instanceof ServerMessage)) {

				return;
			}

			ServerMessage bean = (ServerMessage) data;
			String currentId = bean.getMessageId();
			removeItem(currentId);
			// Child count taken before this view is removed.
			int size = mMsgListView.getChildCount();
			if (size <= 0) {
				return;
			}
			// With a single child there is no neighbour to focus, so the view is only removed.
			if (size == 1) {
				mMsgListView.removeView(view);
				mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
			} else {

				// The item ID is the child index. Example with 4 children: deleting ID 3, the
				// last, focuses child 2. Deleting ID 1 also focuses child 2, which after removal
				// becomes index 1.
				int id = ((ServerMessageItemView) view).getItemID();
				size = size - 1;
				if (size == id) {
					mMsgListView.getChildAt(--id).requestFocus();
					mMsgListView.removeView(view);
					mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
				} else {

					mMsgListView.getChildAt(++id).requestFocus();
					mMsgListView.removeView(view);
					mHandler.sendEmptyMessage(UPDATE_MESSEGE_NUM_VIEW);
					// Items after the removed one each moved up an index, so every remaining item
					// ID is reset to its new index. The last-item branch needs no renumbering
					// because earlier items keep their indexes.
					int count = mMsgListView.getChildCount();
					for (int i = 0; i < count; i++) {
						ServerMessageItemView tempView = (ServerMessageItemView) mMsgListView
								.getChildAt(i);
						tempView.setItemID(i);
					}
				}
			}
		}
	}

	// The message page's external element (ServerMessageView) is this view.
	@Override
	public void extMoveTo(int x, int y, int width, int height) {
		// Builds a rectangle with right = x + width and bottom = y + height.
		extMoveTo(new Rect(x, y, x + width, y + height));
	}

	/**
	 * Places this view through FrameLayout params, using the rectangle's left and top as margins.
	 * A width or height of zero or less falls back to MATCH_PARENT. For example, Rect(10, 20, 10,
	 * 20) gives full-size params with margins of 10 and 20.
	 */
	@Override
	public void extMoveTo(Rect rect) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width() > 0 ? rect.width() : LayoutParams.MATCH_PARENT,
				rect.height() > 0 ? rect.height() : LayoutParams.MATCH_PARENT);
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		setLayoutParams(lp);
	}

	/**
	 * Host key events go through normal dispatch to the focused child, so the header controls and
	 * item views handle them.
	 */
	@Override
	public boolean extOnKeyEvent(KeyEvent event) {
		return dispatchKeyEvent(event);
	}

	@Override
	public void extOnFocus() {
		requestFocus();
	}

	@Override
	public void extOnBlur() {
		clearFocus();
	}

	@Override
	public void extShow() {
		setVisibility(VISIBLE);
	}

	@Override
	public void extHide() {
		setVisibility(GONE);
	}

	@Override
	public void extDestroy() {
	}

	/**
	 * No attributes are supported: reads return the default and writes report false.
	 */
	@Override
	public String getAttr(String name, String defValue) {
		return defValue;
	}

	@Override
	public boolean setAttr(String name, String value) {
		return false;
	}

	@Override
	public void extSyncData() {
	}
}
