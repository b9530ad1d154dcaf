package com.cyvenor.tv.sdk.recyclerview;

/**
 * Told when focus tries to leave a list at one of its borders. Returning true keeps the focus
 * where it is.
 */
public interface BorderListener {
    boolean onLeftBorder();

    boolean onRightBorder();

    boolean onTopBorder();

    boolean onBottomBorder();
}
