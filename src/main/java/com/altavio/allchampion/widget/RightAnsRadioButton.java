/*
 * A RadioButton that briefly shows a right or wrong icon. showAns() sets the flags and redraws,
 * and onDraw() then paints the chosen bitmap near the right edge until a delayed runnable clears
 * the flag 1.5 seconds later.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.altavio.allchampion.R;

public class RightAnsRadioButton extends RadioButton {
	/**
	 * Volatile because they are written in showAns() and in the delayed runnable and read in
	 * onDraw().
	 */
	volatile boolean isShow;
	volatile boolean isRight;

	Paint mPaint = new Paint();

	public RightAnsRadioButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		setPadding(0, 0, 0, 0);
	}

	public RightAnsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		// Only this constructor sets white text.
		setTextColor(Color.WHITE);
		setPadding(0, 0, 0, 0);
	}

	public RightAnsRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		setPadding(0, 0, 0, 0);
	}

	public void showAns(boolean isright) {
		isRight = isright;
		isShow = true;
		invalidate();
		// Each call schedules its own hide. With calls 1000 ms apart, the icon from the second
		// call disappears 500 ms after it appears.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				isShow = false;
				invalidate();
			}
		}, 1500);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShow) {
			// The cast requires both drawables to be bitmap drawables.
			Bitmap b = ((BitmapDrawable) RightAnsRadioButton.this.getResources()
					.getDrawable((isRight ? R.drawable.ansright :R.drawable.answrong))).getBitmap();
			int strPadi = (int) RightAnsRadioButton.this.getResources().getDimension(R.dimen.x20);
			int w = (int) RightAnsRadioButton.this.getResources().getDimension(R.dimen.x40);
			
			// For width 300, x40 = 40 and x20 = 20, x is 240. For height 100 and a bitmap 30 high,
			// y is 35.
			canvas.drawBitmap(b, getWidth() - w - strPadi,
					(getHeight() - b.getHeight()) / 2, mPaint);
		}
	}

}
