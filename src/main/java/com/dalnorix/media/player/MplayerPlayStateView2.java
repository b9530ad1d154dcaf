/*
 * A FrameLayout overlay that stacks a background image with pause, rewind and fast-forward icons,
 * and shows at most one icon at a time. setCurrentMode stores the mode and calls the overridden
 * setVisibility(VISIBLE). That call hides the icon shown last and reveals the icon chosen by
 * getStateView. Hiding the frame sets mode to -1. getWholeWidth and getWholeHeight report sizes
 * taken from the background bitmap when the view is built.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class MplayerPlayStateView2 extends FrameLayout {

	public static final int MODE_PLAYING = 1;// 播放
	public static final int MODE_PAUSE = 2;// 暂停
	public static final int MODE_FAST_FORWARD = 3;// 快进
	public static final int MODE_REWIND = 4;// 快退

	
	
	/**
	 * Read by getStateView on each show. MODE_PLAYING and -1 (set on hide) map to no icon, so only
	 * the background appears.
	 */
	public int mode = MODE_PLAYING;

	private ImageView mBackGround;
	private ImageView mRewindView;
	private ImageView mForwordView;
	private ImageView mPauseView;
	/**
	 * The icon made visible last, kept so the next show can hide it before revealing another; null
	 * when the mode had no icon.
	 */
	private View mCurrentShowView;

	/**
	 * Set once in initView from the background bitmap's size passed through App.Operation; not
	 * updated on layout.
	 */
	private int wholeWidth;
	private int wholeHeight;

	public MplayerPlayStateView2(Context context) {
		super(context);
		initView();
	}

	public MplayerPlayStateView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MplayerPlayStateView2(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The background is added first so it draws beneath the icons. All three icons fill the frame
	 * and start INVISIBLE until a mode selects one.
	 */
	private void initView() {
		
		Bitmap bkg = decodeResource(getResources(), R.drawable.mplayer_play_state_bkg);
		
		Bitmap fastForwardState = decodeResource(getResources(), R.drawable.mplayer_fast_forward_icon);
		Bitmap rewindState = decodeResource(getResources(), R.drawable.mplayer_rewind_icon);
		Bitmap pauseState = decodeResource(getResources(), R.drawable.mplayer_pause_icon);
		
		wholeHeight = App.Operation(bkg.getHeight());
		wholeWidth = App.Operation(bkg.getWidth());
		
		
		mBackGround = new ImageView(getContext());
		mBackGround.setImageBitmap(bkg);
		mBackGround.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams psr = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mBackGround, psr);
		
		////////////////////////////////// 暂停 //////////////////////////////////
		mPauseView = new ImageView(getContext());
		mPauseView.setImageBitmap(pauseState);
		mPauseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams psr2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mPauseView, psr2);
		mPauseView.setVisibility(INVISIBLE);
		
		//////////////////////////////// 快退 //////////////////////////////////
		mRewindView = new ImageView(getContext());
		mRewindView.setImageBitmap(rewindState);
		mRewindView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mRewindView, psr2);
		mRewindView.setVisibility(INVISIBLE);
		
		//////////////////////////////// 快进 ////////////////////////////////////////////////
		mForwordView = new ImageView(getContext());
		mForwordView.setImageBitmap(fastForwardState);
		mForwordView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mForwordView, psr2);
		mForwordView.setVisibility(INVISIBLE);

	}
	
	public int getWholeWidth() {
		return wholeWidth;
	}
	
	public int getWholeHeight() {
		return wholeHeight;
	}

	/**
	 * Returns null for MODE_PLAYING, -1 or any value other than the three icon modes, and callers
	 * skip a null view.
	 */
	private View getStateView() {

		ImageView view = null;

		switch (mode) {

		case MODE_PAUSE:
			view = mPauseView;
			break;

		case MODE_FAST_FORWARD:
			view = mForwordView;
			break;

		case MODE_REWIND:
			view = mRewindView;
			break;

		}
		return view;
	}

	/**
	 * For example, setCurrentMode(MODE_REWIND) stores 4, and the show that follows hides the
	 * previous icon and reveals mRewindView.
	 */
	public void setCurrentMode(int mode) {
		this.mode = mode;
		setVisibility(VISIBLE);

	}
	
	@Override
	public void setVisibility(int visibility) {
		
		// Icons are swapped only when showing. Hiding leaves each child's own visibility as is,
		// since the children are hidden along with the frame.
		if (visibility == VISIBLE) {
			View nextShowView = getStateView();
			if (mCurrentShowView != null) {
				mCurrentShowView.setVisibility(INVISIBLE);
			}
			
			if (nextShowView != null) {
				nextShowView.setVisibility(VISIBLE);
			}
			
			mCurrentShowView = nextShowView;
		}
		super.setVisibility(visibility);

		// Reset after hiding, so a later setVisibility(VISIBLE) with no new setCurrentMode shows
		// the background with no icon.
		if (visibility != VISIBLE) {
			mode = -1;
		}
	}
	
	/**
	 * All four images are decoded through this helper.
	 */
	private Bitmap decodeResource(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

}
