/*
 * Draws a blinking text cursor and acts as a TextWatcher on the search text field. On each text
 * change it shows or hides the hint view and starts or stops blinking. The cursor blinks while
 * there is text, or always when nullFlick is set. Blinking is a self-reposting Runnable on the
 * view's Handler, and all of its callbacks are removed on detach.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleView;

/**
 * 光标闪烁效果
 */
public class CursorView extends ScaleView implements TextWatcher {

    private Handler handler = new Handler();
    /**
     * When true, the cursor blinks even with empty text and starts blinking as soon as the view is
     * attached.
     */
    private boolean nullFlick;

    private TextView hintTextView;

    /**
     * 每隔1000ms显示光标200ms
     */
    private Runnable blinkRunnable = new Runnable() {

        @Override
        public void run() {
            // Each cycle shows the cursor, then snaps it to transparent after 200 ms using a 1 ms
            // fade, and reposts itself for the next 1000 ms cycle.
            setAlpha(1);
            animate().alpha(0).setDuration(1).setStartDelay(200).start();
            handler.postDelayed(this, 1000);
        }

    };

    public CursorView(Context context) {
        this(context, null);
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hintTextView == null) {
            return;
        }

        // The hint is visible only while the text is empty.
        if (s.length() == 0) {
            hintTextView.setVisibility(VISIBLE);
        } else {
            hintTextView.setVisibility(GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Pending blink callbacks are removed first, so the post in startBlink cannot start a
        // second parallel blink loop.
        handler.removeCallbacks(blinkRunnable);
        if (nullFlick || (s != null && !StringUtils2.isStringEmpty(s.toString()))) {
            setAlpha(1);
            startBlink();
        }else{
            // With empty text and nullFlick off, the cursor is hidden and any running fade
            // animation is cancelled.
            setAlpha(0);
            stopBlink();
        }
    }

    public void setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
    }

    public void setNullFlick(boolean nullFlick){
        this.nullFlick = nullFlick;
    }

    private void startBlink() {
        handler.post(blinkRunnable);
    }

    private void stopBlink() {
        animate().cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(nullFlick){
            setAlpha(1);
            startBlink();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending callback, which stops the repost loop so it does not outlive the
        // view.
        handler.removeCallbacksAndMessages(null);
    }
}
