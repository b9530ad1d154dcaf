package com.cyvenor.tv.base.core.activity.manager.handler;

/**
 * Told when the last page of a jump from outside the app is destroyed.
 */
public interface ExitHandler {
    void exit();
}
