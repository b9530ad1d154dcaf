package com.cyvenor.tv.channel.data.dailytasks.bean;

import com.cyvenor.tv.base.core.event.EventMessage;

/**
 * What the top bar shows of the daily task: whether there is one, and whether it is flagged.
 */
public class DailyTaskState extends EventMessage {
    private boolean hasTask;
    private boolean hasFlag;

    public DailyTaskState() {
    }

    public DailyTaskState(boolean hasTask, boolean hasFlag) {
        this.hasTask = hasTask;
        this.hasFlag = hasFlag;
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public boolean isHasFlag() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }
}
