package com.cyvenor.tv.channel.data.dailytasks.job;

/**
 * The page that hosts the daily task pop-up; while it is busy, no task opens by itself.
 */
public interface DailyTaskListener {
    boolean isBusy();
}
