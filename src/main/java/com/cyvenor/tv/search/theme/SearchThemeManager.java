/*
 * Hands out focus-aware background drawables through one lazily created instance; each getter
 * builds a new StateListDrawable that shows the highlight colour when focused over a plain fill
 * per kind.
 */
package com.cyvenor.tv.search.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of the search page's keys and items: a highlight when focused, a plain fill
 * otherwise.
 */
public class SearchThemeManager {
    private static final int COLOR_FOCUSED = 0xFFFF8A00;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SWITCH = 0xFF262626;

    private static SearchThemeManager instance;

    /**
     * synchronized so two threads asking at once still get one instance.
     */
    public static synchronized SearchThemeManager getInstance() {
        if (instance == null) {
            instance = new SearchThemeManager();
        }
        return instance;
    }

    /**
     * Keys take focus and clicks.
     */
    public boolean isEnabled() {
        return true;
    }

    public Drawable getBackground() {
        return stateList(COLOR_NORMAL);
    }

    public Drawable getItemBackground() {
        // Fill alpha 0x00, so unfocused items show what is behind them.
        return stateList(0x00000000);
    }

    public Drawable getSwitchBackground() {
        return stateList(COLOR_SWITCH);
    }

    private static Drawable stateList(int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The focused state goes first: a StateListDrawable uses the first matching state, and the
        // empty set matches all, so adding it first would hide the highlight.
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(COLOR_FOCUSED));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }
}
