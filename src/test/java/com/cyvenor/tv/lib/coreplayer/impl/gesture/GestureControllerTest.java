/*
 * Sets one GestureController as both the touch and the hover listener of a plain 900 by 600 view,
 * and records the first argument of every player event it raises. A vertical drag at x 100 from y
 * 400 up to y 200 must raise the left scroll-up event and then the up event. A hover move at 450,
 * 590, ten pixels above the bottom edge, must then raise the bottom border enter event, in that
 * order.
 */
package com.cyvenor.tv.lib.coreplayer.impl.gesture;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.lib.coreplayer.control.gesture.GestureEvent;
import com.cyvenor.tv.lib.coreplayer.control.gesture.HoverEvent;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A finger moving up on the left of the player's view raises the brightness gesture, and the
 * pointer reaching the bottom border the play bar's hover event.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureControllerTest {

    @Test
    public void turnsTouchAndHoverIntoThePlayersGestures() {
        final List<Object> events = new ArrayList<>();
        GestureController controller = new GestureController();
        controller.setPlayerListeners((PlayerEventType type, Object... args) -> events.add(args[0]));
        View container = new View(RuntimeEnvironment.getApplication());
        // layout gives the view its 900 by 600 bounds without a parent or a measure pass, so the
        // touch positions can be judged against them.
        container.layout(0, 0, 900, 600);
        container.setOnTouchListener(controller);
        container.setOnHoverListener(controller);

        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        MotionEvent hover = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_HOVER_MOVE, 450, 590, 0);
        // The hover is handed straight to onHover rather than dispatched through the view.
        controller.onHover(container, hover);

        assertEquals(GestureEvent.EVENT_LEFT_SCROLL_UP, events.get(0));
        assertEquals(GestureEvent.EVENT_ACTION_UP, events.get(1));
        assertEquals(HoverEvent.EVENT_BOTTOM_BORDER_ENTER, events.get(2));
    }
}
