package com.cyvenor.tv.channel.data.dailytasks.manager;

/**
 * Tells whether a daily task is running (its page is up), so that other pop-ups wait.
 */
public interface DailyTaskChecker {
    boolean isRunning();
}
