/*
 * A text view that collects digit keys into a sequence of up to maxKeySeqLength (3), shows it, and
 * reports it to a KeyStrListener. The sequence is reported when it reaches three digits, on ENTER
 * or DPAD_CENTER with at least one digit, or after autoCompleteDelay ms without a key. The
 * listener receives the raw digits, and the display is then left-padded with "0" (for example "42"
 * becomes "042"). A 200 ms polling loop, started by the first key, checks these timers and hides
 * the tip after autoHideDelay ms of inactivity.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

//输入序列号的键盘提示
public class InstantTextTip extends TextView {

	public static interface KeyStrListener {
		void onKeyStrEvent(String key);
	}

	String key = "";
	private int maxKeySeqLength = 3;
	private int DEFAULT_TEXT_COLOR = Color.WHITE;
	private String frontPaddingChar = "0";
	/**
	 * Zero means no polling loop is running; any other value is the time of the last key, or of
	 * the last showText.
	 */
	long lastKeyEventTime = 0;
	/**
	 * Key code whose ACTION_DOWN was consumed, so the matching ACTION_UP is consumed too; -1 when
	 * none.
	 */
	int lastHandledKey = -1;
	int autoCompleteDelay = 3000;
	/**
	 * Reset to the default on each digit, and stretched by delayHide.
	 */
	int autoHideDelay = DEFAULT_HIDE_DELAY;
	static int DEFAULT_HIDE_DELAY = 8000;
	KeyStrListener keyStrListener;

	public InstantTextTip(Context context) {
		super(context);
		init();
	}

	public InstantTextTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InstantTextTip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	// Polls every 200ms while visible: completes the input after autoCompleteDelay
	// and hides the tip after autoHideDelay
	private void checkKeyStrComplete() {
		// Stops the loop once the tip is hidden by anything, including hide().
		if (!(getVisibility() == View.VISIBLE)) {
			return;
		}
		long now = System.currentTimeMillis();
		long keyEventDiff = now - lastKeyEventTime;
		// This is checked on each poll, but after the first report key is empty, so later
		// notifyKeyStr calls return at once.
		if (keyEventDiff > autoCompleteDelay) {
			notifyKeyStr();
		}
		// For example, typing 4 and 2 and then waiting reports "42" after 3000 ms and hides the
		// tip after 8000 ms.
		if (keyEventDiff > autoHideDelay) {
			key = "";
			autoHideDelay = DEFAULT_HIDE_DELAY;
			setVisibility(View.INVISIBLE);
			lastKeyEventTime = 0;
			return;
		}
		if (true) {
			// new Handler() binds to the calling thread's Looper, so the loop must start on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkKeyStrComplete();
				}
			}, 200);
		}
	}

	private void notifyKeyStr() {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// The listener sees the digits before padding; only the displayed text is padded.
		if (keyStrListener != null) {
			keyStrListener.onKeyStrEvent(key);
		}
		while (key.length() < maxKeySeqLength) {
			key = frontPaddingChar + key;
		}
		setText(key);
		key = "";
	}

	private void startMonitorKeyStrComplete() {
		// Starts a single loop on the first key; later keys only move the timestamp, which pushes
		// both deadlines back.
		if (lastKeyEventTime == 0) {
			setVisibility(View.VISIBLE);
			lastKeyEventTime = System.currentTimeMillis();
			checkKeyStrComplete();
		}
		else {
			lastKeyEventTime = System.currentTimeMillis();
		}
	}

	void init() {
	}

	/**
	 * Returns true when the event is consumed. Digits are consumed; ENTER or DPAD_CENTER is
	 * consumed only if digits are pending, and otherwise falls through to default and is not
	 * consumed.
	 */
	public boolean processKeyPress(android.view.KeyEvent event) {
		boolean ret = true;
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			String val = null;
			lastHandledKey = -1;
			{
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_0:
					val = "0";
					break;
				case KeyEvent.KEYCODE_1:
					val = "1";
					break;
				case KeyEvent.KEYCODE_2:
					val = "2";
					break;
				case KeyEvent.KEYCODE_3:
					val = "3";
					break;
				case KeyEvent.KEYCODE_4:
					val = "4";
					break;
				case KeyEvent.KEYCODE_5:
					val = "5";
					break;
				case KeyEvent.KEYCODE_6:
					val = "6";
					break;
				case KeyEvent.KEYCODE_7:
					val = "7";
					break;
				case KeyEvent.KEYCODE_8:
					val = "8";
					break;
				case KeyEvent.KEYCODE_9:
					val = "9";
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (key.length() > 0) {
						lastHandledKey = event.getKeyCode();
						notifyKeyStr();
						return ret;
					}

				default:
					val = null;
				}
			}
			if (val != null) {
				lastHandledKey = event.getKeyCode();
				autoHideDelay = DEFAULT_HIDE_DELAY;
				startMonitorKeyStrComplete();
				setTextColor(DEFAULT_TEXT_COLOR);
				// Reaching the maximum reports the sequence at once, which clears key, so the next
				// digit starts a new sequence.
				if (key.length() < maxKeySeqLength) {
					key = key + val;
					setText(key);
				}
				if (key.length() == maxKeySeqLength) {
					notifyKeyStr();
				}
				break;
			}
			ret = false;

			break;
		case KeyEvent.ACTION_UP:
			// Consume the key-up only if its key-down was handled here
			if (lastHandledKey != event.getKeyCode()) {
				ret = false;
			}
			lastHandledKey = -1;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	public void setAutoCompleteDelay(int autoCompleteDelay) {
		this.autoCompleteDelay = autoCompleteDelay;
	}

	public void setKeyStrListener(KeyStrListener keyStrListener) {
		this.keyStrListener = keyStrListener;
	}

	/**
	 * Ignored if the message is longer than three characters or if digits are being typed;
	 * otherwise it shows the message and uses the normal hide timer.
	 */
	public void showText(String message) {
		if (message.length() <= maxKeySeqLength) {
			if (TextUtils.isEmpty(key)) {
				autoHideDelay = DEFAULT_HIDE_DELAY;
				setTextColor(DEFAULT_TEXT_COLOR);
				setText(message);
				startMonitorKeyStrComplete();
			}

		}
	}
	
	public void delayHide(int autoHideDelay){
		if (lastKeyEventTime != 0) {
			// Measured from the last key, so the tip hides autoHideDelay ms from now: for example,
			// 2000 ms after a key, delayHide(5000) sets the delay to 7000.
			this.autoHideDelay=(int) (System.currentTimeMillis()-lastKeyEventTime+autoHideDelay);
		}
	}
	
	public void hide(){
		// GONE ends the polling loop at its next check, and the zero timestamp lets the next key
		// start a new one.
		this.setVisibility(View.GONE);
		autoHideDelay = DEFAULT_HIDE_DELAY;
		this.lastKeyEventTime=0;
	}
}
