package com.cyvenor.tv.jump.view;

/**
 * The screen that hosts a jump presenter while it resolves an outside intent.
 */
public interface JumpView {
    void showLoading();

    void close();
}
