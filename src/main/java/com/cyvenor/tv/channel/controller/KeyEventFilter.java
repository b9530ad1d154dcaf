/*
 * Throttles key presses and drives border animations on views through a BorderCheckHelper.
 * filterKeyEvent records the latest down event and drops a different key while an animation runs.
 * onViewsKeyDown and onViewsKeyUp start the bottom or top border animation, or cancel it when a
 * press lands within 500 ms of the previous timed one. Both methods share the hold flag, the press
 * time and one result array.
 */
package com.cyvenor.tv.channel.controller;

import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;

public class KeyEventFilter {

    /**
     * Window in ms within which isRepeatPress treats a press as repeated.
     */
    private static final int KEYDOWN_INTERVAL = 500;
    private KeyEvent lastKeyEvent;
    private long lastKeyTime;
    private boolean keyHeld;
    /**
     * Reused for every result, so callers must read it before the next call.
     */
    private boolean[] bRet = new boolean[2];
    private BorderCheckHelper viewAnimator = new BorderCheckHelper();

    /**
     * checkKeyEvent，控制频繁按键或者长按时
     *
     * @param keyEvent event
     * @return 如果是被过滤掉的返回true，否则返回false
     */
    boolean filterKeyEvent(KeyEvent keyEvent) {
        // Null and key-up events are never filtered.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        boolean isSameKey = lastKeyEvent != null && lastKeyEvent.getKeyCode() == keyEvent.getKeyCode();
        if (!isSameKey) {
            keyHeld = false;
        }
        // A different key is filtered only while an animation runs; the same key always passes.
        boolean shouldFilter = viewAnimator.isAnimating() && !isSameKey;
        lastKeyEvent = keyEvent;

        return shouldFilter;
    }

    /**
     * onPageKeyDown动画执行逻辑
     *
     * @param views views
     * @return boolean数组 0: 是否需要执行动画, 1：是否取消，下次需要执行cancel
     */
    boolean[] onViewsKeyDown(View... views) {
        if (views == null || views.length == 0) {
            bRet[0] = false;
            bRet[1] = false;
            return bRet;
        }
        if (isRepeatPress()) {
            for (View view : views) {
                if (view != null) {
                    view.clearAnimation();
                }
            }
            viewAnimator.cancel();
            resetKeyState();
            bRet[0] = false;
            bRet[1] = true;
            return bRet;
        }
        // The first press after keyHeld was cleared stores 0 instead of the current time and
        // reports true in slot 0; later presses store the time, so a following press within 500
        // ms, with the last event's repeat count at 0, cancels the animation.
        lastKeyTime = keyHeld ? TimeUtils2.getSystemTime() : 0;
        bRet[0] = !keyHeld;
        bRet[1] = false;
        keyHeld = true;
        // An animation that is already running is left alone.
        if (viewAnimator.isAnimating()) {
            return bRet;
        } else {
            viewAnimator.startBottomBorderAnim(views);
        }
        return bRet;
    }

    /**
     * onPageKeyUp动画执行逻辑
     *
     * @param views views
     * @return boolean数组 0: 是否需要执行动画, 1：是否取消，下次需要执行cancel
     */
    boolean[] onViewsKeyUp(View... views) {
        if (views == null || views.length == 0) {
            bRet[0] = false;
            bRet[1] = false;
            return bRet;
        }
        if (isRepeatPress()) {
            for (View view : views) {
                if (view != null) {
                    view.clearAnimation();
                }
            }
            viewAnimator.cancel();
            resetKeyState();
            bRet[0] = false;
            bRet[1] = true;
            return bRet;
        }
        lastKeyTime = keyHeld ? TimeUtils2.getSystemTime() : 0;
        // Uses the same hold and timing state as key-down, so down and up presses count together.
        bRet[0] = !keyHeld;
        bRet[1] = false;
        keyHeld = true;
        if (viewAnimator.isAnimating()) {
            return bRet;
        } else {
            viewAnimator.startTopBorderAnim(views);
        }
        return bRet;
    }

    boolean checkViewsAnimating(View[] views) {
        return viewAnimator.isAnimating();
    }

    private boolean isRepeatPress() {
        // Requires a hold in progress, a recorded non-repeat event and a gap of 0 to 500 ms since
        // lastKeyTime; a clock that goes backwards gives a negative gap and no repeat.
        return TimeUtils2.getSystemTime() - lastKeyTime >= 0 &&
                TimeUtils2.getSystemTime() - lastKeyTime <= KEYDOWN_INTERVAL &&
                lastKeyEvent != null && lastKeyEvent.getRepeatCount() == 0 &&
                keyHeld;
    }

    private void resetKeyState() {
        // keyHeld is kept, but with lastKeyEvent null no press counts as repeated until
        // filterKeyEvent records a new event.
        lastKeyTime = 0;
        lastKeyEvent = null;
    }

    /**
     * 重置所有key相关状态、动画状态
     */
    void reset() {
        viewAnimator.cancel();
        lastKeyEvent = null;
        resetKeyState();
    }

}
