/*
 * Shows a channel label whose head title is cut out of the view's own background, so what lies
 * behind shows through the letters, plus a marquee title in a centred child text view. initView
 * picks one of four scale steps from ScaleManager, scales the text size and left margin with it,
 * adds the child, and calls configureMarquee and applyStyle. applyStyle picks the background for
 * that step, anchors the view bottom-right and hides it. showStation and showLive fill both
 * titles, show the view and force focus onto it. onDraw then erases the head title out of the
 * background.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.util.LiveProgramUtils;

public class HollowStationView extends ScaleFrameLayout {

    private Context context;

    private AppCompatTextView titleView;
    private String title;
    private PorterDuffXfermode clearXfermode;
    private Rect textBounds;
    private Paint paint;
    /**
     * One of four steps chosen by updateScale. applyStyle tests it with exact equality, so it must
     * only ever hold the same literals assigned there.
     */
    private double scale = 1.0D;
    private int textSize;
    private int leftMargin;

    public HollowStationView(Context context) {
        super(context);

        initView();
    }

    public HollowStationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public HollowStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {

        context = getContext();

        updateScale();
        // Runs after updateScale; before that, scale is still the default 1.0 and the sizes would
        // be unscaled.
        textSize = (int) (context.getResources().getDimensionPixelOffset(R.dimen.ottlive_station_text_size) * scale);
        leftMargin = (int) (context.getResources().getDimensionPixelOffset(R.dimen.ottlive_station_number_left_margin) * scale);

        // 设置文字背景为透明
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // One paint is reused on every onDraw; it is fully set up again there each time.
        paint = new Paint();
        textBounds = new Rect();

        titleView = new AppCompatTextView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(layoutParams);
        addView(titleView);

        configureMarquee();
        applyStyle();
    }

    private void updateScale() {
        // Maps the short-side scale to a step: 0.9 gives about two thirds, 1.2 gives 1, 1.7 gives
        // 1.5, and 2.0 or more gives 2.
        if (ScaleManager.getInstance().getShortSideScale() < 1.0f) {
            scale = 0.6666666865348816D;
        } else if (ScaleManager.getInstance().getShortSideScale() < 1.5f) {
            scale = 1D;
        } else if (ScaleManager.getInstance().getShortSideScale() < 2f) {
            scale = 1.5D;
        } else {
            scale = 2D;
        }
    }

    private void configureMarquee() {
        // A TextView marquee only scrolls while the view is focused or selected. The repeat limit
        // of -1 makes it scroll without end.
        titleView.setFocusable(true);
        titleView.setSingleLine();
        titleView.setFocusableInTouchMode(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
    }

    private void applyStyle() {
        // A software layer gives this view its own offscreen bitmap. CLEAR in onDraw then erases
        // only this view's pixels, leaving them transparent over whatever is behind.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Exact double comparison holds because updateScale assigns these same constants. The last
        // branch covers step 1.
        if (scale == 0.6666666865348816D) {
            setBackgroundResource(R.drawable.ottlive_station_carousel_bg_720);
        } else if (scale == 1.5D) {
            setBackgroundResource(R.drawable.ottlive_station_carousel_bg_2k);
        } else if (scale == 2D) {
            setBackgroundResource(R.drawable.ottlive_station_carousel_bg_4k);
        } else {
            // 1080p
            setBackgroundResource(R.drawable.ottlive_station_carousel_bg_1080);
        }

        // The margin comes straight from the dimension and, unlike the text size and left margin,
        // is not multiplied by scale.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int normalPadding = context.getResources().getDimensionPixelOffset(R.dimen.ottlive_normal_padding);
        layoutParams.setMargins(0, 0, normalPadding, normalPadding);
        setLayoutParams(layoutParams);


        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setGravity(Gravity.CENTER);

        setVisibility(GONE);
    }

    /**
     * The field holds the head title that onDraw cuts out, not the child's text. invalidate makes
     * the cut-out redraw with the new value.
     */
    private void setHeadTitle(String s) {
        title = s;
        invalidate();
    }

    /**
     * Both strings go through emptyIfNull, so null arguments show as empty text.
     */
    public void showStation(String headTitle, String title) {
        setHeadTitle(LiveProgramUtils.emptyIfNull(headTitle));
        titleView.setText(LiveProgramUtils.emptyIfNull(title));
        setVisibility(VISIBLE);

        FocusUtils.requestFocusForced(this);
    }

    public void showLive(String title) {
        setHeadTitle(context.getString(R.string.ottlive_live));
        titleView.setText(LiveProgramUtils.emptyIfNull(title));
        setVisibility(VISIBLE);

        FocusUtils.requestFocusForced(this);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    /**
     * Unlike showStation, this passes the text to the child unchanged, without the null-to-empty
     * step.
     */
    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Empties the head title and the title and hides the view, so a reused view shows nothing of
     * the last channel until showStation or showLive shows the next one.
     */
    public void clearContent() {
        setHeadTitle(null);
        titleView.setText("");
        hide();
    }

    /**
     * Only updates the field read by onDraw, so only the cut-out head title changes and the child
     * keeps its size. For example, size 30 at step 1.5 gives 45.
     */
    private void setTitleSize(int size) { // baseTextSize
        textSize = (int) (size * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no head title, only the background and the child are drawn.
        if (StringUtils2.isEmpty(title)) {
            return;
        }


        paint.setAntiAlias(true);

        // 加粗
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        // 测量TitleText实际Bounds
        paint.getTextBounds(title, 0, title.length(), textBounds);
        // The background has already been drawn before onDraw, and the child is drawn after it. So
        // CLEAR punches the letters out of the background without touching the marquee text.
        paint.setXfermode(clearXfermode);
        // The baseline is set so the measured text bounds sit centred vertically, using integer
        // division. For example, a measured height of 60 and a bounds height of 20 give 30 + 10 =
        // 40.
        canvas.drawText(title, leftMargin, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
    }
}
