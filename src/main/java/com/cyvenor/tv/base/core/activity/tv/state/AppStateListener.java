package com.cyvenor.tv.base.core.activity.tv.state;

/**
 * Told when nothing plays and no dialog or pop-up shows, so a task waiting for that may show.
 */
public interface AppStateListener {
    void tryAutoShowTask();
}
