/*
 * A TV list with record-focusable turned on that serves as its own border listener. Back or Escape
 * key-down and reaching the left border both notify an optional focus-lost listener, and the back
 * key is consumed only when that listener is set. Border events are then passed to an optional
 * VideoBorderListener, and with none set each border callback returns true.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

/***
 * 片库的视频列表
 */
public class VideoRecyclerView extends TvRecyclerView implements BorderListener {

    private FocusLostListener focusLostListener;
    private VideoBorderListener videoBorderListener;

    public VideoRecyclerView(Context context) {
        this(context, null);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setRecordFocusable(true);
        // Registers itself so the four border callbacks below run; they delegate to listeners set
        // later through the setters.
        setBorderListener(this);
    }

    public void setFocusLostListener(FocusLostListener listener) {
        focusLostListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down is checked, so the matching key-up still goes to super.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
            if (focusLostListener != null) {
                focusLostListener.onFocusLost();
                // The key is consumed only when a listener is present; otherwise normal back
                // handling goes on in super.
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onLeftBorder() {
        if (null != focusLostListener) {
            // The left border reports focus loss first, then still leaves the return value to the
            // border listener.
            focusLostListener.onFocusLost();
        }
        if (null != videoBorderListener) {
            return videoBorderListener.onLeftBorder();
        }
        return true;
    }

    @Override
    public boolean onTopBorder() {
        if (videoBorderListener != null) {
            return videoBorderListener.onTopBorder();
        }
        return true;
    }

    @Override
    public boolean onRightBorder() {
        if (null != videoBorderListener) {
            return videoBorderListener.onRightBorder();
        }
        return true;
    }

    @Override
    public boolean onBottomBorder() {
        if (videoBorderListener != null) {
            return videoBorderListener.onBottomBorder();
        }
        return true;
    }

    public interface FocusLostListener {
        void onFocusLost();
    }

    public void setVideoBorderListener(VideoBorderListener videoBorderListener) {
        this.videoBorderListener = videoBorderListener;
    }

    public interface VideoBorderListener extends BorderListener {

    }
}
