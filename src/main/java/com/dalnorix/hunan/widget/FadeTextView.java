/*
 * show and hide run 300 ms alpha fades, each first cancelling the fade still running; hide leaves
 * the view INVISIBLE, keeping its space, while destroy skips the fade and makes it GONE at once.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A text view that fades in when shown and fades out, then hides, when hidden.
 */
public class FadeTextView extends TextView {
	private static final long FADE_DURATION = 300;

	public FadeTextView(Context context) {
		super(context);
	}

	public void show() {
		clearAnimation();
		setVisibility(View.VISIBLE);
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(FADE_DURATION);
		startAnimation(fadeIn);
	}

	public void hide() {
		clearAnimation();
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(FADE_DURATION);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only when the fade ends; without this the text would come back at full
				// opacity once the animation finishes.
				setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(fadeOut);
	}

	public void destroy() {
		clearAnimation();
		setVisibility(View.GONE);
	}
}
