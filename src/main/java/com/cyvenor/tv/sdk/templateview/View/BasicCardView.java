/*
 * Adds an optional title text to the horizontal card scroller by keeping a lazily created overlay
 * group that is sized to the whole view and drawn underneath the cards. setHasTitle(true) builds
 * the group and a styled ScaleTextView the first time it is called. setTitle then updates the text
 * and runs the group through its own measure, layout and redraw so the new text width shows
 * without a parent layout pass. The canvas is shifted by scroll and padding before the group is
 * drawn, so the title holds its place while the cards scroll.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * Basic,blank CardView 基础的、空白的，自带标题栏
 */
public class BasicCardView extends HorizontalCardScrollView {

    /**
     * Null until setHasTitle(true) creates it; setTitle calls it directly.
     */
    private ScaleTextView titleView;
    /**
     * Null until the first setHasTitle(true); the measure, layout and draw hooks all skip it while
     * it is null.
     */
    private ViewOverlay.OverlayViewGroup overlayGroup;
    private String title;
    private int cardType;

    public BasicCardView(Context context) {
        super(context);
    }

    public BasicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (overlayGroup != null) {
            // Uses this view's own size rather than parent coordinates, so the group spans the
            // whole card view from its origin.
            overlayGroup.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (overlayGroup != null) {
            // Forces the group to exactly this view's measured size, which is only known once
            // super.onMeasure has run above.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            overlayGroup.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the cards paint over the group.
        if (overlayGroup != null && overlayGroup.a()) {
            int offsetX = getScrollX() + getPaddingLeft();
            int offsetY = getScrollY() + getPaddingTop();

            // The bitwise OR is zero only when both offsets are zero, for example scrollX 0 with
            // no padding, and then the translate pair is skipped.
            if ((offsetX | offsetY) == 0) {
                overlayGroup.draw(canvas);
            } else {
                // Adding the scroll back cancels the scroll translation already on the canvas, so
                // the title stays still while cards move. The inverse translate restores the
                // canvas before the children are drawn.
                canvas.translate(offsetX, offsetY);
                overlayGroup.draw(canvas);
                canvas.translate(-offsetX, -offsetY);

            }
        }

        super.dispatchDraw(canvas);
    }

    public void setHasTitle(boolean showTitle) {
        // Hiding keeps the title in the group, and because it is INVISIBLE it still takes up its
        // space.
        if (!showTitle) {
            if (titleView != null) {
                titleView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (overlayGroup == null) {
            overlayGroup = new HorizontalLayoutGroup(this);
        }

        if (titleView == null) {
            titleView = new ScaleTextView(getContext());
            setTitleCommon(titleView);
            overlayGroup.addView(titleView);
        }
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onChildFocusChanged(View child, boolean hasFocus) {
        // A null child only triggers a redraw; a non-null child goes to the base hook, which is
        // empty in the parent class.
        if (child == null) {
            postInvalidate();
            return;
        }

        super.onChildFocusChanged(child, hasFocus);
    }

    private void resetChildVisibility() {
        // Re-measures with the last measured size instead of waiting for requestLayout, so a new
        // title width takes effect at once. overlayGroup must already exist.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        overlayGroup.measure(widthSpec, heightSpec);

        overlayGroup.layout(0, 0, getWidth(), getHeight());
        postInvalidate();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        this.title = title;
        resetChildVisibility();
    }

    private void setTitleCommon(ScaleTextView titleView) {
        Resources resources = getContext().getResources();
        // Text size 30 and a top margin scaled from 17 are applied before the view is added to the
        // group.
        titleView.setTextSize(30.0f);
        titleView.setTextColor(resources.getColor(R.color.sdk_templeteview_white));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScaleManager.getInstance().scaleHeight(17);
        titleView.setLayoutParams(lp);
    }

    public void setCardType(int type) {
        cardType = type;
    }
}
