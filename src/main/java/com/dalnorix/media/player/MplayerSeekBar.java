/*
 * Keeps two positions on a 0..MAX scale: progress follows the player through
 * refreshProgressByPlay, while cursor is moved by key steps during a seek and is drawn in place of
 * progress until endSeek copies it over and hands the listener the matching play position. The
 * listener converts both ways between that scale and play positions, so key handling and play
 * updates do nothing until init sets it. A seek ends either after seekDelay ms without a step,
 * through the posted seekEnd runnable, or at once on OK. unInit and reset drop any pending
 * seekEnd.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.util.List;

/**
 * The player's seek bar at the bottom of the screen: the play state, the progress over a track of
 * getMax() steps with the head/tail time nodes and the try-look limit, the position's time over
 * the thumb and the duration on the right. Left/right move a seek cursor (the seek ends when the
 * keys rest), OK or play/pause pauses or starts; the listener turns steps into play positions.
 */
public class MplayerSeekBar extends View {
	private static final String TAG = "MplayerSeekBar";
	/**
	 * The whole track: progress and cursor are clamped into 0..MAX, and every position from the
	 * listener is scaled against it.
	 */
	private static final int MAX = 1000;
	private static final int TRACK_COLOR = 0x66ffffff;
	private static final int PROGRESS_COLOR = 0xff8097e7;
	private static final int LOCKED_COLOR = 0x99ffc23d;
	private static final int TEXT_COLOR = 0xffffffff;

	public interface IMplayerSeekBarListener {
		void onUserPauseOrStart();

		void onUserSeekStart();

		void onUserSeekEnd(long seekPos);

		/**
		 * These two conversions are the only link between the bar's scale and the player's
		 * positions; step size, node dots and the seek target all go through them.
		 */
		long uiProgress2PlayProgress(int uiProgress);

		int playProgress2uiProgress(long playProgress);

		String getPosDiscribByPlayPos(long pos);

		/** The play reached the try-look limit. */
		void onPlayToPreNode();

		/** A state for the state view: 1 playing, 2 paused, 3 forward, 4 rewind (-1 hide, -2 show). */
		void notifyCurrentState(int state);

		String getCurrentProgramName(long pos);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private IMplayerSeekBarListener listener;
	/**
	 * Defaults used until init replaces them.
	 */
	private int keyInterval = 100;
	private int stepSeconds = 30;
	private int seekDelay = 500;
	private int uiMode = 1;
	/**
	 * Where the play is on the 0..MAX scale; drawn whenever no seek is running.
	 */
	private int progress;
	/**
	 * The seek target on the same scale; only meaningful while seeking is true.
	 */
	private int cursor;
	private boolean seeking;
	/**
	 * Event time of the last accepted step, used to drop key repeats that come too fast.
	 */
	private long lastStepTime;
	/**
	 * The raw play position as last reported; the text over the thumb uses it when not seeking.
	 */
	private long playPos;
	private int playStatus = 1;
	private String rightSideTime = "";
	private boolean prePlayEnabled;
	private double prePlayRatio;
	/**
	 * Makes onPlayToPreNode fire once; only setPrePlayNode clears it again.
	 */
	private boolean preNodeReached;
	/**
	 * Read in onDraw as Long positions and Integer kinds; a kinds list shorter than the nodes
	 * counts the rest as 0.
	 */
	private List timeNodes;
	private List timeNodeActions;

	private final Runnable seekEnd = new Runnable() {
		@Override
		public void run() {
			endSeek();
		}
	};

	public MplayerSeekBar(Context context) {
		this(context, null);
	}

	public MplayerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** keyInterval: ms between two steps of a held key; stepSeconds: a step; seekDelay: ms of rest that ends a seek. */
	public void init(IMplayerSeekBarListener listener, int keyInterval, int stepSeconds, int seekDelay) {
		this.listener = listener;
		this.keyInterval = keyInterval;
		this.stepSeconds = stepSeconds;
		this.seekDelay = seekDelay;
	}

	public void unInit() {
		// Dropping the pending seek end and the listener leaves later keys able only to show the
		// bar.
		removeCallbacks(seekEnd);
		seeking = false;
		listener = null;
	}

	/** uiMode 1 is the full screen's sizes, any other the small window's. */
	public void initUIPara(int uiMode, int width, int height) {
		this.uiMode = uiMode;
		setMinimumWidth(width);
		setMinimumHeight(height);
		requestLayout();
	}

	public void reset() {
		removeCallbacks(seekEnd);
		seeking = false;
		progress = 0;
		cursor = 0;
		playPos = 0;
		playStatus = 1;
		rightSideTime = "";
		prePlayEnabled = false;
		invalidate();
	}

	public int getMax() {
		return MAX;
	}

	public void setRightSideTime(String time) {
		rightSideTime = time;
		invalidate();
	}

	/** The try-look limit at ratio of the track: the play stops there and no seek passes it. */
	public void setPrePlayNode(boolean enable, double ratio) {
		prePlayEnabled = enable;
		prePlayRatio = ratio;
		preNodeReached = false;
		invalidate();
	}

	/** Node positions (ms) and their kinds (1 head end, 2 tail start, 0 a mark). */
	public void setTimeNodeData(List nodes, List actions) {
		timeNodes = nodes;
		timeNodeActions = actions;
		invalidate();
	}

	public void refreshProgressByPlay(int pos) {
		playPos = pos;
		// playPos is still stored first, so the text stays current; while seeking, progress is not
		// overwritten, so the thumb does not jump back from the cursor.
		if (seeking || listener == null) {
			return;
		}
		progress = clamp(listener.playProgress2uiProgress(pos));
		invalidate();
		// With ratio 0.3 the limit is 300: the first update at or past 300 fires the callback,
		// later ones do not.
		if (prePlayEnabled && !preNodeReached && progress >= getPrePlayProgress()) {
			preNodeReached = true;
			listener.onPlayToPreNode();
		}
	}

	public void updatePlayStatus(int status) {
		playStatus = status;
		if (listener != null) {
			// Any status other than 2 is reported to the state view as playing (1).
			listener.notifyCurrentState(status == 2 ? 2 : 1);
		}
		invalidate();
	}

	/** Moves the bar to uiPos; with seek the player seeks there. */
	public void seekTo(int uiPos, boolean seek) {
		cursor = clamp(uiPos);
		// Setting seeking first lets endSeek pass its guard, so the cursor is committed and the
		// player seeks at once.
		if (seek && listener != null) {
			listener.onUserSeekStart();
			seeking = true;
			endSeek();
		} else {
			progress = cursor;
			invalidate();
		}
	}

	public void onInputEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		// Any key down shows the bar, even with no listener set.
		if (down) {
			display();
		}
		if (listener == null) {
			return;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Steps act on key down, repeats included; the OK keys act on key up.
				if (down) {
					step(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT, event.getEventTime());
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (!down) {
					// OK during a seek commits it at once instead of toggling pause.
					if (seeking) {
						endSeek();
					} else {
						listener.onUserPauseOrStart();
					}
				}
				break;
			default:
				break;
		}
	}

	private void step(boolean forward, long time) {
		// With keyInterval 100, repeats at 0, 50 and 120 ms: 50 is dropped, 120 is taken. The
		// first press of a seek always passes.
		if (seeking && time - lastStepTime < keyInterval) {
			return;
		}
		lastStepTime = time;
		if (!seeking) {
			seeking = true;
			// The cursor starts from where the play is shown.
			cursor = progress;
			listener.onUserSeekStart();
		}
		// If the listener maps linearly and 1000 steps span 7,200,000 ms, 30 s gives 30000 * 1000
		// / 7200000 = 4 steps; Math.max keeps at least one step for long plays.
		int step = Math.max(1, listener.playProgress2uiProgress(stepSeconds * 1000L));
		cursor = clamp(cursor + (forward ? step : -step));
		if (prePlayEnabled) {
			// The cursor cannot pass the try-look limit.
			cursor = Math.min(cursor, getPrePlayProgress());
		}
		listener.notifyCurrentState(forward ? 3 : 4);
		invalidate();
		removeCallbacks(seekEnd);
		// Re-posting on each step makes the seek end seekDelay ms after the last step, not the
		// first.
		postDelayed(seekEnd, seekDelay);
	}

	private void endSeek() {
		// Clears a posted end so an OK-triggered end is not followed by a second; the guard makes
		// any repeat call do nothing.
		removeCallbacks(seekEnd);
		if (!seeking || listener == null) {
			return;
		}
		seeking = false;
		progress = cursor;
		long pos = listener.uiProgress2PlayProgress(cursor);
		Logger.i(TAG, "seek end at " + pos);
		// The state view hears playing before the player is told to seek.
		listener.notifyCurrentState(1);
		listener.onUserSeekEnd(pos);
		invalidate();
	}

	public void display() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	private int getPrePlayProgress() {
		// Ratio 0.25 gives 250 on the scale.
		return (int) (MAX * prePlayRatio);
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(MAX, value));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The small window draws everything at half size.
		float scale = uiMode == 1 ? 1f : 0.5f;
		int w = getWidth();
		int h = getHeight();
		float band = App.Operation(200) * scale;
		// A band of App.Operation(200) units at the bottom, dark at its foot and clear at its top,
		// behind the bar.
		paint.setShader(new LinearGradient(0, h - band, 0, h, 0x00000000, 0xcc000000, Shader.TileMode.CLAMP));
		canvas.drawRect(0, h - band, w, h, paint);
		paint.setShader(null);

		float y = h - App.Operation(70) * scale;
		float left = App.Operation(130) * scale;
		float right = w - App.Operation(130) * scale;
		float thick = App.Operation(6) * scale;
		float length = right - left;
		// During a seek the thumb and fill follow the cursor.
		int shown = seeking ? cursor : progress;
		float x = left + length * shown / MAX;

		paint.setColor(TRACK_COLOR);
		canvas.drawRect(left, y - thick / 2, right, y + thick / 2, paint);
		if (prePlayEnabled) {
			paint.setColor(LOCKED_COLOR);
			// The locked part runs from the limit to the right end; the progress fill is then
			// drawn over both.
			canvas.drawRect(left + length * getPrePlayProgress() / MAX, y - thick / 2, right, y + thick / 2, paint);
		}
		paint.setColor(PROGRESS_COLOR);
		canvas.drawRect(left, y - thick / 2, x, y + thick / 2, paint);
		if (timeNodes != null && listener != null) {
			for (int i = 0; i < timeNodes.size(); i++) {
				int action = i < timeNodeActions.size() ? ((Integer) timeNodeActions.get(i)) : 0;
				paint.setColor(action == 0 ? 0xffb0b0b0 : (action == 1 ? 0xff7ee07e : 0xffffc23d));
				// Each node's millisecond position is turned into a scale value and clamped so a
				// dot never leaves the track.
				float nx = left + length * clamp(listener.playProgress2uiProgress((Long) timeNodes.get(i))) / MAX;
				canvas.drawCircle(nx, y, thick, paint);
			}
		}
		paint.setColor(TEXT_COLOR);
		canvas.drawCircle(x, y, thick * 2, paint);

		// The play state: a triangle while playing, two bars while paused.
		float s = App.Operation(16) * scale;
		float cx = left - App.Operation(60) * scale;
		if (playStatus == 2) {
			canvas.drawRect(cx - s, y - s, cx - s / 3, y + s, paint);
			canvas.drawRect(cx + s / 3, y - s, cx + s, y + s, paint);
		} else {
			path.reset();
			path.moveTo(cx - s, y - s);
			path.lineTo(cx + s, y);
			path.lineTo(cx - s, y + s);
			path.close();
			canvas.drawPath(path, paint);
		}

		paint.setTextSize(App.Operation(22) * scale);
		if (listener != null) {
			// While seeking, the text shows the cursor's play position rather than the play's.
			long pos = seeking ? listener.uiProgress2PlayProgress(cursor) : playPos;
			String name = listener.getCurrentProgramName(pos);
			String time = listener.getPosDiscribByPlayPos(pos);
			String text = name == null ? time : name + " " + time;
			float tw = paint.measureText(text);
			// Centred over the thumb but kept on screen: w 1920, tw 200, x 1900 gives min(1720,
			// 1800) = 1720.
			float tx = Math.max(0, Math.min(w - tw, x - tw / 2));
			canvas.drawText(text, tx, y - thick * 2 - App.Operation(12) * scale, paint);
		}
		// Subtracting half of ascent plus descent centres the duration vertically on the track
		// line.
		canvas.drawText(rightSideTime, right + App.Operation(14) * scale, y - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
