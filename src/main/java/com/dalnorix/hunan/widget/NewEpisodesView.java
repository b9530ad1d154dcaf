/*
 * A dialog for choosing an episode of a series and a playback quality, which then starts the
 * player with that episode. setVideoIndex is the entry point. It maps each episode's index number
 * to its entry, shows the quality buttons that the first index's media types call for, reads the
 * last play record, and hands the episode count, order and this dialog to the range strip ehsv.
 * setEpisodesButton takes a range of index numbers and loads those episodes into both the button
 * row and the grid adapter. Clicking a cell builds PlayerIntentParams from the shared state
 * (mInfo, mItems, qualith, packageId, timeMapList, specialKey) and launches the player, so the
 * setters should run before the user picks an episode.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.NewDetailedPageActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.HashMap;

public class NewEpisodesView extends BaseDialog implements OnClickListener {

	/**
	 * View context for every child; the grid's item click also casts it to
	 * NewDetailedPageActivity, so the dialog has to be built with that activity.
	 */
	private Context mContext;
	private ImageButton btnStd, btnHigh, btn_focus;

	private LinearLayout ll_episodes;

	private GridView gv_episodes;
	private ImageButton selectedButton;
	private HorizontalScrollView svEpisodes;

	/**
	 * Episodes per range in ascending order: a range starting at 40 with indexCount 45 ends at
	 * min(60, 45) = 45.
	 */
	private int pageSize = 20;
	private String bugUrl;
	private boolean exitApp = false;
	/**
	 * Quality tag passed to the player, "STD" or "HD"; written by setQuality and by the quality
	 * buttons' onClick.
	 */
	private String qualith = "STD";
	private boolean isFree;
	private ArrayList<VideoIndex> mItems;
	/**
	 * Index number to episode, built from mItems in setVideoIndex; a later entry with the same
	 * index replaces the earlier one.
	 */
	private HashMap<Integer, VideoIndex> indexSet;
	private String packageId;
	public VideoInfo mInfo;
	private TimeMapList timeMapList;
	/**
	 * Index of the last played episode, reset to -1 by setVideoIndex; the adapter compares each
	 * cell's index with it to find selectPosition.
	 */
	private int lastPlayNum = 0;
	private boolean isAsc = true;
	private String specialKey;
	private static final String TAG = "NewEpisodesView";
	private EpisodesAdapder adapter;
	private int lastPlayIndex;
	/**
	 * Set to true once a grid click has launched the player; the host reads it with isClickPause
	 * and clears it with setClickPause.
	 */
	private boolean isClickPause;
	EpisodeButtonView episodeButton;
	private boolean isShowed;
	EpisodesHorizontalScrollView ehsv;
	private FilmListPageInfo mFilmListInfo;
	
	/**
	 * Builds a focusable episode-styled button labelled with the given text, with its icon hidden,
	 * the episode backgrounds for default, focus and pressed states, and the pressed flag cleared.
	 */
	private ImageButton getDefultImageButton(String name) {
		ImageButton button = new ImageButton(mContext) {
			@Override
			protected void RefreshViews() {
				super.RefreshViews();
				if (isPlayed) {
					if (isSelected()) {
						name.setTextColor(0xFFFFFFFF);
					} else {
						name.setTextColor(0xFF22609D);
					}
				}
			}
		};
		button.HideIcon();
		button.setDefaultBackGroundId(R.drawable.btn_episode);
		button.setFocusBackGroundId(R.drawable.btn_episode_focus);
		button.setPressedBackGroundId(R.drawable.btn_episode_click);
		button.setGravity(Gravity.CENTER);
		button.setText(name);
		button.setPressedFlag(false);
		button.setFocusable(true);
		return button;
	}
	/**
	 * All views are built and wired here, so the setters and setVideoIndex can use them right
	 * after construction.
	 */
	public NewEpisodesView(Context context, int theme) {
		super(context,theme);
		mContext = context;

		initView();

	}

	/**
	 * Sizes the window to a scaled 1120 by 427 and sets the margins of each section. The quality
	 * buttons, svEpisodes and the grid all start GONE. Only setQuality makes quality buttons
	 * visible again.
	 */
	private void initView() {
		setContentView(R.layout.new_episodes_view);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值 
		p.height = App.OperationHeight(427);
		p.width = App.OperationHeight(1120);
		getWindow().setAttributes(p);     //设置生效
		LinearLayout ll_quality = (LinearLayout)findViewById(R.id.ll_quality);
		LinearLayout.LayoutParams ll_quality_L = (LinearLayout.LayoutParams) ll_quality.getLayoutParams();
		btnStd = (ImageButton) findViewById(R.id.btn_std);
		ll_quality_L.topMargin = App.Operation(70);
		ll_quality_L.leftMargin = App.Operation(94);
		btnStd.setText(ActivityAdapter.STR_EPIVIEW_SD);
		btnStd.setDefaultBackGroundId(R.drawable.btn_new_high);
		btnStd.setFocusBackGroundId(R.drawable.btn_new_heigh_focus);
		btnStd.setPressedBackGroundId(R.drawable.btn_new_heigh_click);
		btnStd.setPressedFlag(false);
		btnStd.setFocusable(true);
		btnStd.setVisibility(View.GONE);
		btnStd.setNextFocusRightId(R.id.btn_high);
		btnStd.setOnClickListener(this);
		btnStd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnStd.setPadding(App.Operation(34), 0, 0, 0);
		UITools.setViewSize(btnStd, 142, 73);

		btnHigh = (ImageButton) findViewById(R.id.btn_high);
		btnHigh.setDefaultBackGroundId(R.drawable.btn_new_high);
		btnHigh.setFocusBackGroundId(R.drawable.btn_new_heigh_focus);
		btnHigh.setPressedBackGroundId(R.drawable.btn_new_heigh_click);
		btnHigh.setText(ActivityAdapter.STR_EPIVIEW_HD);
		btnHigh.setNextFocusRightId(R.id.btn_high);
		btnStd.setPressedFlag(false);
		btnHigh.setFocusable(true);
		btnHigh.setOnClickListener(this);
		btnHigh.setVisibility(View.GONE);
		btnHigh.setNextFocusLeftId(R.id.btn_std);
		btnHigh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnHigh.setPadding(App.Operation(34), 0, 0, 0);
		UITools.setViewSize(btnHigh, 142, 73);

		
		// btn_focus takes focus at build time; setInitButtonFocus later makes it unfocusable after
		// moving focus to the grid, so it cannot take focus back.
		btn_focus = (ImageButton) findViewById(R.id.btn_focus);
		btn_focus.setFocusable(true);
		btn_focus.requestFocus();
		UITools.setViewSize(btn_focus, 142, 73);


		svEpisodes = (HorizontalScrollView) findViewById(R.id.sv_episodes);
		svEpisodes.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams ll_svEpisodes_L = (LinearLayout.LayoutParams) svEpisodes.getLayoutParams();
		ll_svEpisodes_L.leftMargin = App.Operation(100);
		ll_svEpisodes_L.rightMargin = App.Operation(100);

		ll_episodes = (LinearLayout) findViewById(R.id.ll_episodes);
		ImageView episode_line = (ImageView)findViewById(R.id.episode_space_line);
		LinearLayout.LayoutParams episodes_space_L = (LinearLayout.LayoutParams) episode_line.getLayoutParams();
		episodes_space_L.leftMargin = App.Operation(100);
		episodes_space_L.rightMargin = App.Operation(90);
		episodes_space_L.topMargin = App.Operation(-8);
		
		gv_episodes = (GridView)findViewById(R.id.gv_episodes);
		gv_episodes.setHorizontalSpacing(App.Operation(5));
		gv_episodes.setVerticalSpacing(5);
		// Pointing left and right focus at the grid itself keeps D-pad presses at the grid's edges
		// from leaving it.
		gv_episodes.setNextFocusLeftId(gv_episodes.getId());
		gv_episodes.setNextFocusRightId(gv_episodes.getId());
		gv_episodes.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.i(TAG, "OnEpisodeButtonClickListener onClick" + " isFree:" + isFree);
				PlayerIntentParams params = new PlayerIntentParams();
				// The tag is the VideoIndex set by the adapter's getView; an index of -1 shows a
				// no-program toast instead of starting playback.
				VideoIndex videoIndex = (VideoIndex) view.getTag();
				if(videoIndex.index == -1){
					UITools.ShowCustomToast(mContext,ActivityAdapter.STR_REPLAY_NO_PROGRAM);
				}else{
					params.subfix_title = videoIndex.name;
					params.nns_index = videoIndex.index;
					params.nns_videoInfo = mInfo;
					// This writes packageId into the shared mInfo object that the dialog keeps,
					// not into a separate copy.
					params.nns_videoInfo.packageId = packageId;
					params.nns_mediaIndexList = mItems;
					params.mediaQuality = qualith;
					params.nns_timeMap = timeMapList;
					Intent intent = new Intent().setClass(mContext,
							ActivityAdapter.getInstance().getMPlayer());
					intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,
							exitApp);
					intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
					Logger.i(TAG, "onItemClick to mPlayer desc:" + videoIndex.desc);
					if (!TextUtils.isEmpty(specialKey))
						intent.putExtra("SpecialKey", specialKey);
					// Content that is not free also sends the free-play percentage and the
					// purchase URL, so the player can end a preview and offer a purchase.
					if (!isFree) {
						intent.putExtra("freePlayTime", Long.valueOf(GlobalEnv.getInstance().getFreePlayTimePercent()));
						intent.putExtra("buyUrl", bugUrl);
					}

					((NewDetailedPageActivity)mContext).startActivityForResult(intent, ActivityAdapter.getInstance().MPlayer_PREVIEW_END_AND_PURCHASE);
					isClickPause = true;
				}
			}
		});
		
		
		LinearLayout.LayoutParams grid_L = (LinearLayout.LayoutParams) gv_episodes.getLayoutParams();
		grid_L.leftMargin = App.Operation(90);
		grid_L.rightMargin = App.Operation(90);
		grid_L.topMargin = App.Operation(20);
		// Starting with an empty list lets the grid call getCount safely before setVideoIndex
		// supplies episodes.
		adapter = new EpisodesAdapder();
		adapter.setItems(new ArrayList<VideoIndex>());
		gv_episodes.setAdapter(adapter);
		
		ehsv = (EpisodesHorizontalScrollView) findViewById(R.id.ehsv);
		LinearLayout.LayoutParams ehsv_L = (LinearLayout.LayoutParams) ehsv.getLayoutParams();
		ehsv_L.height = App.Operation(60);
		ehsv_L.leftMargin = App.Operation(100);
		ehsv_L.topMargin = App.Operation(45);
		ehsv_L.rightMargin = App.Operation(90);
		ehsv.setNextFocusUpId(btnStd.getId());
		
		
		episodeButton = (EpisodeButtonView)findViewById(R.id.episode_button);
		LinearLayout.LayoutParams episode_button_L = (LinearLayout.LayoutParams) episodeButton.getLayoutParams();
		episode_button_L.leftMargin = App.Operation(90);
		episode_button_L.rightMargin = App.Operation(90);
		episode_button_L.topMargin = App.Operation(20);
		episode_button_L.bottomMargin = App.Operation(50);
		

		svEpisodes.setVisibility(View.GONE);
		gv_episodes.setVisibility(View.GONE);
	}

	/**
	 * True when a play record exists for this video and episode index, counting local records;
	 * each grid cell uses it to show the played colour.
	 */
	public static boolean isPlayBack(String id, int index) {
		return UserCPLLogic.getInstance().isPlayRecordExistsIncludeLocal(id,
				index);
	}

	/**
	 * The Runnable runs 100 ms later on the current thread's Looper. selectPosition is only
	 * updated in getView, so reading it after the delay finds the last played cell if that cell
	 * has been bound. Then focus moves to the grid and btn_focus stops being focusable.
	 */
	private void setInitButtonFocus() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (selectedButton != null) {
					Logger.i(TAG, "scrollTo :" + selectedButton.getLeft());
					svEpisodes.scrollTo(selectedButton.getLeft(),
							selectedButton.getBottom());
					
				}
				Logger.i(TAG, "Handler 1adapter.getSelectedPosition():" +adapter.selectPosition);
				gv_episodes.requestFocus();
				gv_episodes.setSelection(adapter.selectPosition);
				btn_focus.setFocusable(false);
			}
		}, 100);
		// Runs at once, before the delayed Runnable, which then moves focus on to the grid.
		episodeButton.requestFirstFocus();
		
		
	}

	public boolean isClickPause() {
		return isClickPause;
	}

	public boolean isExitApp() {
		return exitApp;
	}

	@Override
	public void onClick(View v) {
		Logger.i(TAG, "onClick");
		if (v == btnHigh) {
			btnHigh.setPressedFlag(true);
			btnStd.setPressedFlag(false);
			qualith = "HD";
			GlobalLogic.getInstance().setQuality("hd");
		} else if (v == btnStd) {
			btnStd.setPressedFlag(true);
			btnHigh.setPressedFlag(false);
			qualith = "STD";
			GlobalLogic.getInstance().setQuality("std");
		}
	}

	public void setBuyUrl(String bugUrl) {
		this.bugUrl = bugUrl;
	}

	public void setClickPause(boolean isClickPause) {
		this.isClickPause = isClickPause;
	}

	/**
	 * Ascending takes the half-open range first..last-1, so (20, 40) gives indices 20 to 39.
	 * Descending walks from first down to last inclusive, so (59, 40) gives 59 to 40. Missing
	 * indices are skipped, so the list can be shorter than the range. indexSet must have been
	 * built by setVideoIndex.
	 */
	public void setEpisodesButton(int fristNum, int lastNum) {
		Logger.i(TAG, "setEpisodesButton "+" fristNum" +fristNum+ "  lastNum:" +lastNum);
		ArrayList<VideoIndex> tItems = new ArrayList<VideoIndex>();
		if (isAsc) {
			for (int i = fristNum; i < lastNum; i++) {
				VideoIndex videoIndex = indexSet.get(i);
				if(videoIndex != null)
					tItems.add(videoIndex);
			}
		} else {
			for (int i = fristNum; i >= lastNum; i--) {
				VideoIndex videoIndex = indexSet.get(i);
				if(videoIndex != null)
					tItems.add(videoIndex);
			}
		}
		episodeButton.setItems(tItems, lastPlayIndex, this);
		ehsv.setNextFocusDownId(R.id.dd_list);
		adapter.setItems(tItems);
		// Reset to 0 before the grid redraws; getView sets it again only if the last played
		// episode lies in this range.
		adapter.selectPosition = 0;
		adapter.notifyDataSetChanged();
	}

	public void setExitApp(boolean exitApp) {
		this.exitApp = exitApp;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	/**
	 * Handles a click on a range button: clears the pressed flag of every button in ll_episodes,
	 * then marks the clicked one. Ascending reads the start index from the tag. Descending parses
	 * a label such as "41-60" into first 60 and last 41, then calls setEpisodesButton(59, 40). A
	 * label that does not parse is caught and leaves the grid unchanged.
	 */
	class EpisodesOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < ll_episodes.getChildCount(); i++) {
				ImageButton item = (ImageButton) ll_episodes.getChildAt(i);
				item.setPressedFlag(false);
			}
			((ImageButton) v).setPressedFlag(true);
			ImageButton btn = (ImageButton) v;
			if (isAsc) {
				int fristNum = (Integer) v.getTag();
				int lastNum = Math.min(fristNum + pageSize, mInfo.indexCount);
				setEpisodesButton(fristNum, lastNum);
			} else {
				String tmp = btn.getText();
				String[] nums = tmp.split("-");
				try {
					int fristNum = Integer.parseInt(nums[1]);
					int lastNum = Integer.parseInt(nums[0]);
					setEpisodesButton(fristNum - 1, lastNum - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	/**
	 * Shows a button for each quality that is available and presses the one matching the global
	 * setting if it is available. Otherwise it falls back to STD when that button is visible and
	 * to HD when it is not. Example: the setting is "hd" but only std is available, so STD is
	 * pressed. Visibility is never lowered here, so a button shown by an earlier call stays shown.
	 */
	public void setQuality(boolean needhd, boolean needStd) {
		if (needStd) {
			btnStd.setVisibility(View.VISIBLE);
		}
		if (needhd) {
			btnHigh.setVisibility(View.VISIBLE);
		}
		btnStd.setPressedFlag(false);
		btnHigh.setPressedFlag(false);
		String quality = GlobalLogic.getInstance().getQuality();
		if ("std".equals(quality) && needStd) {
			btnStd.setPressedFlag(true);
			btnHigh.setPressedFlag(false);
			qualith = "STD";
		} else if ("hd".equals(quality) && needhd) {
			btnHigh.setPressedFlag(true);
			btnStd.setPressed(false);
			qualith = "HD";
		} else {
			qualith = "STD";
			if (btnStd.getVisibility() == View.VISIBLE) {
				btnStd.setPressedFlag(true);
			} else {
				btnHigh.setPressedFlag(true);
				qualith = "HD";
			}
		}

	}

	public void setSpecialKey(String specialKey) {
		this.specialKey = specialKey;
	}

	public void setTimeList(TimeMapList timeList) {
		this.timeMapList = timeList;
	}

	/**
	 * Returns early when the film list is null, keeping earlier data. It also returns early when
	 * info has no index list, after mItems, mInfo and indexSet are already replaced but before the
	 * quality buttons and the range strip are updated.
	 */
	public void setVideoIndex(FilmListPageInfo filmListInfo, VideoInfo info) {
		lastPlayIndex = -1;
		mFilmListInfo = filmListInfo;
		Logger.i(TAG, "setVideoIndex mFilmListInfo:" + mFilmListInfo);
		if (mFilmListInfo == null) {
			return;
		}
		mItems = mFilmListInfo.getFilmInfo();
		mInfo = info;
		indexSet = new HashMap<Integer, VideoIndex>();
		for (VideoIndex index : mItems) {
			indexSet.put(index.index, index);
		}
		
		if (mInfo == null || mInfo.indexList == null
				|| mInfo.indexList.size() == 0 ) {
			return;
		}
		isAsc = true;
		if (mInfo.indexList.get(0).mediaInfo != null
				&& mInfo.indexList.get(0).mediaInfo.size() > 0) {
			boolean needhd = false;
			boolean needStd = false;
			// Any media type other than "hd" counts as standard, so one "hd" entry and one of any
			// other type make both buttons appear.
			for (MediaInfo media : mInfo.indexList.get(0).mediaInfo) {
				if ("hd".equals(media.type))
					needhd = true;
				else
					needStd = true;
			}
			setQuality(needhd, needStd);
		} else {
			setQuality(false, false);
		}

		ll_episodes.removeAllViews();
		int lastPlay = UserCPLLogic.getInstance().GetLastPlayRecord(
				mInfo.videoId);
		lastPlayIndex = lastPlay;
		Logger.i(TAG, "setVideoIndex last play index is:" + lastPlay);
		
		// index_order	集数排序 asc 正序，desc 反序 默认正序
		if ("desc".equals(mFilmListInfo.getIndex_order())) {
			isAsc = false;
			ehsv.setData(true, mInfo.indexCount, lastPlay, this);
			// A centre key press with a null KeyEvent goes straight to ehsv's onKeyDown, so that
			// method has to accept a null event.
			ehsv.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		} else {
			isAsc = true;
			ehsv.setData(false, mInfo.indexCount, lastPlay, this);
			ehsv.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		}
		setInitButtonFocus();
		isShowed = true;
		
	}
	/**
	 * True once setVideoIndex has run to its end; nothing in this dialog resets it.
	 */
	public boolean showed() {
		return isShowed;
	}
	/**
	 * Callback that reports whether the host activity should finish.
	 */
	public interface OnNeedFinishActivityListener {
		public void onNeedFinish(Boolean needFinish);
	}

	/**
	 * Grid adapter over the current range. getItemId returns the episode index, or the position
	 * when the list is empty or the entry is null.
	 */
	class EpisodesAdapder extends BaseAdapter {
		private ArrayList<VideoIndex> tItems;
		private int selectPosition;
		@Override
		public int getCount() {
			return tItems.size();
		}

		@Override
		public Object getItem(int position) {
			return tItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			if (tItems == null || tItems.size() <= 0 || tItems.get(position) == null) {
				return position;
			}
			return tItems.get(position).index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new cell on every call rather than reusing convertView. Cells are not
			// focusable, so the GridView holds focus and moves its selection between them.
			EpisTextView btn = new EpisTextView(mContext);
			btn.setFocusable(false);
			btn.setTag(tItems.get(position));
			btn.setText(tItems.get(position).name);
			btn.setLayoutParams(new AbsListView.LayoutParams(App.Operation(101), App.Operation(50)));

			// Needs mInfo to be set, because the played check uses its videoId.
			if (isPlayBack(mInfo.videoId, tItems.get(position).index)) {
				btn.setPlayed(true);
			}
			// Records where the last played episode sits in the current range; an index of -1 is
			// never taken as the last played episode.
			if(lastPlayIndex == tItems.get(position).index && tItems.get(position).index != -1){
				selectPosition = position;
				Logger.i(TAG, "getView lastPlayIndex:" +lastPlayIndex + "  tItems.get(arg0).index" +tItems.get(position).index + " arg0:" + position);
			}
			// Clicking a cell directly runs OnEpisodeButtonClickListener, which starts the player
			// without a request code, unlike the grid's item click.
			btn.setOnClickListener(new OnEpisodeButtonClickListener());
			return btn;
		}

		public void setItems(ArrayList<VideoIndex> tItems) {
			this.tItems = tItems;
		}
		
	}
	
	/**
	 * Grid cell with three text colours: grey by default, white with the focus background when
	 * focused or selected, and blue when played but not focused.
	 */
	public static class EpisTextView extends TextView {
		private boolean isPlayed;
		private int DEFAULT_COLOR = 0xFF888888;
	    private int FOCUS_COLOR = 0xFFFFFFFF;
	    private int PLAYEDCOLOR = 0xFF22609D;
		public EpisTextView(Context context) {
			super(context);
			initViews();
		}
		private void initViews() {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(19));
			getPaint().setFakeBoldText(true);
			setShadowLayer(0.3f, 1, 1, Color.BLACK);
			setGravity(Gravity.CENTER);
			setSingleLine();
			setGravity(android.view.Gravity.CENTER);
			setTextColor(DEFAULT_COLOR);
			setFocusable(true);
			setBackgroundResource(R.drawable.btn_index_bg);
		}
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			if (gainFocus) {
				setBackgroundResource(R.drawable.btn_index_focus);
				setTextColor(FOCUS_COLOR);
			} else {
				if(isPlayed){
					setBackgroundResource(R.drawable.btn_index_bg);
					setTextColor(PLAYEDCOLOR);
				}else{
					setBackgroundResource(R.drawable.btn_index_bg);
					setTextColor(DEFAULT_COLOR);
				}
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		/**
		 * Applies the played colour at once, before any focus or selection change repaints the
		 * cell.
		 */
		public void setPlayed(boolean isPlayed) {
			this.isPlayed = isPlayed;
			setTextColor(PLAYEDCOLOR);
		}
		@Override
		public void setSelected(boolean selected) {
			if (selected) {
				setBackgroundResource(R.drawable.btn_index_focus);
				setTextColor(FOCUS_COLOR);
			} else {
				if(isPlayed){
					setBackgroundResource(R.drawable.btn_index_bg);
					setTextColor(PLAYEDCOLOR);
				}else{
					setBackgroundResource(R.drawable.btn_index_bg);
					setTextColor(DEFAULT_COLOR);
				}
			}
			super.setSelected(selected);
		}
		
	}
	
	/**
	 * 点击选集按钮进行播放
	 */
	public class OnEpisodeButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Logger.i(TAG, "OnEpisodeButtonClickListener onClick");
			PlayerIntentParams params = new PlayerIntentParams();
			VideoIndex videoIndex = (VideoIndex) v.getTag();
			params.subfix_title = videoIndex.name;
			params.nns_index = videoIndex.index;
			params.nns_videoInfo = mInfo;
			params.nns_videoInfo.packageId = packageId;
			params.nns_mediaIndexList = mItems;
			params.mediaQuality = qualith;
			params.nns_timeMap = timeMapList;
			Intent intent = new Intent().setClass(mContext,
					ActivityAdapter.getInstance().getMPlayer());
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,
					exitApp);
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
			if (!TextUtils.isEmpty(specialKey))
				intent.putExtra("SpecialKey", specialKey);
			if (!isFree) {
				intent.putExtra("freePlayTime", Long.valueOf(GlobalEnv.getInstance().getFreePlayTimePercent()));
				intent.putExtra("buyUrl", bugUrl);
			}

			Logger.i(TAG, "onItemClick to mPlayer");
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mContext.startActivity(intent);
		}

	}


}
