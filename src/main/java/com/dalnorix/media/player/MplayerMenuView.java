/*
 * Lists the menu items whose flags are set, in FLAGS order. choices holds each item's choices, in
 * the order that left/right steps through them; states holds the key of each item's current
 * choice. Flag changes only store the bits, and refreshView must be called to rebuild the rows.
 * setItemState and key presses only relabel the rows that exist. Items 1 and 2 get their choices
 * in the constructor, and other items get them through setItemStates. An item with no choices is
 * one that OK opens.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's menu: one row per item flag that is set (1 skip head and tail, 2 screen ratio,
 * 4 definition, 128 interactive messages), each with its current choice. Up/down pick a row,
 * left/right change its choice, OK opens an item without choices; each change goes to the
 * OnItemClickListener as (item key, choice key).
 */
public class MplayerMenuView extends LinearLayout {
	private static final int TEXT_COLOR = 0xffffffff;
	private static final int FOCUSED_COLOR = 0xff8097e7;
	private static final int ROW_COLOR = 0x33ffffff;
	/**
	 * FLAGS, KEYS and NAMES match by position. refreshView adds rows only for FLAGS members, so
	 * indexOf always finds a row's flag.
	 */
	private static final int[] FLAGS = {1, 2, 4, 128};
	private static final String[] KEYS = {"jump_head_tail", "screen_ratio", "definition", "interactive"};
	private static final String[] NAMES = {"跳过片头片尾", "画面比例", "清晰度", "互动消息"};

	public interface OnItemClickListener {
		void onItemClick(String setName, String setItemElement);
	}

	/**
	 * Per flag, choice key to shown name; insertion order is the left/right cycle order.
	 */
	private final Map<Integer, LinkedHashMap<String, String>> choices = new HashMap<>();
	private final Map<Integer, String> states = new HashMap<>();
	/**
	 * Row i's flag; child view i shows it.
	 */
	private final List<Integer> rows = new ArrayList<>();
	private int itemFlags;
	private int selected;
	private boolean renderReady;
	private OnItemClickListener listener;

	public MplayerMenuView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(App.Operation(16), App.Operation(16), App.Operation(16), App.Operation(16));
		GradientDrawable bkg = new GradientDrawable();
		bkg.setColor(0xe61a1a1a);
		bkg.setCornerRadius(App.Operation(12));
		setBackgroundDrawable(bkg);
		LinkedHashMap<String, String> onOff = new LinkedHashMap<>();
		onOff.put("on", "开启");
		onOff.put("off", "关闭");
		choices.put(1, onOff);
		LinkedHashMap<String, String> ratios = new LinkedHashMap<>();
		ratios.put("default", "原始比例");
		ratios.put("16v9", "16:9");
		ratios.put("4v3", "4:3");
		ratios.put("full", "全屏");
		ratios.put("235", "2.35:1");
		choices.put(2, ratios);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setItemFlags(int flags) {
		// Replaces every bit; the rows change only on the next refreshView.
		itemFlags = flags;
	}

	public void addItemFlag(int flag) {
		itemFlags |= flag;
	}

	public void removeItemByFlag(int flag) {
		itemFlags &= ~flag;
	}

	public int getItemFlag() {
		return itemFlags;
	}

	public boolean hasItem(int flag) {
		return (itemFlags & flag) != 0;
	}

	/** The choices of an item, choice key to the name shown. */
	public void setItemStates(int flag, Map<String, String> items) {
		// The map is copied, keeping its order, so later changes to the caller's map do not reach
		// the menu.
		choices.put(flag, new LinkedHashMap<>(items));
	}

	public void setItemState(int flag, String state) {
		states.put(flag, state);
		// A state for an item without a row is kept and shows once refreshView builds that row.
		refreshRows();
	}

	/** True once the rows have been laid out on the screen. */
	public boolean isRenderReady() {
		return renderReady;
	}

	/** Builds the rows of the items whose flags are set. */
	public void refreshView() {
		removeAllViews();
		rows.clear();
		for (int flag : FLAGS) {
			if (hasItem(flag)) {
				TextView row = new TextView(getContext());
				row.setTextColor(TEXT_COLOR);
				row.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(24));
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(App.Operation(20), 0, App.Operation(20), 0);
				LayoutParams lp = new LayoutParams(App.Operation(360), App.Operation(60));
				// Only rows after the first get the top gap.
				lp.topMargin = rows.isEmpty() ? 0 : App.Operation(8);
				addView(row, lp);
				rows.add(flag);
			}
		}
		// Keeps the cursor on a row: 3 with now 2 rows becomes 1; with no rows it becomes 0, and
		// dispatchKeyEvent then passes keys through.
		selected = Math.max(0, Math.min(selected, rows.size() - 1));
		refreshRows();
	}

	private void refreshRows() {
		for (int i = 0; i < rows.size(); i++) {
			int flag = rows.get(i);
			String text = NAMES[indexOf(flag)];
			LinkedHashMap<String, String> items = choices.get(flag);
			if (items != null) {
				String state = states.get(flag);
				// A state not among the choices shows its raw key; no state shows empty brackets.
				String name = items.containsKey(state) ? items.get(state) : state;
				text += "    < " + (name == null ? "" : name) + " >";
			}
			TextView row = (TextView) getChildAt(i);
			row.setText(text);
			GradientDrawable bkg = new GradientDrawable();
			bkg.setColor(i == selected ? FOCUSED_COLOR : ROW_COLOR);
			bkg.setCornerRadius(App.Operation(8));
			row.setBackgroundDrawable(bkg);
		}
	}

	private static int indexOf(int flag) {
		for (int i = 0; i < FLAGS.length; i++) {
			if (FLAGS[i] == flag) {
				return i;
			}
		}
		return -1;
	}

	/** Acts on key downs (OK on its up); BACK is left to the player. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// With no rows, rows.get would fail, so every key is left to the parent, as BACK always
		// is.
		if (rows.isEmpty() || keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		int flag = rows.get(selected);
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (down) {
					// Up/down stop at the ends rather than wrapping.
					int next = selected + (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
					selected = Math.max(0, Math.min(rows.size() - 1, next));
					refreshRows();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				LinkedHashMap<String, String> items = choices.get(flag);
				if (down && items != null && !items.isEmpty()) {
					List<String> keys = new ArrayList<>(items.keySet());
					int at = keys.indexOf(states.get(flag));
					int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
					// Wraps both ways: with the ratio keys and state "4v3" (at 2), left gives (1 +
					// 5) % 5 = 1, "16v9"; from "default" left gives 4, "235". An unknown state
					// goes to the first key whichever way is pressed.
					String state = keys.get(((at < 0 ? 0 : at + step) + keys.size()) % keys.size());
					// The row is relabelled first, then the listener hears the new choice.
					setItemState(flag, state);
					click(flag, state);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// OK acts only on rows without choices, on key up, and sends an empty choice.
				if (!down && choices.get(flag) == null) {
					click(flag, "");
				}
				return true;
			default:
				return false;
		}
	}

	private void click(int flag, String state) {
		if (listener != null) {
			// The listener gets the item's key, e.g. flag 4 gives "definition".
			listener.onItemClick(KEYS[indexOf(flag)], state);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Set after the first layout and never cleared.
		renderReady = true;
	}
}
