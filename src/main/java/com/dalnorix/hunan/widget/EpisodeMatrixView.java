/*
 * An Android view that draws a video's episodes as rows of ten tiles, moves a highlighted tile
 * with a remote's D-pad and starts the player activity for the chosen episode. initViews takes the
 * episode list and video info and builds two maps, one from episode number to VideoIndex and one
 * from episode number to tile position. It then calls initParams, which picks the starting tile
 * from an explicit episode or the last-played record and sets the vertical offset mYPos. onDraw
 * lays out tiles from mYPos, mSelectedIndex, the lock number and play history. onKeyDown changes
 * the selection and calls refreshPageUpView or refreshPageDownView, which shift mYPos and
 * mContentTopOffset when the selected row changes. setTotalDisplayViewNumber must be called to set
 * mTotalDisplayViewNum and mTotalPage; while that count is zero, no tile is drawn and vertical
 * moves are refused.
 */
package com.dalnorix.hunan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.statistics.collectors.SubjectDataCollector;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each "page" in this class is a single row, because LINES_PER_PAGE is 1. mPage is therefore the
 * row of the selected tile, and mTotalPage is the number of rows.
 */
public class EpisodeMatrixView extends View {
	private static final String TAG = EpisodeMatrixView.class.getSimpleName();
	/**
	 * Tile sizes and gaps are base values. Every pixel calculation passes them through
	 * App.Operation first.
	 */
	private static final int EPISODE_ICON_WIDTH = 88;
	private static final int EPISODE_ICON_HEIGHT = 50;
	private static final int IN_BETWEEN_MARGIN_H = 20;
	private static final int IN_BETWEEN_MARGIN_V = 30;
	private static final int LINES_PER_PAGE = 1;
	private static final int VIEW_NUM_PER_LINE = 10;
	/**
	 * This equals 1 × 10 = 10, and all index-to-row math divides by it. For example, tile 23 is
	 * row 2, column 3.
	 */
	private static final int NUM_OF_EPISDOE_VIEW_PER_PAGE = LINES_PER_PAGE * VIEW_NUM_PER_LINE;
	private static final float EPISODE_NUM_TEXT_ALPHA = 0.7f;
	/**
	 * needToDisplayFullScreenEpisodeView compares both the displayed tile count and the
	 * last-played episode number against this threshold.
	 */
	private static final int TOTAL_SMALL_EPISODE_VIEW_NUM = 20;
	/**
	 * The delay, in milliseconds, after a visible scroll-bar draw before HideScrollBarTask sets
	 * mHideScrollBar.
	 */
	private static final long HIDE_SCROLL_BAR_DURATION = 3 * 1000;
	/**
	 * These values select the branch that DrawAnimationTask.run takes.
	 */
	private static final int DRAW_PAGE_UP_ANIMATION = 0;
	private static final int DRAW_PAGE_DOWN_ANIMATION = 1;

	private Context mContext = null;

	private TextPaint mEpisodeRangTextPaint = null;
	private Paint mBgPaint = null;
	private TextPaint mEpisodeNumTextPaint = null;
	/**
	 * Holds an episode number (VideoIndex.index), not a tile position. It is used as the key into
	 * mEpisodeIconSet and stays -1 until a record or mVideoIndex supplies it.
	 */
	private int mLastPlayIndex = -1;
	/**
	 * The number of list entries that are non-null and have index >= 0, counted in initViews. It
	 * equals the number of tile positions.
	 */
	private int mTotalIndexNum = 0;
	private int mCurrentMaxIndex = 0;
	/**
	 * Set only by setTotalDisplayViewNumber. It caps how many tiles onDraw draws and bounds the
	 * left, up and down moves.
	 */
	private int mTotalDisplayViewNum = 0;
	/**
	 * A vertical offset added to every row's y. It is zero or negative, and it becomes more
	 * negative as the selection scrolls down.
	 */
	private int mYPos = 0;

	/**
	 * Maps an episode number to its VideoIndex. A duplicate episode number keeps the later entry.
	 */
	private HashMap<Integer, VideoIndex> mVideoIndexSet = null;
	/**
	 * Maps an episode number to its 0-based tile position, in list order with invalid entries
	 * skipped.
	 */
	private HashMap<Integer, Integer> mEpisodeIconSet = null;
	private FilmListPageInfo mFilmListInfo = null;
	private VideoInfo mVideoInfo = null;
	private List<VideoIndex> mVideoIndexs = null;
	private String mPackageId = "";
	private String outPlayOriginal = "";
	/**
	 * A tile position, not an episode number. Use getVideoIndexAtIcon to turn it into a
	 * VideoIndex.
	 */
	private int mSelectedIndex = 0;
	private TimeMapList mTimeMapList = null;
	private EpisodeViewPageSwitchListener mPageSwitchListener = null;
	private boolean mIsAsc = false;
	/**
	 * The scroll-bar position fed to drawScrollBar. initViews starts it at 15 × App.Operation(30).
	 */
	private int mContentTopOffset = 0;

	/**
	 * The Timer thread sets this flag, and drawScrollBar clears it on the UI thread.
	 */
	boolean mHideScrollBar = false;
	Timer mScrollBarHideTimer = null;

	private int mPage = 0;

	/**
	 * Set by initViews when no playable episode exists. It blocks the D-pad and Enter keys but not
	 * Back.
	 */
	boolean needForbidOperation = false;

	private int mCurrentMediaType = -1;
	/**
	 * -1 locks every episode and 0 locks none. A positive N locks episode N and later, so N = 1
	 * also locks all of them, both in startToPlay and in onDraw.
	 */
	private int mLockPartialNumber = 0;
	private String mMediaQuality = "";
	/**
	 * An episode number supplied from outside that overrides the last-played record. -1 means no
	 * override.
	 */
	private int mVideoIndex = -1;
	/**
	 * A quality string from the new auth flow. getMediaQuality prefers it when it is non-empty and
	 * AppFuncCfg.enableNewVideoAuth() is on.
	 */
	private String mQualityCanPlay = "";

	/**
	 * Focusable and clickable, so the view can receive key events. 0xEF000000 is black with alpha
	 * 0xEF.
	 */
	public EpisodeMatrixView(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setClickable(true);
		setBackgroundColor(0xEF000000);
	}

	public EpisodeMatrixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setFocusable(true);
		setClickable(true);
		setBackgroundColor(0xEF000000);
	}

	/**
	 * Runs on the Timer's own thread, so it requests a redraw with postInvalidate rather than
	 * invalidate.
	 */
	class HideScrollBarTask extends TimerTask {
		@Override
		public void run() {
			mHideScrollBar = true;
			postInvalidate();
		}
	}

	/**
	 * Alternates on the flag. A draw after the hide task fired clears the flag and draws nothing.
	 * Any other draw restarts the 3-second timer and paints the bar, so each visible draw
	 * postpones hiding.
	 */
	private void drawScrollBar(Canvas canvas, Rect bounds) {
		if (mHideScrollBar) {
			mHideScrollBar = false;
		} else {
			// Cancelling the old timer leaves only one pending hide task at a time.
			if (null != mScrollBarHideTimer) {
				mScrollBarHideTimer.cancel();
				mScrollBarHideTimer.purge();
			}
			mScrollBarHideTimer = new Timer();
			mScrollBarHideTimer.schedule(new HideScrollBarTask(), HIDE_SCROLL_BAR_DURATION);

			canvas.save();
			canvas.clipRect(bounds);
			NinePatchDrawable scrollBar = (NinePatchDrawable) getResources().getDrawable(R.drawable.replay_scroll_bar);
			if (null != scrollBar) {
				int pageHeight = bounds.height();
				// The bar counts pages of 80 tiles (10 × 8). For example, 170 tiles gives 170 / 80
				// = 2 full pages plus 1 for the remaining 10, so totalHeight is three times
				// pageHeight.
				int numOfPage = mTotalDisplayViewNum / (NUM_OF_EPISDOE_VIEW_PER_PAGE * 8);
				int remainingPage = (0 < (mTotalDisplayViewNum % (NUM_OF_EPISDOE_VIEW_PER_PAGE * 8))) ? 1 : 0;
				int totalHeight = pageHeight * (numOfPage + remainingPage);
				Logger.i(TAG, "numOfPage=" + numOfPage + " remainingPage=" + remainingPage);
				Logger.i(TAG, "totalHeight=" + totalHeight + " pageHeight=" + pageHeight);

				// A bar is drawn only when the content is taller than one page, so 80 tiles or
				// fewer never draw one. For 3 pages the bar is pageHeight / 3 tall, minus
				// App.Operation(16).
				if (totalHeight > pageHeight) {
					int newBarHeight = (pageHeight * pageHeight / totalHeight) - App.Operation(16);
					// The bar's top moves in proportion to mContentTopOffset / totalHeight,
					// shifted up by App.Operation(8).
					int newBarY = bounds.top + (pageHeight * mContentTopOffset / totalHeight) - App.Operation(8);
					int newBarWidth = scrollBar.getIntrinsicWidth();
					int newBarX = bounds.right - newBarWidth - App.Operation(8);
					Rect newDimension = new Rect(newBarX, newBarY, newBarX + newBarWidth, newBarY + newBarHeight);
					scrollBar.setBounds(newDimension);
					scrollBar.draw(canvas);
				}
				canvas.restore();
			}
		}
	}

	/**
	 * Moves mYPos and mContentTopOffset from start to end values in LOOP_TIMES steps. It sleeps 40
	 * ms after each step and posts a redraw each time. Because it blocks for about 400 ms, running
	 * it on the UI thread would stop drawing until it ends.
	 */
	private class DrawAnimationTask implements Runnable {
		private int mAnimationType = -1;
		private int mStartPos = 0;
		private int mEndPos = 0;
		private int mScrollBarStartOffset = 0;
		private int mScrollBarEndOffset = 0;

		private final int LOOP_TIMES = 10;
		private final int SLEEP_TIME_INTERVAL = 40;

		public void setAnimationType(int animationType) {
			mAnimationType = animationType;
		}

		public void setPos(int startPos, int endPos) {
			mStartPos = startPos;
			mEndPos = endPos;
		}

		public void setContentTopOffsets(int startOffset, int endOffset) {
			mScrollBarStartOffset = startOffset;
			mScrollBarEndOffset = endOffset;
		}

		@Override
		public void run() {
			Logger.i(TAG, "DrawAnimationTask run");
			if (DRAW_PAGE_UP_ANIMATION == mAnimationType) {
				// Scrolling up makes the position more negative. For example, start 0 and end -240
				// give a difference of 240 and a step of 24, so after 10 steps the position
				// reaches -240.
				int totalHeightDiff = Math.abs(mEndPos) - Math.abs(mStartPos);
				int step = totalHeightDiff / LOOP_TIMES;
				int remainder = totalHeightDiff % LOOP_TIMES;
				int totalScrollBarHeightDiff = Math.abs(mScrollBarEndOffset) - Math.abs(mScrollBarStartOffset);
				int scrollBarStep = totalScrollBarHeightDiff / LOOP_TIMES;
				int scrollBarRemainder = totalScrollBarHeightDiff % LOOP_TIMES;
				int animationStep = 0;

				// The position check stops the loop early once the start passes the end. If the
				// difference is under 10, step is 0, so the loop only sleeps 10 times.
				while ((animationStep < LOOP_TIMES) && (mStartPos > mEndPos)) {
					mStartPos -= step;

					mYPos = mStartPos;

					mScrollBarStartOffset += scrollBarStep;
					mContentTopOffset = mScrollBarStartOffset;

					postInvalidate();

					++animationStep;
					try {
						Thread.sleep(SLEEP_TIME_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Snapping to the exact end values removes the leftover from the integer division,
				// for example 245 / 10 leaves 5 pixels.
				mYPos = mEndPos;
				mContentTopOffset = mScrollBarEndOffset;
				postInvalidate();
			} else if (DRAW_PAGE_DOWN_ANIMATION == mAnimationType) {
				// Mirrors the up branch. For example, start -240 and end 0 give a step of +24, and
				// the scroll-bar offset shrinks by its own step.
				int totalHeightDiff = Math.abs(mStartPos) - Math.abs(mEndPos);
				int step = totalHeightDiff / LOOP_TIMES;
				int remainder = totalHeightDiff % LOOP_TIMES;
				int totalScrollBarHeightDiff = Math.abs(mScrollBarStartOffset) - Math.abs(mScrollBarEndOffset);
				int scrollBarStep = totalScrollBarHeightDiff / LOOP_TIMES;
				int scrollBarRemainder = totalScrollBarHeightDiff % LOOP_TIMES;
				int animationStep = 0;

				while ((animationStep < LOOP_TIMES) && (mStartPos < mEndPos)) {
					mStartPos += step;

					mYPos = mStartPos;

					mScrollBarStartOffset -= scrollBarStep;
					mContentTopOffset = mScrollBarStartOffset;

					postInvalidate();

					++animationStep;
					try {
						Thread.sleep(SLEEP_TIME_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				mYPos = mEndPos;
				mContentTopOffset = mScrollBarEndOffset;
				postInvalidate();
			}
		}
	}

	/**
	 * Column × (icon width + gap), both scaled. Column 0 and negative columns return 0, and column
	 * 3 returns 3·App.Operation(88) + 3·App.Operation(20).
	 */
	private int getDrawX(int index) {
		int x = 0;
		if (0 < index)
			x = (App.Operation(EPISODE_ICON_WIDTH) * index) + (App.Operation(IN_BETWEEN_MARGIN_H) * index);

		return x;
	}

	/**
	 * Adds row × (App.Operation(30) + App.Operation(50)) to mYPos. The result is linear in row,
	 * which the first-row adjustment in onDraw relies on.
	 */
	private int getDrawY(int index) {
		int y = mYPos;
		if (0 < index)
			y = mYPos + ((App.Operation(IN_BETWEEN_MARGIN_V) * index) + (App.Operation(EPISODE_ICON_HEIGHT) * index));

		return y;
	}

	/**
	 * The index is an episode number, used directly as a position in mVideoInfo.indexList. The
	 * global quality is kept if any of that episode's media types matches it, ignoring case.
	 * Otherwise the first media type is used. If the list is too short or the episode has no
	 * media, the global quality is returned unchanged.
	 */
	private String getMediaQuality(int index) {
		Logger.i(TAG, "getMediaQuality()");
		String mi = null;
		if ((!TextUtils.isEmpty(mQualityCanPlay)) && AppFuncCfg.enableNewVideoAuth()) {
			Logger.i(TAG, "mQualityCanPlay=" + mQualityCanPlay);
			mi = mQualityCanPlay;
		} else {
			mi = GlobalLogic.getInstance().getQuality();
			Logger.i("quality=" + mi);
			ArrayList<String> list = new ArrayList<String>();
			if ((mVideoInfo != null) && (mVideoInfo.indexList != null) && (mVideoInfo.indexList.size() > index)) {
				VideoIndex video = mVideoInfo.indexList.get(index);
				if ((video != null) && (video.mediaInfo != null) && (video.mediaInfo.size() > 0)) {
					for (MediaInfo mt : video.mediaInfo) {
						try {
							// A media entry whose type cannot be upper-cased is skipped instead of
							// aborting the comparison.
							list.add(mt.type.toUpperCase(Locale.CHINA));
						} catch (Exception e) {
						}
					}

					if (!list.contains(mi.toUpperCase(Locale.CHINA))) {
						try {
							mi = video.mediaInfo.get(0).type;
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return mi;
	}

	/**
	 * Decodes each bitmap only while its field is null. If decodeResource returns null, it falls
	 * back to the drawable's bitmap. FJYD devices get different default and already-played
	 * backgrounds. destroy() nulls these fields, so a later initViews loads them again.
	 */
	private void initBitmapResources() {
		if (DeviceInfo.isFJYD()) {
			if (null == mDefaultBg) {
				mDefaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.fjyd_detail_episode_default_bg);
				if (null == mDefaultBg)
					mDefaultBg = ((BitmapDrawable)getResources().
							getDrawable(R.drawable.fjyd_detail_episode_default_bg)).getBitmap();
			}

			if (null == mAlreadyPlayedBg) {
				mAlreadyPlayedBg = BitmapFactory.decodeResource(getResources(),
						R.drawable.fjyd_detail_episode_already_played_bg);
				if (null == mAlreadyPlayedBg)
					mAlreadyPlayedBg = ((BitmapDrawable)getResources().
							getDrawable(R.drawable.fjyd_detail_episode_already_played_bg)).getBitmap();
			}
		} else {
			if (null == mDefaultBg) {
				mDefaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_episode_default_bg);
				if (null == mDefaultBg)
					mDefaultBg = ((BitmapDrawable)getResources().getDrawable(R.drawable.detail_episode_default_bg)).getBitmap();
			}

			if (null == mAlreadyPlayedBg) {
				mAlreadyPlayedBg = BitmapFactory
						.decodeResource(getResources(), R.drawable.detail_episode_already_played_bg);
				if (null == mAlreadyPlayedBg)
					mAlreadyPlayedBg = ((BitmapDrawable)getResources().
							getDrawable(R.drawable.detail_episode_already_played_bg)).getBitmap();
			}
		}

		if (null == mFocusBg) {
			mFocusBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_episode_focus_bg);
			if (null == mFocusBg)
				mFocusBg = ((BitmapDrawable)getResources().getDrawable(R.drawable.detail_episode_focus_bg)).getBitmap();
		}

		if (null == mSeperatorBg) {
			mSeperatorBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_expand_4080_seperator);
			if (null == mSeperatorBg)
				mSeperatorBg = ((BitmapDrawable)getResources().
						getDrawable(R.drawable.detail_expand_4080_seperator)).getBitmap();
		}

		if (null == mUpArrowBg) {
			mUpArrowBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_episode_page_up_arrow);
			if (null == mUpArrowBg)
				mUpArrowBg = ((BitmapDrawable)getResources().
						getDrawable(R.drawable.detail_episode_page_up_arrow)).getBitmap();
		}

		if (null == mLockBmp) {
			mLockBmp = BitmapFactory.decodeResource(getResources(), R.drawable.detail_lock_icon);
			if (null == mLockBmp)
				mLockBmp = ((BitmapDrawable)getResources().getDrawable(R.drawable.detail_lock_icon)).getBitmap();
		}
	}

	/**
	 * Creates each paint once. The number paint is center-aligned, so onDraw draws text at the
	 * tile's left + App.Operation(44), which is half of the 88-unit tile width.
	 */
	private void initPaint() {
		if (null == mEpisodeRangTextPaint) {
			mEpisodeRangTextPaint = new TextPaint();
			mEpisodeRangTextPaint.setAntiAlias(true);
			mEpisodeRangTextPaint.setTextSize(App.Operation(30));
			mEpisodeRangTextPaint.setColor(0x80FFFFFF);
		}

		if (null == mBgPaint) {
			mBgPaint = new Paint();
			mBgPaint.setAntiAlias(true);
			mBgPaint.setAlpha(255);
		}

		if (null == mEpisodeNumTextPaint) {
			mEpisodeNumTextPaint = new TextPaint();
			mEpisodeNumTextPaint.setAntiAlias(true);
			mEpisodeNumTextPaint.setTextSize(App.Operation(22));
			mEpisodeNumTextPaint.setColor(0xFFFFFFFF);
			mEpisodeNumTextPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	/**
	 * The row count, ceil(mTotalDisplayViewNum / 10), set by setTotalDisplayViewNumber. It must be
	 * set before initParams and the key handlers run, because they compare rows against it.
	 */
	private int mTotalPage = 0;

	/**
	 * Picks the starting episode, turns it into a tile position and row, and scrolls. It depends
	 * on initViews having filled mEpisodeIconSet first.
	 */
	private void initParams() {
		if (-1 != mVideoIndex)
			updateLastPlayedIndexByVideoIndex();
		else
			updateLastPlayedIndex();

		Logger.i(TAG, "initParams mLastPlayIndex=" + mLastPlayIndex);

		if ((null != mEpisodeIconSet) && (0 < mEpisodeIconSet.size())) {
			Integer index = mEpisodeIconSet.get(mLastPlayIndex);
			if (null != index) {
				setSelectedIndex(index);
				// (sel + 1) / 10, minus one when exactly divisible, equals sel / 10. For example,
				// tile 19 gives 20 / 10 = 2 with item 0, so the row is 1, and tile 20 gives row 2.
				mPage = ((mSelectedIndex + 1) / NUM_OF_EPISDOE_VIEW_PER_PAGE);
				int item = ((mSelectedIndex + 1) % NUM_OF_EPISDOE_VIEW_PER_PAGE);
				if ((0 < mPage) && (0 == item))
					--mPage;

				// With fewer than 6 rows the existing mYPos is kept, which is 0 on first use.
				if (mTotalPage >= 6) {
					//点击到倒数第二页或者倒数第一页的时候
					if (mPage + 1 <= mTotalPage -2 ) {
						// A row outside the last two is scrolled to the top. For example, mPage 3
						// gives mYPos = -3·(App.Operation(50) + App.Operation(30)).
						mYPos = 0 - ((mPage * 1) * ((App.Operation(EPISODE_ICON_HEIGHT)*1) + (App.Operation(IN_BETWEEN_MARGIN_V)*1)));
						mContentTopOffset += mPage * ((App.Operation(EPISODE_ICON_HEIGHT)*4) + (App.Operation(IN_BETWEEN_MARGIN_V)*4));
					}else{
						// A row in the last two pins the view at row mTotalPage-3, so the final
						// rows stay on screen. For example, 8 rows with mPage 7 scroll by 5 rows.
						mYPos = 0 - ((mTotalPage -3)* 1) * ((App.Operation(EPISODE_ICON_HEIGHT)*1) + (App.Operation(IN_BETWEEN_MARGIN_V)*1));
						mContentTopOffset += mPage * ((App.Operation(EPISODE_ICON_HEIGHT)*4) + (App.Operation(IN_BETWEEN_MARGIN_V)*4));

					}

				}
			} else {
				setSelectedIndex(0);
				mYPos = 0;
				mPage = 0;
			}
		} else {
			setSelectedIndex(0);
			mYPos = 0;
			mPage = 0;
		}
	}

	/**
	 * Both helpers only create what is still null, so repeated calls are cheap.
	 */
	private void initView() {
		initPaint();
		initBitmapResources();
	}
	

	/**
	 * Asks the play-record store, including local records, whether this episode number of the
	 * video was played.
	 */
	public static boolean isAlreadyPlayed(String VideoId, int index) {
		return UserCPLLogic.getInstance().isPlayRecordExistsIncludeLocal(VideoId, index);
	}

	private void playAnimation(int startPos, int endPos, int scrollBarStartOffset, int scrollBarEndOffset, int animationType) {
	}

	/**
	 * idx is 1-based (callers pass tile + 1), so a multiple of 10 means the last tile of the
	 * previous row. The method returns true when the row must be re-laid. For example, idx 10 sets
	 * mPage to 0, and idx 23 with mPage 1 sets mPage to 2.
	 */
	private boolean refreshPageDownView(int idx) {
		Logger.i(TAG, "refreshPageDownView idx = " + idx);
		boolean redraw = true;
		int line = idx / NUM_OF_EPISDOE_VIEW_PER_PAGE;
		int item = idx % NUM_OF_EPISDOE_VIEW_PER_PAGE;

		boolean refreshContent = false;
		if ((0 < line) && (0 == item)) {
			if (0 < mPage) {
				--line;
				mPage = line;
			} else
				mPage = 0;
			refreshContent = redraw;
		} else if ((0 <= line) && (0 < item) && (mPage != line)) {
			mPage = line;
			refreshContent = redraw;
		}

		if (refreshContent) {
			// Scrolling applies only above the last two rows. It puts row mPage at the top and
			// pulls the scroll-bar offset back by 4·App.Operation(50) + App.Operation(30).
			if (mPage < mTotalPage - 2) {
				int startPos = mYPos;
				int scrollBarStartOffset = mContentTopOffset;
				mYPos = 0 - ((mPage * 1) * (App.Operation(EPISODE_ICON_HEIGHT) + App.Operation(IN_BETWEEN_MARGIN_V)));
				mContentTopOffset -= ((4 * App.Operation(EPISODE_ICON_HEIGHT)) + (App.Operation(IN_BETWEEN_MARGIN_V)));

				if (mCurrentMaxIndex < 0)
					mCurrentMaxIndex = 0;
			}
		}

		return refreshContent;
	}

	/**
	 * Uses the same 1-based row math as refreshPageDownView. The condition reads (row changed AND
	 * row < mTotalPage-2) OR isLastIndex, so isLastIndex forces a scroll and a true result even
	 * when the row did not change.
	 */
	private boolean refreshPageUpView(int idx, boolean isLastIndex) {
		Logger.i(TAG, "refreshPageUpView idx = " + idx);
		boolean refreshContent = false;
		int line = idx / NUM_OF_EPISDOE_VIEW_PER_PAGE;
		int item = idx % NUM_OF_EPISDOE_VIEW_PER_PAGE;

		if ((0 <= line) && (0 <= item) && (mPage != line)) {
			if (0 < item)
				mPage = line;
			else {
				--line;
				mPage = line;
			}

			refreshContent = true;
		}

		if (refreshContent && mPage < mTotalPage - 2 || isLastIndex) {
			int startPos = mYPos;
			int scrollBarStartOffset = mContentTopOffset;
			//切换集数至最后几集时按第mTotalPage-3页的位置绘制，使选中焦点衔接
			int page = mPage >=  mTotalPage-2 && isLastIndex ? mTotalPage-3:mPage;
			mYPos = 0 - ((page * 1) * ((App.Operation(EPISODE_ICON_HEIGHT)*1) + (App.Operation(IN_BETWEEN_MARGIN_V)*1)));
			mContentTopOffset += (4 * App.Operation(EPISODE_ICON_HEIGHT)) + (App.Operation(IN_BETWEEN_MARGIN_V));
		}

		return refreshContent || isLastIndex;
	}

	private void setSelectedIndex(int selectedIndex) {
		mSelectedIndex = selectedIndex;
	}

	/**
	 * Walks the list with the same skip rule as initViews, so tile position n matches the values
	 * stored in mEpisodeIconSet. It returns null past the last valid entry and is linear in the
	 * list length.
	 */
	private VideoIndex getVideoIndexAtIcon(int position) {
		int count = 0;
		for (VideoIndex mediaIndex : mVideoIndexs) {
			if ((null == mediaIndex) || (0 > mediaIndex.index))
				continue;
			if (count++ == position)
				return mediaIndex;
		}
		return null;
	}

	/**
	 * Checks that the selection lies within the film list. It then resolves the tile to a
	 * VideoIndex and its quality, and either launches the player or hands a locked episode to the
	 * listener.
	 */
	private void startToPlay() {
		Logger.i(TAG, "startToPlay");
		if ((mTotalIndexNum <= 0) || (null == mFilmListInfo) || (null == mFilmListInfo.getFilmInfo())
				|| (0 == mFilmListInfo.getFilmInfo().size())
				|| (mSelectedIndex + 1 > mFilmListInfo.getFilmInfo().size())) {
			Logger.i(TAG, "mVideoIndexs error！");
			return;
		}
		Logger.i(TAG, "mSelectedIndex=" + mSelectedIndex);

		VideoIndex mi = getVideoIndexAtIcon(mSelectedIndex);
		if (null == mi)
			return;

		String mediaQuality = getMediaQuality(mi.index);
		setMediaQuality(mediaQuality);
		Logger.i(TAG, "mMediaQuality=" + mMediaQuality + " mLockPartialNumber=" + mLockPartialNumber);
		Logger.i(TAG, "mi =" + mi.toString());
		if (mi.index == -1) {
			UITools.ShowCustomToast(mContext, "节目暂缺。");
		} else {
			Logger.i(TAG, "mLockPartialNumber=" + mLockPartialNumber + " mi.index=" + mi.index);
			// -1表示锁定全部分集；>0时从该集起锁定
			if ((-1 != mLockPartialNumber) && ((0 >= mLockPartialNumber) || (mi.index + 1 < mLockPartialNumber))) {
				PlayerIntentParams params = new PlayerIntentParams();
				params.subfix_title = mi.name;
				params.nns_index = mi.index;
				params.nns_videoInfo = mVideoInfo;
				// params holds the same VideoInfo object, so this also writes mPackageId into
				// mVideoInfo.
				params.nns_videoInfo.packageId = mPackageId;
				params.nns_mediaIndexList = mVideoIndexs;
				params.nns_timeMap = mTimeMapList;
				params.lockPartialNumber = mLockPartialNumber;
				params.mediaQuality = mMediaQuality;
				// When the flag is "1", getOutPlayOriginal() returns "1", so out_play becomes
				// Tools.getOutPlayOriginal() + "-1".
				if ("1".equals(outPlayOriginal)) {
					params.out_play = Tools.getOutPlayOriginal() + "-" + getOutPlayOriginal();
				}
				// The player activity class comes from ActivityAdapter. The extras mark that
				// closing the player should not exit the app.
				Intent intent = new Intent(mContext, ActivityAdapter.getInstance().getMPlayer());
				intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
				intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
				mContext.startActivity(intent);

				//芒果回传
				MangGuoSpecialReport();
			} else {
				// 显示登录框或者付费框
				mPageSwitchListener.handleLoginOrPurchase(mi.index);
			}
		}
	}


	/**
	 * Keeps the column and jumps to row 0. For example, tile 47 becomes tile 7. With more than 5
	 * rows, refreshPageDownView(8) sets mPage 0 and scrolls.
	 */
	private void turnToFirstPage(int currentSelectedIndex) {
		Logger.i(TAG, "turnToFirstPage currentIndex=" + currentSelectedIndex);
		int firstPageIndex = currentSelectedIndex % NUM_OF_EPISDOE_VIEW_PER_PAGE;
		Logger.i(TAG, "turnToFirstPage firstPageIndex=" + firstPageIndex);
		setSelectedIndex(firstPageIndex);

		if (mTotalPage > 5)
			refreshPageDownView(firstPageIndex + 1);
		else
			mPage = 0;

		redrawView();
	}

	/**
	 * Called from the top row, so the tile index equals its column. It keeps that column in the
	 * last row and clamps to the last episode. For example, 5 rows, column 7 and 43 episodes give
	 * 47, which is clamped to 42.
	 */
	private void turnToLastPage(int currentSelectedIndex) {
		Logger.i(TAG, "turnToLastPage currentIndex=" + currentSelectedIndex);
		int lastPageIndex = ((mTotalPage - 1) * NUM_OF_EPISDOE_VIEW_PER_PAGE) + currentSelectedIndex;
		if ((lastPageIndex + 1 > mTotalIndexNum) && (0 < mTotalIndexNum))
			lastPageIndex = mTotalIndexNum - 1;

		Logger.i(TAG, "turnToLastPage lastPageIndex=" + lastPageIndex);
		setSelectedIndex(lastPageIndex);

		// isLastIndex true forces a scroll that clamps the view to row mTotalPage-3.
		if (mTotalPage > 5)
			refreshPageUpView(lastPageIndex + 1, true);
		else
			mPage = mTotalPage - 1;

		redrawView();
	}
	/**
	 * Rounds down to the first tile of the row. For example, tile 27 becomes tile 20.
	 */
	private void turnToLeftmostEpisode(int currentSelectedIndex) {
		Logger.i(TAG, "turnToLeftmostEpisode currentIndex=" + currentSelectedIndex);
		int leftmostEpisodeIndex = (currentSelectedIndex / NUM_OF_EPISDOE_VIEW_PER_PAGE) * NUM_OF_EPISDOE_VIEW_PER_PAGE;
		Logger.i(TAG, "turnToLeftmostEpisode leftSideIndex=" + leftmostEpisodeIndex);
		setSelectedIndex(leftmostEpisodeIndex);
		redrawView();
	}

	/**
	 * Called with a column-0 tile, so adding 9 lands on column 9 of the same row. For example,
	 * tile 20 becomes 29, or 24 when there are only 25 episodes.
	 */
	private void turnToRightmostEpisode(int currentSelectedIndex) {
		Logger.i(TAG, "turnToRightmostEpisode currentIndex=" + currentSelectedIndex);
		int rightmostEpisodeIndex = currentSelectedIndex + NUM_OF_EPISDOE_VIEW_PER_PAGE - 1;
		if (rightmostEpisodeIndex > mTotalIndexNum - 1)
			rightmostEpisodeIndex = mTotalIndexNum - 1;
		Logger.i(TAG, "turnToRightmostEpisode rightSizeIndex=" + rightmostEpisodeIndex);
		setSelectedIndex(rightmostEpisodeIndex);
		redrawView();
	}
	/**
	 * When mVideoInfo is null, the previous mLastPlayIndex is kept.
	 */
	private void updateLastPlayedIndex() {
		if (null != mVideoInfo)
			mLastPlayIndex = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoInfo.videoId);
	}

	/**
	 * Uses mVideoIndex only when it is a known episode number, and falls back to the play record
	 * otherwise. With no video id or an empty map it changes nothing and does not fall back.
	 */
	private void updateLastPlayedIndexByVideoIndex() {
		if ((null != mVideoInfo) && (!TextUtils.isEmpty(mVideoInfo.videoId)) && (null != mEpisodeIconSet)
				&& (0 < mEpisodeIconSet.size())) {
			try {
				Integer index = mEpisodeIconSet.get(mVideoIndex);
				if (null != index) {
					mLastPlayIndex = mVideoIndex;
				} else {
					Logger.i(TAG, "updateLastPlayedIndexByVideoIndex() idx is null!");
					updateLastPlayedIndex();
				}
			} catch (Exception e) {
				Logger.i(TAG, "updateLastPlayedIndexByVideoIndex() cannot retrieve proper index!");
				updateLastPlayedIndex();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only when FUNCTION_ENABLE_REPORT_41 is on and the video came from a special. It then
	 * sends the video id and special id through SubjectDataCollector. startToPlay calls it after
	 * launching the player.
	 */
	public void MangGuoSpecialReport() {
		if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
			Logger.i(TAG, "mangoSpecialReport()");
			boolean isfrom_special = mVideoInfo.isfrom_special;
			String videoId = mVideoInfo.videoId;
			String special_id = mVideoInfo.special_id;
			String special_Mesg = "special_id=" + special_id + ",video_id=" + videoId;
			if (isfrom_special) {
				Logger.i("debug_report_meg", "special mesg=" + special_Mesg);
				SubjectDataCollector bl = SubjectDataCollector.getInstance();
				bl.setClip_id(videoId);
				bl.setSubject_Id(special_id);
				bl.reportServer();
			}
		}
	}

	/**
	 * Recycles and nulls every bitmap and paint and clears the collections. initViews must run
	 * again before the next draw, because onDraw uses these objects.
	 */
	public void destroy() {
		if (mDefaultBg != null) {
			mDefaultBg.recycle();
			mDefaultBg = null;
		}

		if (mFocusBg != null) {
			mFocusBg.recycle();
			mFocusBg = null;
		}

		if (mSeperatorBg != null) {
			mSeperatorBg.recycle();
			mSeperatorBg = null;
		}

		if (mAlreadyPlayedBg != null) {
			mAlreadyPlayedBg.recycle();
			mAlreadyPlayedBg = null;
		}

		if (mUpArrowBg != null) {
			mUpArrowBg.recycle();
			mUpArrowBg = null;
		}

		if (mLockBmp != null) {
			mLockBmp.recycle();
			mLockBmp = null;
		}

		mEpisodeRangTextPaint = null;
		mBgPaint = null;
		mEpisodeNumTextPaint = null;
		if (mEpisodeIconSet != null) {
			mEpisodeIconSet.clear();
			mEpisodeIconSet = null;
		}

		mFilmListInfo = null;
		mVideoInfo = null;
		if (mVideoIndexs != null) {
			mVideoIndexs.clear();
			mVideoIndexs = null;
		}

		if (mVideoIndexSet != null) {
			mVideoIndexSet.clear();
			mVideoIndexSet = null;
		}
	}

	public int getLockPartialNumber() {
		return mLockPartialNumber;
	}

	public String getOutPlayOriginal() {
		return outPlayOriginal;
	}

	/**
	 * Returns true only when at least one valid episode exists and indexList is non-empty. The
	 * maps are built before initParams, because initParams looks up the starting episode in them.
	 * An index_order other than "asc" or "desc" leaves mIsAsc unchanged.
	 */
	public boolean initViews(FilmListPageInfo filmInfo, VideoInfo info) {
		boolean ret = false;
		if ((null == filmInfo) || (null == info)) {
			Logger.i(TAG, "initViews filmListInfo为空或者info为空！");
		} else {
			Logger.i(TAG, "initViews filmListInfo=" + filmInfo.toString() + " videoInfo=" + info.toString());
			setFocusable(true);
			setClickable(true);
			initView();

			if ("asc".equals(filmInfo.getIndex_order()))
				mIsAsc = true;
			else if ("desc".equals(filmInfo.getIndex_order()))
				mIsAsc = false;
			
			mFilmListInfo = filmInfo;
			mVideoInfo = info;
			/*
			 * 根据FilmListInfo创建下面的值 1. HashMap<Integer, VideoIndex> mVideoIndexSet;
			 * 分集号，VideoIndex 2. HashMap<Integer, Integer>
			 * mEpisodeIconSet，小图标分集号，大图标分集号 3. 保存下mVideoIndexs
			 */
			int count = 0;
			mVideoIndexs = mFilmListInfo.getFilmInfo();
			mVideoIndexSet = new HashMap<Integer, VideoIndex>();
			mEpisodeIconSet = new HashMap<Integer, Integer>();
			mCurrentMaxIndex = mVideoInfo.indexCurrent;
			
			Logger.i(TAG, "initViews mFilmListInfo=" + mFilmListInfo.toString());
			Logger.i(TAG, "initViews mVideoInfo=" + mVideoInfo.toString());

			// Entries that are null or have a negative index get no tile. A duplicate episode
			// number still consumes a tile position, but both maps keep the later one.
			for (VideoIndex mediaIndex : mVideoIndexs) {
				if ((null == mediaIndex) || (0 > mediaIndex.index))
					continue;

				Logger.i(TAG, "导入分集" + mediaIndex.index);
				mVideoIndexSet.put(mediaIndex.index, mediaIndex);
				mEpisodeIconSet.put(mediaIndex.index, count++);
			}
			mTotalIndexNum = count;

			Logger.i(TAG, "mTotalIndexNum=" + mTotalIndexNum);

			if ((0 >= mTotalIndexNum) || (null == mVideoInfo) ||
					(null == mVideoInfo.indexList) || (0 == mVideoInfo.indexList.size())) {
				Logger.i(TAG, "mVideoInfo 数据为空！");
				// No redraw happens and false is returned. Key handling stays blocked until a
				// later successful initViews.
				needForbidOperation = true;//空集的时候禁止按键监听
			} else {
				// The scroll-bar offset starts at 15 × App.Operation(30), and initParams may then
				// add to it.
				mContentTopOffset = App.Operation(IN_BETWEEN_MARGIN_V) * 15;
				needForbidOperation = false;

				initParams();
				redrawView();
				ret = true;
			}
		}
		return ret;
	}


	/**
	 * Also refreshes mLastPlayIndex. For example, with 20 displayed tiles and last index 24, 25 >
	 * 20 and 25 >= 20, so the result is true. More than 20 displayed tiles always gives false.
	 */
	public boolean needToDisplayFullScreenEpisodeView() {
		if (mTotalDisplayViewNum > TOTAL_SMALL_EPISODE_VIEW_NUM)
			return false;

		updateLastPlayedIndex();
		if ((mLastPlayIndex + 1 > mTotalDisplayViewNum) && (mLastPlayIndex + 1 >= TOTAL_SMALL_EPISODE_VIEW_NUM))
			return true;

		return false;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Logger.i(TAG, "onDraw!");
		if (null == canvas) {
			Logger.i(TAG, "onDraw null == canvas");
			return;
		}

		int iconsPerPage = NUM_OF_EPISDOE_VIEW_PER_PAGE * LINES_PER_PAGE;
		int drawnCount = 0;
		boolean firstLineAdjusted = false;

		// Never draws more tiles than either the valid episodes or the display count. Because of
		// this cap, getVideoIndexAtIcon(idx) below cannot return null.
		int maxEpisodeIndex = (mTotalIndexNum > mTotalDisplayViewNum) ? mTotalDisplayViewNum : mTotalIndexNum;
		// On FJYD, media type 1 with one to three tiles shows text labels instead of episode
		// numbers.
		boolean displayMuiltiEpisodes = (DeviceInfo.isFJYD() && (1 == mCurrentMediaType) && (0 < maxEpisodeIndex) && (maxEpisodeIndex <= 3));

		// 控制分集视图的宽度（的一半）
		int EPISODE_HALF_WIDTH = App.Operation(100);

		// Row numbering starts at 2, and each row of 10 tiles adds one.
		int initialLinePos = 2;
		// 分别从左到右，从上到下画所有的图标
		for (int idx = 0, line = initialLinePos, item = 0; idx < maxEpisodeIndex; ++idx, ++item) {
			// 画每行
			if ((0 != idx) && (0 == idx % iconsPerPage)) {
				item = 0;
				++line;
			}

			// 只绘制可见区域内最多50个图标
			int drawY = getDrawY(line);
			// Rows whose y is above the top are skipped, and no more than 50 tiles are drawn.
			if ((0 > drawY) || (50 <= drawnCount))
				continue;

			// 首个可见图标处调整起始行
			if (!firstLineAdjusted) {
				if ((0 < idx) || (0 == getDrawY(line))) {
					++line;
					++line;
				} else if (getDrawY(line) == (App.Operation(30) + App.Operation(EPISODE_ICON_HEIGHT))) {
					++line;
				}
				firstLineAdjusted = true;
			}

			// 必须在上述if里初始化绘制边框坐标，否则从当前位置开始绘制则有坐标值偏移
			RectF drawFrame;

			// The frame's top is the row y minus App.Operation(30). The selected tile draws the
			// focus background, and the text colour is reset because the paint is shared across
			// tiles.
			if (idx == mSelectedIndex) {
				drawFrame = new RectF(getDrawX(item) + EPISODE_HALF_WIDTH, getDrawY(line)
						- App.Operation(IN_BETWEEN_MARGIN_V), getDrawX(item) + EPISODE_HALF_WIDTH
						+ App.Operation(EPISODE_ICON_WIDTH), getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V)
						+ App.Operation(EPISODE_ICON_HEIGHT));

				canvas.drawBitmap(mFocusBg, null, drawFrame, mBgPaint);
				mEpisodeNumTextPaint.setColor(0xFFFFFFFF);
			} else if (isAlreadyPlayed(mVideoInfo.videoId, getVideoIndexAtIcon(idx).index)) {
				drawFrame = new RectF(getDrawX(item) + EPISODE_HALF_WIDTH, getDrawY(line)
						- App.Operation(IN_BETWEEN_MARGIN_V), getDrawX(item) + EPISODE_HALF_WIDTH
						+ App.Operation(EPISODE_ICON_WIDTH), getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V)
						+ App.Operation(EPISODE_ICON_HEIGHT));

				canvas.drawBitmap(mAlreadyPlayedBg, null, drawFrame, mBgPaint);

				if (DeviceInfo.isFJYD())
					mEpisodeNumTextPaint.setColor(0xFF747474);
				else
					mEpisodeNumTextPaint.setColor(0xFF888888);
			} else {
				drawFrame = new RectF(getDrawX(item) + EPISODE_HALF_WIDTH, getDrawY(line)
						- App.Operation(IN_BETWEEN_MARGIN_V), getDrawX(item) + EPISODE_HALF_WIDTH
						+ App.Operation(EPISODE_ICON_WIDTH), getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V)
						+ App.Operation(EPISODE_ICON_HEIGHT));

				canvas.drawBitmap(mDefaultBg, null, drawFrame, mBgPaint);
				mEpisodeNumTextPaint.setColor(0xFFFFFFFF);
			}

			if (displayMuiltiEpisodes) {
				if (2 == maxEpisodeIndex) {
					if (0 == idx)
						canvas.drawText(ActivityAdapter.STR_NEWDETAILED_FIRST_EPISODE_STR, getDrawX(item)
								+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line)
								- App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32), mEpisodeNumTextPaint);
					else if (1 == idx)
						canvas.drawText(ActivityAdapter.STR_NEWDETAILED_THIRD_EPISODE_STR, getDrawX(item)
								+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line)
								- App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32), mEpisodeNumTextPaint);
				} else if (3 == maxEpisodeIndex) {
					if (0 == idx)
						canvas.drawText(ActivityAdapter.STR_NEWDETAILED_FIRST_EPISODE_STR, getDrawX(item)
								+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line)
								- App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32), mEpisodeNumTextPaint);
					else if (1 == idx)
						canvas.drawText(ActivityAdapter.STR_NEWDETAILED_MIDDLE_EPIODE_STR, getDrawX(item)
								+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line)
								- App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32), mEpisodeNumTextPaint);
					else if (2 == idx)
						canvas.drawText(ActivityAdapter.STR_NEWDETAILED_THIRD_EPISODE_STR, getDrawX(item)
								+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line)
								- App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32), mEpisodeNumTextPaint);
				} else if (1 == maxEpisodeIndex) {
					canvas.drawText(ActivityAdapter.STR_NEWDETAILED_ONE_EPISODE_IN_ALL_STR, getDrawX(item)
							+ EPISODE_HALF_WIDTH + App.Operation(44), getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V)
							+ App.Operation(32), mEpisodeNumTextPaint);
				}
			} else {
				// A number is drawn unless the episode is locked. For example, with a lock of 5,
				// episodes 1–4 show numbers and 5 onward show the lock icon. Locks of -1 and 1
				// show the icon on every tile.
				int epNum = getVideoIndexAtIcon(idx).index + 1;
				if ((-1 != mLockPartialNumber) && (1 != mLockPartialNumber)
						&& ((mLockPartialNumber <= 0) || (epNum < mLockPartialNumber)))
					canvas.drawText(String.valueOf(epNum), getDrawX(item) + EPISODE_HALF_WIDTH + App.Operation(44),
							getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(32),
							mEpisodeNumTextPaint);
				else
					canvas.drawBitmap(mLockBmp, getDrawX(item) + EPISODE_HALF_WIDTH + App.Operation(33),
							getDrawY(line) - App.Operation(IN_BETWEEN_MARGIN_V) + App.Operation(12), mBgPaint);
			}

			++drawnCount;
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every case except Back without a listener returns true. Unlisted keys return false. When
		// needForbidOperation is set, the D-pad and Enter keys are consumed without acting.
		boolean isEventHandled = false;
		Logger.i(TAG, "needForbidOperation=" + needForbidOperation);

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(needForbidOperation){
				isEventHandled = true;
				break;
			}
			Logger.i(TAG, "KEYCODE_DPAD_LEFT");
			boolean idxInCurPage = true;
			// Moves left only within the displayed range. A tile at column 0 counts as the
			// previous row, so it differs from mPage and leaves idxInCurPage false. For example,
			// tile 20 wraps to 29 on FJYD and stays put elsewhere.
			if ((mSelectedIndex - 1 >= 0) && (mSelectedIndex - 1 <= mTotalDisplayViewNum - 1)) {
				int selectedLine = mSelectedIndex / NUM_OF_EPISDOE_VIEW_PER_PAGE;
				int selectedIndex = mSelectedIndex % NUM_OF_EPISDOE_VIEW_PER_PAGE;

				if (0 == selectedIndex)
					--selectedLine;

				if ((selectedLine != mPage) && (0 == selectedIndex)) {
					idxInCurPage = false;
					if (DeviceInfo.isFJYD())
						turnToRightmostEpisode(mSelectedIndex);
					else
						setSelectedIndex(mSelectedIndex);
				}
			} else {
				Logger.i(TAG, "mPage=" + mPage + " mTotalDisplayViewNum=" + mTotalDisplayViewNum);
				// Tile 0 or an out-of-range selection also wraps. turnToRightmostEpisode(0) gives
				// tile 9.
				idxInCurPage = false;

				if (DeviceInfo.isFJYD())
					turnToRightmostEpisode(mSelectedIndex);
				else
					setSelectedIndex(mSelectedIndex);
			}

			if (idxInCurPage) {
				setSelectedIndex(mSelectedIndex - 1);
				redrawView();
			}

			isEventHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(needForbidOperation){
				isEventHandled = true;
				break;
			}
			Logger.i(TAG, "KEYCODE_DPAD_RIGHT");
			boolean endOfLine = true;
			if (mSelectedIndex + 1 <= mTotalIndexNum - 1) {
				// Uses the row of tile + 1 in 1-based form. For example, tile 8 gives 10 / 10 = 1
				// with item 0, so the row is 0 and the move to 9 goes ahead. Tile 9 gives row 1,
				// which differs from mPage, so it wraps to the row's first tile on FJYD.
				int selectedLine = (mSelectedIndex + 2) / NUM_OF_EPISDOE_VIEW_PER_PAGE;
				int selectedIndex = (mSelectedIndex + 2) % NUM_OF_EPISDOE_VIEW_PER_PAGE;

				if (0 == selectedIndex)
					--selectedLine;

				if ((selectedLine != mPage) && (0 < selectedIndex)) {
					endOfLine = false;
					if (DeviceInfo.isFJYD())
						turnToLeftmostEpisode(mSelectedIndex);
					else
						setSelectedIndex(mSelectedIndex);
				}
			} else {
				// The last episode also wraps to the leftmost tile of its row on FJYD.
				endOfLine = false;

				if (DeviceInfo.isFJYD())
					turnToLeftmostEpisode(mSelectedIndex);
				else
					setSelectedIndex(mSelectedIndex);
			}

			if (endOfLine) {
				setSelectedIndex(mSelectedIndex + 1);
				redrawView();
			}

			isEventHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if(needForbidOperation){
				isEventHandled = true;
				break;
			}
			Logger.i(TAG, "KEYCODE_DPAD_UP");
			// Moves up one row and calls refreshPageDownView to scroll back. From the top row,
			// FJYD jumps to the same column of the last row. A target past the display count does
			// nothing but is still consumed.
			int newIdx = mSelectedIndex - NUM_OF_EPISDOE_VIEW_PER_PAGE;
			if ((0 <= newIdx) && (newIdx < mTotalDisplayViewNum)) {
				setSelectedIndex(newIdx);
				refreshPageDownView(newIdx + 1);
				redrawView();
			} else if (0 > newIdx) {
				if (DeviceInfo.isFJYD())
					turnToLastPage(mSelectedIndex);
				else
					setSelectedIndex(mSelectedIndex);
			}
			isEventHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(needForbidOperation){
				isEventHandled = true;
				break;
			}
			Logger.i(TAG, "KEYCODE_DPAD_DOWN");
			// Moves down one row and calls refreshPageUpView to scroll forward.
			newIdx = mSelectedIndex + NUM_OF_EPISDOE_VIEW_PER_PAGE;
			if ((0 <= newIdx) && (newIdx < mTotalDisplayViewNum)) {
				setSelectedIndex(newIdx);
				refreshPageUpView(newIdx + 1, false);
				redrawView();
			} else if ((0 <= newIdx) && (newIdx >= mTotalDisplayViewNum)) {
				// This equals newIdx / 10. For example, 45 tiles with tile 38 gives 48, row 4 and
				// first index 40. That row exists, so FJYD selects the last episode and other
				// devices select 40.
				int newLine = (newIdx + 1) / NUM_OF_EPISDOE_VIEW_PER_PAGE;
				if (0 == ((newIdx + 1) % NUM_OF_EPISDOE_VIEW_PER_PAGE))
					--newLine;
				int firstItemIndexInLine = newLine * NUM_OF_EPISDOE_VIEW_PER_PAGE;
				Logger.i(TAG, "newLine=" + newLine + " firstIdxInLine=" + firstItemIndexInLine);
				if ((0 <= firstItemIndexInLine) && (firstItemIndexInLine < mTotalDisplayViewNum)) {
					if (DeviceInfo.isFJYD()) {
						setSelectedIndex(mTotalIndexNum - 1);
						refreshPageUpView(mTotalIndexNum, false);
					} else {
						setSelectedIndex(firstItemIndexInLine);
						refreshPageUpView(firstItemIndexInLine + 1, false);
					}
					redrawView();
				} else if (DeviceInfo.isFJYD())
					turnToFirstPage(mSelectedIndex);
				else
					setSelectedIndex(mSelectedIndex);
			}
			isEventHandled = true;
			break;

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(needForbidOperation){
				isEventHandled = true;
				break;
			}
			// Only Enter and center start playback, and startToPlay does its own range checks.
			startToPlay();
			isEventHandled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			Logger.i(TAG, "KEYCODE_BACK");
			// Back counts as handled only when a listener is set.
			if (null != mPageSwitchListener) {
				mPageSwitchListener.restoreDetailedPage();
				isEventHandled = true;
			}
			break;
		default:
			break;
		}

		return isEventHandled;
	}

	// Redraw all views
	public void redrawView() {
		// invalidate must run on the UI thread. The timer and animation code here use
		// postInvalidate instead.
		invalidate();
	}

	/**
	 * Reselects the last-played tile, or tile 0 when it has no tile. With more than 5 rows,
	 * isLastIndex forces a scroll clamped to row mTotalPage-3. Otherwise, an unchanged row falls
	 * through to refreshPageDownView.
	 */
	public void refreshSelectedIndex() {
		updateLastPlayedIndex();
		Logger.i(TAG, "上次播放的集数是" + (mLastPlayIndex + 1));
		if (mEpisodeIconSet != null && mEpisodeIconSet.size() > 0) {
			Integer idx = mEpisodeIconSet.get(mLastPlayIndex);
			if (null != idx)
				setSelectedIndex(idx);
			else
				setSelectedIndex(0);
		} else
			setSelectedIndex(0);

		boolean idxInCurPage = mTotalPage > 5;
		if (!refreshPageUpView(mSelectedIndex + 1, idxInCurPage)) {
			refreshPageDownView(mSelectedIndex + 1);
		}


		redrawView();
	}

	public void setCurrentMediaType(int idx) {
		Logger.i(TAG, "mCurrentMediaType=" + mCurrentMediaType);
		// The log line prints the previous value because it runs before the assignment. onDraw
		// checks for the value 1.
		mCurrentMediaType = idx;
	}

	public void setLockPartialNumber(int numberToLock) {
		// Uses the same -1 / 0 / N rule as mLockPartialNumber, read by both startToPlay and
		// onDraw.
		mLockPartialNumber = numberToLock;
	}

	public void setMediaQuality(String quality) {
		mMediaQuality = quality;
	}

	public void setMediaQualityFromNewAuth(String quality) {
		mQualityCanPlay = quality;
	}

	public void setOutPlayOriginal(String outPlayOriginal) {
		// Only the value "1" adds out_play to the player parameters.
		this.outPlayOriginal = outPlayOriginal;
	}

	public void setPackageId(String packageId) {
		// Copied into mVideoInfo.packageId when playback starts.
		mPackageId = packageId;
	}

	public void setPageSwitchListener(EpisodeViewPageSwitchListener l) {
		mPageSwitchListener = l;
	}

	public void setTimeList(TimeMapList timeList) {
		mTimeMapList = timeList;
	}

	public void setTotalDisplayViewNumber(int number) {
		mTotalDisplayViewNum = number;
		// This is ceil(n / 10), with 0 for zero or negative counts. For example, 45 gives 4 full
		// rows plus 1 for the remainder of 5, so 5 rows. 40 gives 4 and 7 gives 1.
		mTotalPage = mTotalDisplayViewNum / NUM_OF_EPISDOE_VIEW_PER_PAGE;

		int reminder = mTotalDisplayViewNum % NUM_OF_EPISDOE_VIEW_PER_PAGE;
		if (!(mTotalPage > 0 && reminder == 0)){
			if (mTotalPage > 0 && reminder > 0)
				mTotalPage += 1;
			else if (mTotalPage == 0 && reminder > 0)
				mTotalPage = 1;
			else
				mTotalPage = 0;
		}
		Logger.i(TAG, "mTotalPage = " + mTotalPage);
	}

	public void setVideoIndex(int idx) {
		// Read by initParams, where a value of -1 falls back to the play record.
		mVideoIndex = idx;
	}

	/**
	 * The view calls restoreDetailedPage on Back. It calls handleLoginOrPurchase with the episode
	 * number when startToPlay finds that episode locked.
	 */
	public interface EpisodeViewPageSwitchListener {
		public void restoreDetailedPage();

		public void turnToFullScreenEpisodePage();

		public void handleLoginOrPurchase(int index);
	}

	/**
	 * Loaded lazily by initBitmapResources and recycled by destroy.
	 */
	private Bitmap mDefaultBg = null;
	private Bitmap mFocusBg = null;
	private Bitmap mSeperatorBg = null;
	private Bitmap mAlreadyPlayedBg = null;
	private Bitmap mUpArrowBg = null;
	private Bitmap mLockBmp = null;
}
