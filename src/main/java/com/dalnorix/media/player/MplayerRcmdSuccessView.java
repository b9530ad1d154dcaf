/*
 * Draws a centered two-line notice, a white title over a translucent description, on a background
 * drawable sized from the measured text. Construction and each show() call initView(), which
 * widens WIDTH to fit both lines with side padding, derives HEIGHT, and installs centered
 * RelativeLayout parameters. show() makes the view visible and schedules dismiss() after 2500 ms
 * on a shared Handler. dismiss() hides the view at once, or runs the shrink Runnable if
 * enableAnimation(true) was called.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class MplayerRcmdSuccessView extends View {
    private static final String TITLE_TEXT_COLOR = "#FFFFFFFF";
    private static final String DESC_TEXT_COLOR = "#99FFFFFF";
    private static final int TOP_PADDING = App.Operation(47.0F);
    private static final int BOTTOM_PADDING = App.Operation(55.0F);
    private static final int TITLE_DESC_DISTANCE = App.Operation(25.0F);
    private static final int TITLE_TEXT_SIZE = App.Operation(32.0F);
    private static final int DESC_TEXT_SIZE = App.Operation(25.0F);
    private static final int LEFT_RIGHT_TITLE_MIN_PADDING = App.Operation(72.0F);
    private static final int LEFT_RIGHT_DESC_MIN_PADDING = App.Operation(42.0F);
    private TextPaint titlePaint;
    private TextPaint descPaint;
    private String title = "";
    private String desc = "";
    /**
     * Both start at 0; WIDTH is only grown by initView() or cut by the shrink Runnable and never
     * reset, so its value carries over between shows.
     */
    private int HEIGHT;
    private int WIDTH;
    private float titleWidth;
    private float descWidth;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * view; show, dismiss and the shrink all share it.
     */
    private Handler mHandler = new Handler();

    private boolean enableAnim = false;

    // Shrinks the view horizontally step by step until it is hidden.
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Removes 100 pixels every 5 ms; from 450 the width runs 350, 250, 150, 50, then -50,
            // and the view is hidden on the fifth tick.
            WIDTH -= 100;
            if (WIDTH <= 10) {
                MplayerRcmdSuccessView.this.setVisibility(INVISIBLE);
            } else {
                // The cast holds because initView() always installs RelativeLayout parameters.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MplayerRcmdSuccessView.this.getLayoutParams();
                lp.width = WIDTH;
                MplayerRcmdSuccessView.this.setLayoutParams(lp);
                MplayerRcmdSuccessView.this.postInvalidate();
                mHandler.postDelayed(this, 5);
            }
        }
    };

    public MplayerRcmdSuccessView(Context context) {
        super(context);
        initView();
    }

    public MplayerRcmdSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MplayerRcmdSuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initPaint() {
        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor(TITLE_TEXT_COLOR));
        titlePaint.setTextSize(TITLE_TEXT_SIZE);
        descPaint = new TextPaint();
        descPaint.setAntiAlias(true);
        descPaint.setColor(Color.parseColor(DESC_TEXT_COLOR));
        descPaint.setTextSize(DESC_TEXT_SIZE);
    }

    private void initView() {
        setTitle("推荐发布成功！");
        setDescText("在“观众热荐”栏目中查看吧！");
        initPaint();

        // WIDTH grows only when text plus side padding does not fit: a title measuring 200 with a
        // padding of 72 gives 344. The description check may widen it further, so the wider line
        // wins.
        titleWidth = titlePaint.measureText(getTitle(), 0, getTitle().length());
        if (titleWidth > WIDTH - LEFT_RIGHT_TITLE_MIN_PADDING * 2) {
            WIDTH = (int) (titleWidth + LEFT_RIGHT_TITLE_MIN_PADDING * 2);
        }
        descWidth = descPaint.measureText(getDesc(), 0, getDesc().length());
        if (descWidth > WIDTH - LEFT_RIGHT_DESC_MIN_PADDING * 2) {
            WIDTH = (int) (descWidth + LEFT_RIGHT_DESC_MIN_PADDING * 2);
        }

        // Text sizes stand in for line heights: the title baseline sits TOP_PADDING +
        // TITLE_TEXT_SIZE from the top, and the description baseline sits BOTTOM_PADDING above the
        // bottom.
        HEIGHT = TOP_PADDING + BOTTOM_PADDING + TITLE_TEXT_SIZE + TITLE_DESC_DISTANCE + DESC_TEXT_SIZE;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(lp);
        setBackgroundResource(R.drawable.rcmd_success_bkg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleText(canvas);
        drawDescText(canvas);
    }

    private void drawTitleText(Canvas canvas) {
        // Centers on getWidth(), the current laid-out width, so the text stays centered while the
        // shrink narrows the view and is clipped at its edges.
        canvas.drawText(getTitle(), getWidth() / 2 - titlePaint.measureText(getTitle(), 0, getTitle().length()) / 2, TOP_PADDING + TITLE_TEXT_SIZE, titlePaint);
    }

    private void drawDescText(Canvas canvas) {
        canvas.drawText(getDesc(), getWidth() / 2 - descPaint.measureText(getDesc(), 0, getDesc().length()) / 2, HEIGHT - BOTTOM_PADDING, descPaint);
    }

    private String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String getDesc() {
        return desc;
    }

    public void setDescText(String desc) {
        this.desc = desc;
    }

    public void enableAnimation(boolean enable) {
        enableAnim = enable;
    }

    public void dismiss() {
        Log.d("View", "dismiss()");
        // With animation, WIDTH ends at 10 or below, which lets the next initView() widen it back
        // to full size.
        if (!enableAnim) {
            MplayerRcmdSuccessView.this.setVisibility(INVISIBLE);
        } else {
            mHandler.post(run);
        }
    }

    public void show() {
        Log.d("View", "show()");
        // Drops any running shrink and any pending dismiss from an earlier show.
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        initView();
        postInvalidate();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2500);
    }

    public void destroy() {
        if (mHandler != null) {
            // Removes the shrink animation and any pending dismiss.
            mHandler.removeCallbacksAndMessages(null);
            setVisibility(INVISIBLE);
        }
    }
}
