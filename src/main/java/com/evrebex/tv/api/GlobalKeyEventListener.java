package com.evrebex.tv.api;

/**
 * Sees every key the platform dispatches; returns true when it has handled the key.
 */
public interface GlobalKeyEventListener {
    boolean onGlobalKeyEvent(int keyCode, boolean isPress, int repeatCount);
}
