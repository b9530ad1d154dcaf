/*
 * Scrolls this layout vertically with an animated Scroller whenever a caller reports a new
 * selected child through onChildChanged. Moving to a higher index scrolls content up by about one
 * child height. Moving to a lower index scrolls it back so the child's top sits near a fixed
 * offset. The last child, recorded on each measure, sets the lower bound, and computeScroll steps
 * the animation frame by frame.
 */
package com.altavio.allchampion.ui.main.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.altavio.allchampion.R;
import com.altavio.allchampion.util.QUGJLogUtils;

public class MyLinearLayout extends LinearLayout {
    Scroller mScroller;
    /**
     * Length of each scroll animation in milliseconds.
     */
    public static final int DURATION = 400;

    public MyLinearLayout(Context context) {
        super(context);
        initView();
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        mScroller = new Scroller(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the last child as the lower bound for downward scrolls, so a measure pass must run
        // before onChildChanged moves down.
        tialView = getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Returning true consumes every long key press, so the default long-press handling never
        // runs.
        return true;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.e("ttttt", "gaubFocus  ==" + gainFocus + "dircetion ==" + direction + " previouslyFocusedRect  ==" + previouslyFocusedRect);
    }

    /**
     * Index of the previously reported child; a repeat of the same index is ignored, and comparing
     * against it picks the scroll direction.
     */
    private int lastIndex = 0;
    /**
     * Reused buffer for getLocationOnScreen, holding x at 0 and y at 1.
     */
    private int[] postion = new int[2];
    private View tialView;

    /**
     * Starts a scroll from the current scroll position toward a distance chosen from the child's
     * and the last child's on-screen positions.
     */
    public void onChildChanged(View view, int index) {
        if (index == lastIndex) return;
        view.getLocationOnScreen(postion);
        int currY = mScroller.getCurrY();
        int finallY = mScroller.getFinalY();
        int startY = mScroller.getStartY();
        QUGJLogUtils.loge("ccccccccc" + index);
        //未完成或已无滚动偏移时，直接跳到终点并结束滚动
        if (!mScroller.isFinished() || !mScroller.computeScrollOffset()) {
            if (isDown) {
                scrollTo(0, mScroller.getFinalY());
            } else {
                scrollTo(0, mScroller.getFinalY());
            }
            // Stopping the old animation after jumping to its end makes the new startScroll begin
            // from where the previous scroll would have finished.
            mScroller.forceFinished(true);
        }
        // Moving down scrolls by the child's height, or by the larger x170 step when the child
        // sits too close to the top.
        if (index > lastIndex) {
            isDown = true;
            int height = view.getHeight();
            view.getLocationOnScreen(postion);
            if (postion[1] - view.getHeight() < getResources().getDimension(R.dimen.x80)) {
                //说明值太小，不在可移动范围以内
                height = (int) getResources().getDimension(R.dimen.x170);
            }
            tialView.getLocationOnScreen(postion);
            // This clamps the step so the last child's bottom stops at the screen bottom. With a
            // screen of 1080, a last child at y 950 and 200 tall, and a step of 150, we get
            // 950-150=800, which is not above 880. The scroll then becomes 950-1080+200=70.
            if (postion[1] - height > getResources().getDisplayMetrics().heightPixels - tialView.getHeight()) {
                mScroller.startScroll(0, getScrollY(), 0, height, DURATION);
            } else {
                //说明移动距离已经过大，已经超出下面的范畴
                mScroller.startScroll(0, getScrollY(), 0, Math.max(0, postion[1] - getResources().getDisplayMetrics().heightPixels + tialView.getHeight()), DURATION);
            }
        } else {
            isDown = false;
            // Read the child's screen location after any jump to the final position; the step
            // brings the child's top back to x100.
            view.getLocationOnScreen(postion);
            int height = (int) (postion[1] - getResources().getDimension(R.dimen.x100));
            // Near the top the step collapses to -scrollY, so content returns exactly to 0; with
            // scrollY 120 and a child 200 tall, the step is -120.
            if (getScrollY() - view.getHeight() <= 0) {
                height = -(view.getHeight() + (getScrollY() - view.getHeight()));
            }
            mScroller.startScroll(0, getScrollY(), 0, height, DURATION);
        }
        // Records the new index, and invalidate triggers the redraw that calls computeScroll to
        // run the animation.
        lastIndex = index;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; each frame applies the
        // position and invalidates again to request the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * True when the latest change went to a higher index.
     */
    boolean isDown;
}
