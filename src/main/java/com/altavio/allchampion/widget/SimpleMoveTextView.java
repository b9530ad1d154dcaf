/*
 * A TextView that the user can drag. It records the touch point on down and, on each move, shifts
 * its layout bounds by how far the finger travelled.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SimpleMoveTextView extends TextView {

	public SimpleMoveTextView(Context context) {
		super(context);
	}

	public SimpleMoveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleMoveTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Touch coordinates relative to the view, recorded on ACTION_DOWN and not updated on move.
	 */
	int lastX;
	int lastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int _x = (int) event.getX();
			int _y = (int) event.getY();
			// The view moves under the finger, so its local touch position returns to lastX. A
			// down at x=10 followed by a move to x=25 shifts the view right by 15.
			layout(getLeft() + _x - lastX, getTop() + _y - lastY, getRight() + _x - lastX,getBottom() + _y - lastY);
			
			
			break;
		}
		// Consumes every event so that the move events keep arriving after the down.
		return true;
	}
}
