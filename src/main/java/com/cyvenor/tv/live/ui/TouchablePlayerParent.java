/*
 * Turns touch gestures on the player frame into popup requests sent through LiveEventHelper. A
 * fling up asks for the playbill, a fling down for channel info, and a double tap for the category
 * list. Each request is sent only when the frame fills the full scaled width. The view is its own
 * touch listener and passes every event to a GestureDetector that also reports double taps.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.util.LiveEventHelper;

public class TouchablePlayerParent extends ScaleFrameLayout
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    private GestureDetector gestureDetector;
    /**
     * Scaled by the short side, so a 1.5 scale needs 450 px of vertical travel. It is computed at
     * construction, so ScaleManager must be ready by then.
     */
    private final int flingThreshold = (int) (300 * ScaleManager.getInstance().getShortSideScale());

    public TouchablePlayerParent(Context context) {
        super(context);
        setupGestures(context);
    }

    public TouchablePlayerParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures(context);
    }

    public TouchablePlayerParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGestures(context);
    }

    private void setupGestures(Context context) {
        setOnTouchListener(this);
        // onDown returns false. Being clickable lets the view's own touch handling claim the down
        // event, so later move and up events still reach this view and the detector.
        setClickable(true);
        gestureDetector = new GestureDetector(context, this);
        // 单机双击
        gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Y grows downward, so start minus end is positive for an upward fling. For example, 800
        // to 450 is 350, which is at least 300, so it is a fling up. Velocity is not used.
        if (((motionEvent.getY() - motionEvent1.getY()) >= flingThreshold)) {
            // fling up
            if (isFullWidth()) {
                LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
            }
        } else if (((motionEvent1.getY() - motionEvent.getY()) >= flingThreshold)) {
            // fling down

            if (isFullWidth()) {
                LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CHANNEL_INFO);
            }
        }

        // Returns false even after sending an event.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // 双击
        if (isFullWidth()) {
            LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CATEGORY_LIST);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Windowed or smaller layouts fail this check, so gestures there send nothing.
     */
    private boolean isFullWidth() {
        // The int width is compared with the float product to within one pixel: at long-side
        // scale 1.0 the width must be exactly 1920.
        return Math.abs(getMeasuredWidth() - 1920 * ScaleManager.getInstance().getLongSideScale()) < 1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch goes to the detector. Its result decides whether the view's default touch
        // handling also runs.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
