package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.hunan.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's episode list, a band at the bottom of the screen: a page of episodes in one row,
 * numbered, or by name for the poster and description styles ("m1", "m2"). The playing episode
 * and the cursor have their own colours, try-look episodes a mark. Left/right move the cursor
 * (and the page), OK plays the episode under it.
 */
public class MplayerEpisodeView extends LinearLayout {
	private static final int NUMBER_PAGE_SIZE = 10;
	private static final int NAME_PAGE_SIZE = 4;
	private static final int TEXT_COLOR = 0xffffffff;
	private static final int CELL_COLOR = 0x33ffffff;
	private static final int PLAYING_COLOR = 0xff3d6b4f;
	private static final int FOCUSED_COLOR = 0xff8097e7;
	private static final int TRY_LOOK_COLOR = 0xffffc23d;

	public interface OnItemClickListener {
		/** index: the episode's position in the list. */
		void onItemClick(int index);
	}

	private final LinearLayout cells;
	private final List<VideoIndex> episodes = new ArrayList<>();
	private List<String> tryLookList = new ArrayList<>();
	private boolean byName;
	private int playing;
	private int selected;
	private OnItemClickListener listener;

	public MplayerEpisodeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xcc000000);
		setPadding(App.Operation(60), App.Operation(20), App.Operation(60), App.Operation(30));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(lp);
		TextView title = new TextView(context);
		title.setText("选集");
		title.setTextColor(TEXT_COLOR);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(26));
		addView(title);
		cells = new LinearLayout(context);
		cells.setOrientation(HORIZONTAL);
		LayoutParams lpCells = new LayoutParams(LayoutParams.MATCH_PARENT, App.Operation(60));
		lpCells.topMargin = App.Operation(16);
		addView(cells, lpCells);
		setFocusable(true);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** The episodes and the playing one's position; viewType is the video's kind, uiType its list style. */
	public void setEpisodeData(int viewType, String uiType, List<VideoIndex> list, int current) {
		episodes.clear();
		if (list != null) {
			episodes.addAll(list);
		}
		byName = "m1".equals(uiType) || "m2".equals(uiType);
		playing = current;
		selected = current;
		refresh();
	}

	/** The indexes of the episodes that may be watched as try-look; null for none. */
	public void setLockChargeListNum(String[] list) {
		tryLookList = list == null ? new ArrayList<String>() : Arrays.asList(list);
		refresh();
	}

	public void setSelectedItem(int index) {
		if (index >= 0 && index < episodes.size()) {
			selected = index;
			playing = index;
			refresh();
		}
	}

	private int pageSize() {
		return byName ? NAME_PAGE_SIZE : NUMBER_PAGE_SIZE;
	}

	private void refresh() {
		cells.removeAllViews();
		int first = selected - selected % pageSize();
		for (int i = first; i < episodes.size() && i < first + pageSize(); i++) {
			VideoIndex episode = episodes.get(i);
			TextView cell = new TextView(getContext());
			String text = byName && !TextUtils.isEmpty(episode.name) ? episode.name : String.valueOf(i + 1);
			boolean tryLook = tryLookList.contains(String.valueOf(episode.index));
			if (tryLook) {
				text += " 试看";
			}
			cell.setText(text);
			cell.setSingleLine(true);
			cell.setEllipsize(TextUtils.TruncateAt.END);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
			cell.setTextColor(tryLook ? TRY_LOOK_COLOR : TEXT_COLOR);
			GradientDrawable bkg = new GradientDrawable();
			bkg.setColor(i == selected ? FOCUSED_COLOR : (i == playing ? PLAYING_COLOR : CELL_COLOR));
			bkg.setCornerRadius(App.Operation(6));
			cell.setBackgroundDrawable(bkg);
			LayoutParams lp = new LayoutParams(byName ? App.Operation(270) : App.Operation(100), LayoutParams.MATCH_PARENT);
			lp.rightMargin = App.Operation(12);
			cells.addView(cell, lp);
		}
	}

	/** Left/right act on key down, OK on its up. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (down && !episodes.isEmpty()) {
					int next = selected + (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
					selected = Math.max(0, Math.min(episodes.size() - 1, next));
					refresh();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (!down && listener != null && selected >= 0 && selected < episodes.size()) {
					listener.onItemClick(selected);
				}
				return true;
			default:
				return false;
		}
	}
}
