/*
 * Shows a four-image welcome carousel on first launch only, as tracked by the "fjyd_first"
 * preference. It then starts SplashActivity with the launching intent's extras. Left and right
 * D-pad keys slide between images through onDraw calling invalidate each frame, and Enter or
 * center on the last image continues to the splash. Later launches skip straight to the splash.
 */
package com.dalnorix.hunan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

public class FJYDWelcomeActivity extends Activity {
	private class WelcomeView extends View {
		static final int NUM = 4;
		Bitmap[] bgs = new Bitmap[NUM];
		float screenW;
		float screenH;
		int speed;

		int curIndex = 0;
		int leftPos;

		public WelcomeView(Context context) {
			super(context);
			setFocusable(true);

			for (int i = 0; i < NUM; i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Images come from consecutive resource ids starting at welcome_fjyd0.
				bgs[i] = BitmapFactory.decodeResource(getResources(),
						R.drawable.welcome_fjyd0 + i, options);
			}
			screenW = getResources().getDisplayMetrics().widthPixels;
			screenH = getResources().getDisplayMetrics().heightPixels;
			speed = (int) (screenW / 15);
		}

		private void drawScaleBitmap(Canvas canvas, Bitmap bitmap, float x, float y) {
			int state = canvas.save();
			float sx, sy;
			sx = bitmap.getWidth();
			sy = bitmap.getHeight();
			// Scaling lets any bitmap fill the screen, so x and y are in bitmap pixels, not screen
			// pixels.
			canvas.scale(screenW / sx, screenH / sy);
			canvas.drawBitmap(bitmap, x, y, null);
			canvas.restoreToCount(state);
		}

		boolean drawAnimLeft = false;
		boolean drawAnimRight = false;
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The old and new images are drawn one bitmap width apart and shifted 100 bitmap
			// pixels per frame. With w = 1280 the offset steps 0, 100, … 1200, then 1300 exceeds w
			// and the slide stops after 13 frames.
			if (drawAnimLeft) {
				int w = bgs[curIndex].getWidth();
				drawScaleBitmap(canvas, bgs[curIndex + 1], leftPos, 0);
				drawScaleBitmap(canvas, bgs[curIndex], leftPos - w, 0);
				leftPos += 100;
				if (leftPos > w) {
					drawAnimLeft = false;
					leftPos = 0;
				}
				invalidate();
			} else if (drawAnimRight) {
				int w = bgs[curIndex].getWidth();
				drawScaleBitmap(canvas, bgs[curIndex - 1], leftPos, 0);
				drawScaleBitmap(canvas, bgs[curIndex], leftPos + w, 0);
				leftPos -= 100;
				if (leftPos < -w) {
					drawAnimRight = false;
					leftPos = 0;
				}
				invalidate();
			} else {
				drawScaleBitmap(canvas, bgs[curIndex], leftPos, 0);
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Each direction moves only when a neighbour exists. Setting one flag and clearing
				// the other, then invalidating, starts that slide.
				if (curIndex > 0) {
					curIndex--;
					drawAnimRight = false;
					drawAnimLeft = true;
					invalidate();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (curIndex < NUM - 1) {
					curIndex++;
					drawAnimLeft = false;
					drawAnimRight = true;
					invalidate();
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (curIndex == NUM - 1) {
					startSplash();
				}
				break;
			}
			// Keys still reach the default handling, so Back and other keys behave as usual.
			return super.onKeyDown(keyCode, event);
		}
	}
	private void startSplash() {
		Bundle bundle = null;
		Intent startIntent = getIntent();
		if (startIntent != null) {
			bundle = startIntent.getExtras();
		}
		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// Finishing removes the welcome screen from the back stack after the hand-off.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getBoolean("fjyd_first", true)) {
			setContentView(new WelcomeView(this));
			// The flag is cleared as soon as the carousel is shown, so leaving it early never
			// shows it again.
			sp.edit().putBoolean("fjyd_first", false).commit();
		} else {
			startSplash();
		}
	}
}
