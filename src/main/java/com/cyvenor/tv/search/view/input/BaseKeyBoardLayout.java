/*
 * Base class for the keyboard layouts inside the search panel. It holds the KeyboardListener that
 * subclasses call with clear, character and backspace events, and declares the focus entry point
 * that the panel uses when it shows a keyboard.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;

/**
 * 键盘布局的基类，如全键盘布局和T9键盘布局
 */
public abstract class BaseKeyBoardLayout extends ScaleRelativeLayout {

    public BaseKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseKeyBoardLayout(Context context) {
        super(context);
    }

    public BaseKeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 让键盘获取焦点，成功时返回true
     */
    public abstract boolean requestKeyboardFocus();

    /**
     * Set by the owning panel; subclasses null-check it before each callback.
     */
    protected KeyboardListener listener;

    public void setKeywordListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onClear();

        void onCharInput(String key);

        void onBackspace();
    }

    /**
     * Does nothing by default. The panel calls it with 0.2 while the T9 layer shows and with 1
     * when it hides, so a subclass that should dim its keys overrides it.
     */
    public void setGridAlpha(float alpha) {

    }
}
